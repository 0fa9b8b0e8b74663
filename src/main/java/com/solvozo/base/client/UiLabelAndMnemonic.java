package com.solvozo.base.client;

/**
 * A label text with its mnemonic: the character after the first single '&amp;' is the mnemonic, '&amp;&amp;' stands
 * for a plain '&amp;'.
 */
public class UiLabelAndMnemonic {

	private static final char MARKER = '&';

	private final String label;

	private final int mnemonicIndex;

	public UiLabelAndMnemonic(String labelWithMnemonic) {
		StringBuilder text = new StringBuilder();
		int index = -1;
		String source = labelWithMnemonic == null ? "" : labelWithMnemonic;
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (c == MARKER && i + 1 < source.length()) {
				char next = source.charAt(i + 1);
				if (next == MARKER) {
					text.append(MARKER);
				} else {
					if (index < 0) {
						index = text.length();
					}
					text.append(next);
				}
				i++;
			} else {
				text.append(c);
			}
		}
		this.label = text.toString();
		this.mnemonicIndex = index;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * @return the index of the mnemonic in the label, -1 if there is none
	 */
	public int getMnemonicIndex() {
		return mnemonicIndex;
	}

	/**
	 * @return the mnemonic character (upper case), or 0 if there is none
	 */
	public char getMnemonic() {
		return mnemonicIndex < 0 ? 0 : Character.toUpperCase(label.charAt(mnemonicIndex));
	}
}
