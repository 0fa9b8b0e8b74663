/*
 * Converts a Polygon to and from an object stream as its x-coordinate array, then its y-coordinate
 * array, then its point count. The arrays go through the stream's generic object writer, while the
 * count is written as a plain int. readObject consumes them in exactly that order. Like the point
 * coders, it reports a peer class name decoded once when the class loads.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.Polygon;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class PolygonCoder implements IStreamCoder<Polygon> {

    private static final long serialVersionUID = 1L;

    private static final String peerClassName;

    // the peer class name is stored XOR-encoded
    static {
        // Position i is XORed with the key for i % 5; for example, index 8 gives 8 % 5 = 3, which
        // selects key 97.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        peerClassName = new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    @Override
    public void writeObject(IObjectOutputStream stream, Polygon object) throws IOException {
        // This order fixes the stream layout that readObject depends on.
        stream.writeObject(object.getXpoints());
        stream.writeObject(object.getYpoints());
        stream.writeInt(object.getNpoints());
    }

    @Override
    public Polygon readObject(IObjectInputStream stream) throws IOException {
        // Arguments are evaluated left to right, matching the write order; each cast throws
        // ClassCastException if the stream yields a non-null object that is not an int array.
        return new Polygon((int[])stream.readObject(), (int[])stream.readObject(), stream.readInt());
    }
}
