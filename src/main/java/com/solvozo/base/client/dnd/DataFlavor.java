/*
 * Defines the flavors used for drag and drop: three custom flavors built from strings passed
 * through prepare and then decode, plus the standard string and file-list flavors for external
 * data. Because createFlavor turns parse failures into null, each custom flavor may be null.
 */
package com.solvozo.base.client.dnd;

public class DataFlavor {

    final static String name = decode(prepare(""));

    public final static java.awt.datatransfer.DataFlavor DRAG_FLAVOR = createFlavor(decode(prepare("")));

    public final static java.awt.datatransfer.DataFlavor DROP_FLAVOR = createFlavor(decode(prepare("")));

    public final static java.awt.datatransfer.DataFlavor SESSION_FLAVOR = createFlavor(decode(prepare("")));

    public final static java.awt.datatransfer.DataFlavor EXTERNAL_FLAVOR = java.awt.datatransfer.DataFlavor.stringFlavor;

    public final static java.awt.datatransfer.DataFlavor FILE_LIST_FLAVOR = java.awt.datatransfer.DataFlavor.javaFileListFlavor;

    /**
     * The DataFlavor(String) constructor parses a MIME type and may load a class; either failure
     * returns null instead of failing class initialisation.
     */
    private static final java.awt.datatransfer.DataFlavor createFlavor(String value) {
        try {
            return new java.awt.datatransfer.DataFlavor(value);
        } catch (ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Alters only a single-character input, XORing it with 0x55; any other length is returned
     * unchanged.
     */
    private static char[] prepare(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x55;
        }
        return chars;
    }

    /**
     * Works on the given array in place with the same five-key XOR cycle, then interns the result.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
