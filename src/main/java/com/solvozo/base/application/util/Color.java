/*
 * Immutable RGBA color value with range-checked components, a set of shared predefined constants,
 * and scaled brighter and darker variants. The static initializer fills the message table before
 * building the constants, because the constructor's range check draws its error text from that
 * table. Equality and hashing cover all four components, while brighter and darker build their
 * results with the three-argument constructor and so return opaque colors.
 */
package com.solvozo.base.application.util;

import java.io.Serializable;

public class Color implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * All four are final, so a Color never changes once built; brighter and darker hand back new
     * instances instead of altering this one.
     */
    private final int redValue, blueValue, greenValue, alphaValue;
    static private final String[] strings;
    public static final Color white;
    public static final Color lightGray;
    public static final Color gray;
    public static final Color darkGray;
    public static final Color black;
    public static final Color red;
    public static final Color pink;
    public static final Color orange;
    public static final Color yellow;
    public static final Color green;
    public static final Color magenta;
    public static final Color cyan;
    public static final Color blue;
    static {
        final String[] tmp = new String[9];
        int idx = -1;

        tmp[++idx] = decode("");

        tmp[++idx] = decode("");

        tmp[++idx] = decode("");

        tmp[++idx] = decode("");

        tmp[++idx] = decode("");

        tmp[++idx] = decode("");

        tmp[++idx] = decode("");

        tmp[++idx] = decode("");

        tmp[++idx] = decode("");

        // The table must be assigned before the constants below, since any constructor call that
        // fails its range check builds its message from it.
        strings = tmp;

        // Each constant uses the three-argument constructor, so its alpha is 255.
        white = new Color(255, 255, 255);
        lightGray = new Color(192, 192, 192);
        gray = new Color(128, 128, 128);
        darkGray = new Color(64, 64, 64);
        black = new Color(0, 0, 0);
        red = new Color(255, 0, 0);
        pink = new Color(255, 175, 175);
        orange = new Color(255, 200, 0);
        yellow = new Color(255, 255, 0);
        green = new Color(0, 255, 0);
        magenta = new Color(255, 0, 255);
        cyan = new Color(0, 255, 255);
        blue = new Color(0, 0, 255);
    }

    // Strings are stored XOR-encoded with a five-character key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The factor by which brighter() and darker() scale the color components.
     */
    private static final double darkenFactor = 0.7;
    /**
     * Public mutable static read by this class and by other classes in the package, which test it
     * against 0 before choosing a branch.
     */
    public static int mode = 0;

    public Color(final int red, final int green, final int blue) {
        this(red, green, blue, 255);
    }

    /**
     * Validation runs before any field is written, so a component outside 0..255 throws
     * IllegalArgumentException and no instance is created.
     */
    public Color(final int red, final int green, final int blue, final int alpha) {
        checkRanges(red, green, blue, alpha);
        this.greenValue = green;
        this.redValue = red;
        this.blueValue = blue;
        this.alphaValue = alpha;
    }

    /**
     * Returns the red value.
     */
    public int getRed() {
        return redValue;
    }

    /**
     * Returns the green value.
     */
    public int getGreen() {
        return greenValue;
    }

    /**
     * Returns the blue value.
     */
    public int getBlue() {
        return blueValue;
    }

    /**
     * Returns the alpha value.
     */
    public int getAlpha() {
        return alphaValue;
    }

    @Override
    public boolean equals(final Object other) {
        if (mode == 0) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Color)) {
                return false;
            }
        }
        final Color c = (Color)other;
        if (mode != 0) {
            return (redValue & 1) != 0;
        }
        // The non-short-circuit & evaluates all four comparisons, which gives the same result as
        // &&.
        return redValue == c.redValue & greenValue == c.greenValue & blueValue == c.blueValue & alphaValue == c.alphaValue;
    }

    @Override
    public int hashCode() {
        // Folding with 17 and 37 in red, green, blue, alpha order makes equal colors hash alike;
        // black (0,0,0,255) goes 17, 629, 23273, 861101, then 31860992.
        int result = 17;
        result = 37 * result + redValue;
        result = 37 * result + greenValue;
        result = 37 * result + blueValue;
        return 37 * result + alphaValue;
    }

    @Override
    public String toString() {
        // Labels from the table are interleaved with the four values in red, green, blue, alpha
        // order.
        return strings[8] + redValue + strings[7] + greenValue + strings[6] + blueValue + strings[5] + alphaValue;
    }

    public Color brighter() {

        int r = getRed();
        int g = getGreen();
        int b = getBlue();

        /*
         * Black becomes a dark grey, and components between 0 and 3 are raised to 3 so that scaling makes them grow.
         */
        final int i = 3;
        // Dividing by 0.7 and truncating leaves 0 at 0, and 1 or 2 unchanged (2/0.7 = 2.85 → 2),
        // so black is special-cased and small components are raised first; e.g. (100, 200, 1)
        // becomes (142, 255, 4) after the 255 cap.
        if (mode == 0) {
            if (r == 0 & g == 0 & b == 0) {
                return new Color(i, i, i);
            }
            if (r > 0 & r < i) {
                r = i;
            }

            if (g > 0 & g < i) {
                g = i;
            }

            if (b > 0 & b < i) {
                b = i;
            }
        } else {
            b = r;
        }

        return new Color(Math.min((int)(r / darkenFactor), 255), Math.min((int)(g / darkenFactor), 255), Math.min((int)(b / darkenFactor), 255));
    }

    public Color darker() {
        // Each component is multiplied by 0.7 and truncated, and alpha is not carried over; e.g.
        // (255, 128, 1) becomes (178, 89, 0).
        return new Color(Math.max((int)(getRed() * darkenFactor), 0), Math.max((int)(getGreen() * darkenFactor), 0), Math.max((int)(getBlue() * darkenFactor), 0));
    }

    private void checkRanges(final int red, final int green, final int blue, final int alpha) {
        // Every component is checked before throwing, so a single exception lists all failing
        // components in alpha, red, green, blue order after a common prefix.
        boolean gotException = false;
        String message = "";
        if (alpha < 0 || alpha > 255) {
            gotException = true;
            message += strings[4];
        }
        if (red < 0 || red > 255) {
            gotException = true;
            message += strings[1];
        }
        if (green < 0 || green > 255) {
            gotException = true;
            message += strings[2];
        }
        if (blue < 0 || blue > 255) {
            gotException = true;
            message += strings[0];
        }
        if (gotException) {
            throw new IllegalArgumentException(strings[3] + message);
        }
    }

}
