/*
 * Sends an AffineTransform as six doubles and rebuilds it from the same six doubles. The peer
 * class name is decoded once when the class loads and is then returned on every call. writeObject
 * and readObject must keep the same order: scaleX, shearY, shearX, scaleY, translateX, translateY.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.AffineTransform;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class AffineTransformCoder implements IStreamCoder<AffineTransform> {

    private static final long serialVersionUID = 1;
    private static final String peerClassName;

    static {
        // XOR-decodes the stored string with a five-value repeating key
        char[] chars = "".toCharArray();
        // The key depends on the character's position modulo 5, so position 7 uses the case 2 key
        // and position 10 starts over at the case 0 key.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // The string is decoded and interned once, so every getPeerClassName call returns the same
        // instance.
        peerClassName = new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    @Override
    public void writeObject(IObjectOutputStream out, AffineTransform v) throws IOException {
        // The write order here is the wire format, and readObject depends on it. Moving any of
        // these six calls means changing readObject's argument order to match.
        out.writeDouble(v.getScaleX());
        out.writeDouble(v.getShearY());
        out.writeDouble(v.getShearX());
        out.writeDouble(v.getScaleY());
        out.writeDouble(v.getTranslateX());
        out.writeDouble(v.getTranslateY());
    }

    @Override
    public AffineTransform readObject(IObjectInputStream in) throws IOException {
        // Java evaluates arguments from left to right, so the first double read becomes the first
        // constructor argument. Each read therefore lines up with the matching write in
        // writeObject.
        return new AffineTransform(in.readDouble(), in.readDouble(), in.readDouble(),
                in.readDouble(), in.readDouble(), in.readDouble());
    }
}
