/*
 * Routes action events from a color chooser dialog to one of two listeners stored on that dialog,
 * picking the listener by comparing the event's action command with two constant strings.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;

class ULCColorChooserDialogActionListener implements IActionListener {

	private static final long serialVersionUID = 1L;

	final ULCColorChooser.ULCColorChooserDialog dialog;

	/**
	 * Both constants are built once when the class loads; index 1 selects the ok listener and
	 * index 0 the cancel listener.
	 */
	private static final String[] strings = { decode(""), decode("") };

	ULCColorChooserDialogActionListener(final ULCColorChooser.ULCColorChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final String command = e.getActionCommand();
		// The constant is the receiver, so a null command matches neither branch and the event is
		// dropped.
		if (strings[1].equals(command)) {
			if (dialog.okListener != null) {
				dialog.okListener.actionPerformed(e);
			}
		} else if (strings[0].equals(command) && dialog.cancelListener != null) {
			dialog.cancelListener.actionPerformed(e);
		}
	}

	// reverses the XOR masking of the string constants
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			// Masks repeat every five characters, e.g. index 7 gives 7 % 5 = 2 and uses 106.
			switch (i % 5) {
			case 0:
				mask = 115;
				break;
			case 1:
				mask = 93;
				break;
			case 2:
				mask = 106;
				break;
			case 3:
				mask = 48;
				break;
			default:
				mask = 57;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
