/*
 * Reads a BounceInterpolator from the stream by rebuilding it from its BouncingType; this coder
 * supports decoding only.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

import org.jdesktop.animation.timing.interpolation.BounceInterpolator;
import org.jdesktop.animation.timing.interpolation.BouncingType;

public class BounceInterpolatorCoder implements IStreamCoder<BounceInterpolator> {

    private static final long serialVersionUID = 1L;

    /**
     * Message for the two refused operations, decoded at class load by XOR with a five-value key
     * that cycles by position.
     */
    private static final String UNSUPPORTED_MESSAGE = decode("");

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        // Always throws, so this coder offers no peer class name.
        throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
    }

    @Override
    public BounceInterpolator readObject(IObjectInputStream stream) throws IOException {
        // The next object on the stream must be a BouncingType; anything else fails the cast with
        // a ClassCastException.
        return new BounceInterpolator((BouncingType) stream.readObject());
    }

    @Override
    public void writeObject(IObjectOutputStream stream, BounceInterpolator interpolator) throws IOException {
        // Writing is refused, so an interpolator can be read through this coder but never written.
        throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
    }

}
