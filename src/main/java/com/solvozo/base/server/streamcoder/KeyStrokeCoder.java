/*
 * Writes a key stroke as four values (character, key code, modifiers, release flag) and reads them
 * back in that same order, so writer and reader must stay in step.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.KeyStroke;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

/**
 * Codes a key stroke as its key character, key code, modifiers and release flag.
 */
public class KeyStrokeCoder implements IStreamCoder<KeyStroke> {
    private static final long serialVersionUID = 1L;

    private static final int VK_UNDEFINED = 0;
    private static final char CHAR_UNDEFINED = '\uffff';

    private final static String peerClassName = "".intern();

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    @Override
    public void writeObject(IObjectOutputStream out, KeyStroke keyStroke) throws IOException {
        out.writeInt(keyStroke.getKeyChar());
        out.writeInt(keyStroke.getKeyCode());
        out.writeInt(keyStroke.getModifiers());
        out.writeBoolean(keyStroke.isOnKeyRelease());
    }

    @Override
    public KeyStroke readObject(IObjectInputStream in) throws IOException {
        // The character was widened to int on write, so this cast restores it exactly.
        char keyChar = (char) in.readInt();
        int keyCode = in.readInt();
        int modifiers = in.readInt();
        boolean onKeyRelease = in.readBoolean();
        // A stroke with no key code but a real character is rebuilt from the character alone, and
        // its modifiers and release flag are read but dropped. Every other case uses code,
        // modifiers and flag.
        if (keyCode == VK_UNDEFINED && keyChar != CHAR_UNDEFINED) {
            return KeyStroke.getKeyStroke(keyChar);
        }
        return KeyStroke.getKeyStroke(keyCode, modifiers, onKeyRelease);
    }
}
