package com.solvozo.base.server.animation;

import org.jdesktop.animation.timing.interpolation.BouncingType;
import org.jdesktop.animation.timing.interpolation.Interpolator;

/**
 * {@link Interpolator} that holds a {@link BouncingType}; it does not interpolate on the server.
 * @see Interpolator
 */
public class BounceInterpolator implements Interpolator {

    private static final long serialVersionUID = 1L;
    private final BouncingType bouncingType;

    // encoded text, decoded once when the class is loaded
    private static final String UNSUPPORTED_MESSAGE = decode("");

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public BounceInterpolator(BouncingType bouncingType) {
        this.bouncingType = bouncingType;
    }
 
    @Override
    public float interpolate(float fraction) {
        throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE); 
    }

	/**
	 * Returns the {@link BouncingType} specified when creating this {@link Interpolator}
	 * @return the {@link BouncingType} specified when creating this {@link Interpolator}
	 */
    public BouncingType getBouncingType() {
        return bouncingType;
    }
}
