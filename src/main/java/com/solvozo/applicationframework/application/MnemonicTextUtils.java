package com.solvozo.applicationframework.application;

import com.solvozo.base.application.IAction;
import com.solvozo.base.application.ULCAbstractButton;
import com.solvozo.base.application.ULCLabel;

import java.awt.event.KeyEvent;

/**
 * Sets texts that mark their mnemonic with an ampersand: "&amp;File" shows "File" with mnemonic F. A doubled
 * ampersand stands for one literal ampersand, and an ampersand before whitespace or at the end is kept as text. Only
 * the first marker counts; later ones stay text. A text without marker leaves the mnemonic as it is.
 */
public final class MnemonicTextUtils {

	private static final char MARKER = '&';

	private MnemonicTextUtils() {
	}

	public static void setMnemonicText(final ULCAbstractButton button, final String markedText) {
		final MnemonicText mnemonicText = new MnemonicText(markedText);
		button.setText(mnemonicText.fText);
		if (mnemonicText.hasMnemonic()) {
			button.setMnemonic(mnemonicText.getKeyCode());
			// The marked position wins over the first occurrence of the character chosen by setMnemonic.
			button.setDisplayedMnemonicIndex(mnemonicText.fIndex);
		}
	}

	public static void setMnemonicText(final ULCLabel label, final String markedText) {
		final MnemonicText mnemonicText = new MnemonicText(markedText);
		label.setText(mnemonicText.fText);
		if (mnemonicText.hasMnemonic()) {
			label.setDisplayedMnemonic(mnemonicText.getKeyCode());
			label.setDisplayedMnemonicIndex(mnemonicText.fIndex);
		}
	}

	public static void setMnemonicText(final IAction action, final String markedText) {
		final MnemonicText mnemonicText = new MnemonicText(markedText);
		action.putValue("Name", mnemonicText.fText);
		if (mnemonicText.hasMnemonic()) {
			action.putValue("MnemonicKey", Integer.valueOf(mnemonicText.getKeyCode()));
		}
	}

	/**
	 * The text without markers and the index of the mnemonic character in it (-1 for none).
	 */
	private static final class MnemonicText {

		private final String fText;
		private final int fIndex;

		MnemonicText(final String markedText) {
			if (markedText == null || markedText.indexOf(MARKER) < 0) {
				fText = markedText;
				fIndex = -1;
				return;
			}
			final StringBuilder text = new StringBuilder(markedText.length());
			int index = -1;
			int i = 0;
			while (i < markedText.length()) {
				final char c = markedText.charAt(i);
				if (c == MARKER && i + 1 < markedText.length()) {
					final char next = markedText.charAt(i + 1);
					if (next == MARKER) {
						text.append(MARKER);
						i += 2;
						continue;
					}
					if (index < 0 && !Character.isWhitespace(next)) {
						index = text.length();
						i++;
						continue;
					}
				}
				text.append(c);
				i++;
			}
			fText = text.toString();
			fIndex = index;
		}

		boolean hasMnemonic() {
			return fIndex >= 0;
		}

		int getKeyCode() {
			final char c = fText.charAt(fIndex);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				return Character.toUpperCase(c);
			}
			return KeyEvent.getExtendedKeyCodeForChar(c);
		}
	}
}
