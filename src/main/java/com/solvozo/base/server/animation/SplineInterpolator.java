/*
 * Holds the two control points (x1, y1) and (x2, y2) of a spline, each coordinate checked by the
 * constructor to lie in the closed range 0 to 1. The getters expose the four values, and
 * interpolate always throws.
 */
package com.solvozo.base.server.animation;

import org.jdesktop.animation.timing.interpolation.Interpolator;

/**
 * {@link Interpolator} that holds the control points of a spline; it does not interpolate on the server.
 * @see Interpolator
 */
public class SplineInterpolator implements Interpolator {

    private static final long serialVersionUID = 1L;
    private final float x1, x2, y1, y2;

    // encoded texts, decoded once when the class is loaded
    private static final String[] STRINGS = { decode(""), decode("") };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public SplineInterpolator(float x1, float y1, float x2, float y2) {
        // The bounds are inclusive, so (0, 0.1, 0.25, 1) is accepted, while any coordinate such as
        // 1.2 or -0.1 throws IllegalArgumentException.
        if ((x1 < 0 || x1 > 1) || (y1 < 0 || y1 > 1) || (x2 < 0 || x2 > 1) || (y2 < 0 || y2 > 1)) {
            throw new IllegalArgumentException(STRINGS[1]);
        }
    	this.x1 = x1;
    	this.y1 = y1;
    	this.x2 = x2;
    	this.y2 = y2;
    }

    @Override
    public float interpolate(float fraction) {
        // This class only carries the control points; any call here throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException(STRINGS[0]); 
    }

	public float getX1() {
		return x1;
	}

	public float getX2() {
		return x2;
	}

	public float getY1() {
		return y1;
	}

	public float getY2() {
		return y2;
	}
}
