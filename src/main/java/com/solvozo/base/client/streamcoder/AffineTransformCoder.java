/*
 * Encodes an AffineTransform as its six matrix entries, written as doubles and read back in the
 * same order to rebuild the transform.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public class AffineTransformCoder implements IStreamCoder<AffineTransform> {

    private static final long serialVersionUID = 1L;

    private static final String PEER_CLASS_NAME = decode("");

    /**
     * Restores the peer class name by XOR with a five-value key that cycles by position, then
     * interns it.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        return PEER_CLASS_NAME;
    }

    @Override
    public void writeObject(IObjectOutputStream stream, AffineTransform transform) throws IOException {
        // The order scaleX, shearY, shearX, scaleY, translateX, translateY matches the
        // AffineTransform(m00, m10, m01, m11, m02, m12) constructor in readObject; changing the
        // order on one side breaks the other.
        stream.writeDouble(transform.getScaleX());
        stream.writeDouble(transform.getShearY());
        stream.writeDouble(transform.getShearX());
        stream.writeDouble(transform.getScaleY());
        stream.writeDouble(transform.getTranslateX());
        stream.writeDouble(transform.getTranslateY());
    }

    @Override
    public AffineTransform readObject(IObjectInputStream stream) throws IOException {
        // Java evaluates arguments from left to right, so the six reads fill the same slots they
        // were written from.
        return new AffineTransform(stream.readDouble(), stream.readDouble(), stream.readDouble(), stream.readDouble(), stream.readDouble(), stream.readDouble());
    }

}
