/*
 * Converts a DoublePoint to and from an object stream as two doubles, x first and then y. It also
 * reports a peer class name that is built once when the class loads. writeObject and readObject
 * must agree on that field order, because the values are written back to back with no labels
 * between them.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.DoublePoint;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class DoublePointCoder implements IStreamCoder<DoublePoint> {

    private static final long serialVersionUID = 1L;

    private static final String peerClassName;

    // the peer class name is stored XOR-encoded
    static {
        // Each character is XORed with a key chosen by its position modulo 5; for example, index 7
        // gives 7 % 5 = 2, which selects key 85.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() returns the pooled instance, so every call to getPeerClassName hands out the
        // same String object.
        peerClassName = new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    @Override
    public void writeObject(IObjectOutputStream stream, DoublePoint object) throws IOException {
        stream.writeDouble(object.getX());
        stream.writeDouble(object.getY());
    }

    @Override
    public DoublePoint readObject(IObjectInputStream stream) throws IOException {
        // Java evaluates arguments left to right, so the first double read becomes x and the
        // second becomes y, matching the write order.
        return new DoublePoint(stream.readDouble(), stream.readDouble());
    }

}
