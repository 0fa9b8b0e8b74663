/*
 * Encodes a Character as one char via writeChar and rebuilds it with Character.valueOf. Since a
 * Character holds a single UTF-16 unit, no surrogate pairing is involved, and a null value fails
 * on unboxing.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class CharacterCoder implements IStreamCoder<Character> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Character.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Character object) throws IOException {
        out.writeChar(object.charValue());
    }

    @Override
    public Character readObject(IObjectInputStream in) throws IOException {
        return Character.valueOf(in.readChar());
    }

}
