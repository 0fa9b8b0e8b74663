/*
 * Sends a Dimension as two ints, width then height, and rebuilds it from them in the same order.
 * The peer class name is decoded once when the class loads.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class DimensionCoder implements IStreamCoder<Dimension> {

    private static final long serialVersionUID = 1;
    private static final String peerClassName;

    static {
        // XOR-decodes the stored string with a five-value repeating key
        char[] chars = "".toCharArray();
        // The key depends on the character's position modulo 5, so position 9 uses the default key
        // and position 5 uses the case 0 key.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        peerClassName = new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    @Override
    public void writeObject(IObjectOutputStream out, Dimension v) throws IOException {
        // Width is written first and height second, and readObject reads them back in that order.
        out.writeInt(v.getWidth());
        out.writeInt(v.getHeight());
    }

    @Override
    public Dimension readObject(IObjectInputStream in) throws IOException {
        // Arguments are evaluated from left to right, so the first int read becomes the width and
        // the second becomes the height.
        return new Dimension(in.readInt(), in.readInt());
    }

}
