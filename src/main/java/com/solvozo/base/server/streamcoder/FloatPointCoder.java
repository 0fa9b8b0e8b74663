/*
 * Converts a FloatPoint to and from an object stream as two floats, x first and then y. It also
 * exposes a peer class name that a static initializer decodes once. The reader and the writer must
 * keep the same field order because the stream carries no tags between values.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.FloatPoint;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class FloatPointCoder implements IStreamCoder<FloatPoint> {

    private static final long serialVersionUID = 1L;

    private static final String peerClassName;

    // the peer class name is stored XOR-encoded
    static {
        // The five keys repeat along the array: position i uses case i % 5, so index 6 takes key
        // 101 and index 4 falls to the default key 39.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes getPeerClassName return one shared pooled String rather than a fresh
        // copy.
        peerClassName = new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    @Override
    public void writeObject(IObjectOutputStream stream, FloatPoint object) throws IOException {
        stream.writeFloat(object.getX());
        stream.writeFloat(object.getY());
    }

    @Override
    public FloatPoint readObject(IObjectInputStream stream) throws IOException {
        // Arguments are evaluated left to right, so the first float read is x and the second is y.
        return new FloatPoint(stream.readFloat(), stream.readFloat());
    }

}
