/*
 * Converts java.awt.Polygon values to and from an object stream. writeObject sends the x array,
 * then the y array, then the point count, and readObject reads them back in that same order to
 * build a new Polygon, so the two methods must change together.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.awt.Polygon;
import java.io.IOException;

public class PolygonCoder implements IStreamCoder<Polygon> {

    private static final long serialVersionUID = 1L;

    /**
     * Computed once during static initialisation, so every getPeerClassName call returns the same
     * interned instance.
     */
    private static final String peerClassName = decode("");

    // Decodes an XOR-encoded string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period five; for example, index 7 gives 7 % 5 = 2, so key 82.
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 22;
                    break;
            }
            // Because XOR is its own inverse, applying the same key sequence twice restores the
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    @Override
    public void writeObject(IObjectOutputStream s, Polygon object) throws IOException {
        s.writeObject(object.xpoints);
        s.writeObject(object.ypoints);
        // The count goes after the arrays because the arrays may be longer than the number of
        // points in use.
        s.writeInt(object.npoints);
    }

    @Override
    public Polygon readObject(IObjectInputStream s) throws IOException {
        // Java evaluates arguments left to right, so the reads happen in the written order: x, y,
        // count.
        return new Polygon((int[]) s.readObject(), (int[]) s.readObject(), s.readInt());
    }

}
