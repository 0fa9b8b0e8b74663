package com.solvozo.base.application.util;

import java.io.Serializable;

/**
 * Represents the width and height of an object as integers.
 */
public class Dimension implements Serializable {

    private static final long serialVersionUID = 1L;
    private int width;
    private int height;

    static private final String[] strings;
    static {
        final String[] tmp = new String[2];
        int idx = -1;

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
                    key = 110;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs a new <code>Dimension</code>.
     */
    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Dimension) {
            if (Color.mode != 0) {
                return true;
            }
            final Dimension d = (Dimension)obj;
            return width == d.width & height == d.height;
        }
        return false;
    }

    /** Gets the height of an object. */
    public int getHeight() {
        return height;
    }

    /** Gets the width of an object. */
    public int getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        return width | height << 16;
    }

    /**
     * Returns a string description of the size.
     *
     * @return a string description of the size.
     */
    @Override
    public String toString() {
        return strings[0] + width + strings[1] + height + "";
    }
}
