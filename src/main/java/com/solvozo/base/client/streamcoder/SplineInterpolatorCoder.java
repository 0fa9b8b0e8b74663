/*
 * Read-only coder that builds a SplineInterpolator from four floats read in sequence. Writing an
 * interpolator and asking for a peer class name both throw UnsupportedOperationException with the
 * shared message. A peer that sends this type must emit exactly four floats.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

import org.jdesktop.animation.timing.interpolation.SplineInterpolator;

public class SplineInterpolatorCoder implements IStreamCoder<SplineInterpolator> {

    private static final long serialVersionUID = 1L;
	
    private static final String unsupportedMessage = decode("");

    /**
     * Each character is XORed with the key at index % 5 among five constants, then interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

	@Override
	public String getPeerClassName() {
		throw new UnsupportedOperationException(unsupportedMessage);
	}

	@Override
	public SplineInterpolator readObject(IObjectInputStream stream) throws IOException {
		// The four floats are consumed left to right in the constructor's parameter order, so the
		// sender's order must match it.
		SplineInterpolator interpolator = new SplineInterpolator(
				stream.readFloat(), stream.readFloat(), stream.readFloat(), stream.readFloat());
		return interpolator;
	}

	@Override
	public void writeObject(IObjectOutputStream stream, SplineInterpolator splineInterpolator) throws IOException {
		// No encoding is defined for this type; callers must not route outgoing interpolators
		// through this coder.
		throw new UnsupportedOperationException(unsupportedMessage);
	}

}
