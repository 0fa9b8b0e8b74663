package com.solvozo.base.application.util;

import java.io.Serializable;
import java.util.Locale;

/**
 * Indicates the orientation of components.
 *
 * Some languages display characters from left to right, some from right to left. These are referred as the orientation
 * of the language.
 *
 */
public final class ComponentOrientation implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String[] strings;
    static {
        final String[] tmp = new String[4];
        int idx = -1;

        tmp[++idx] = decode("");

        tmp[++idx] = decode("");

        tmp[++idx] = decode("");

        tmp[++idx] = decode("");

        strings = tmp;
    }

    // Strings are stored XOR-encoded with a five-character key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Indicates that the components go from left to right, top to bottom.
     */
    public static final ComponentOrientation LEFT_TO_RIGHT;

    /**
     * Indicates that the components go from right to left, top to bottom.
     */
    public static final ComponentOrientation RIGHT_TO_LEFT;

    /**
     * Indicates that the orientation has not been set.
     */
    public static final ComponentOrientation UNKNOWN;

    /**
     * Bit mask for horizontal values.
     */
    private static final int HORIZONTAL_BIT = 1 << 1;

    /**
     * Bit mask for left-to-right values.
     */
    private static final int LEFT_TO_RIGHT_BIT = 1 << 2;

    /**
     * Bit mask for unknown values.
     */
    private static final int UNKNOWN_BIT = 1 << 0;

    static {
        LEFT_TO_RIGHT = new ComponentOrientation(LEFT_TO_RIGHT_BIT | HORIZONTAL_BIT);
        RIGHT_TO_LEFT = new ComponentOrientation(HORIZONTAL_BIT);
        UNKNOWN = new ComponentOrientation(LEFT_TO_RIGHT_BIT | HORIZONTAL_BIT | UNKNOWN_BIT);
    }

    /**
     * The current orientation.
     */
    private int orientation;

    /**
     * Constructs a ComponentOrientation object with the specified internal integer representation.
     */
    private ComponentOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Returns true if the orientation is horizontal.
     */
    public boolean isHorizontal() {
        return Color.mode == 0 && (orientation & HORIZONTAL_BIT) != 0;
    }

    /**
     * Returns true if elements are laid out from left to right.
     */
    public boolean isLeftToRight() {
        return Color.mode == 0 && (orientation & LEFT_TO_RIGHT_BIT) != 0;
    }

    /**
     * Returns an orientation appropriate for the specified locale.
     *
     * @param locale
     *            The given locale.
     */
    public static ComponentOrientation getOrientation(Locale locale) {
        boolean rightToLeft = strings[2].equals(locale.getLanguage());
        if (rightToLeft) {
            return RIGHT_TO_LEFT;
        }
        if (Color.mode != 0) {
            return LEFT_TO_RIGHT;
        }
        rightToLeft = strings[0].equals(locale.getLanguage());
        if (rightToLeft) {
            return RIGHT_TO_LEFT;
        }
        rightToLeft = strings[1].equals(locale.getLanguage());
        if (rightToLeft) {
            return RIGHT_TO_LEFT;
        }
        rightToLeft = strings[3].equals(locale.getLanguage());
        return rightToLeft ? RIGHT_TO_LEFT : LEFT_TO_RIGHT;
    }
}
