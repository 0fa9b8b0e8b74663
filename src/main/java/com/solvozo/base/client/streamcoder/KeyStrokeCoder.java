/*
 * Writes a key stroke as four values, its key character, key code and modifiers as ints and then
 * its release flag, and reads them back in the same order to rebuild it. writeObject and
 * readObject must keep that order in step.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.KeyStroke;

/**
 * Codes a key stroke as its key character, key code, modifiers and release flag.
 */
public class KeyStrokeCoder implements IStreamCoder<KeyStroke> {

	private static final long serialVersionUID = 1L;
	private static final String PEER_CLASS_NAME = "";

	@Override
	public String getPeerClassName() {
		return PEER_CLASS_NAME;
	}

	@Override
	public void writeObject(final IObjectOutputStream oos, final KeyStroke keyStroke) throws IOException {
		oos.writeInt(keyStroke.getKeyChar());
		oos.writeInt(keyStroke.getKeyCode());
		oos.writeInt(keyStroke.getModifiers());
		oos.writeBoolean(keyStroke.isOnKeyRelease());
	}

	@Override
	public KeyStroke readObject(final IObjectInputStream ois) throws IOException {
		// The character travels as an int and is narrowed back to a char here.
		final char keyChar = (char) ois.readInt();
		final int keyCode = ois.readInt();
		final int modifiers = ois.readInt();
		final boolean onKeyRelease = ois.readBoolean();
		// No key code but a defined character marks a typed-key stroke, so it is rebuilt from the
		// character and the release flag is not used. Any other stroke is rebuilt from its key
		// code, e.g. VK_A with the release flag true.
		if (keyCode == KeyEvent.VK_UNDEFINED && keyChar != KeyEvent.CHAR_UNDEFINED) {
			return KeyStroke.getKeyStroke(Character.valueOf(keyChar), modifiers);
		}
		return KeyStroke.getKeyStroke(keyCode, modifiers, onKeyRelease);
	}

}
