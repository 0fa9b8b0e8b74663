/*
 * Event holding a column's from index and to index, delivered to IColumnModelListener's added,
 * removed and moved callbacks. Its toString starts with the simple class name and then appends the
 * source and both indices, with separator text taken from a static array that is filled once when
 * the class initializes.
 */
package com.solvozo.base.application.event;

import java.util.EventObject;

public class ColumnModelEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public ColumnModelEvent(Object source, int fromIndex, int toIndex) {
        super(source);
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public int getToIndex() {
        return toIndex;
    }

    @Override
    public String toString() {
        StringBuilder strb = new StringBuilder(getClass().getSimpleName());
        strb.append( "" );
        // The array entries are used in the order 0, 2, 1: strings[2] comes before the from index
        // and strings[1] before the to index.
        strb.append(strings[0]).append(getSource());
        strb.append(strings[2]).append(getFromIndex());
        strb.append(strings[1]).append(getToIndex());
        strb.append( "" );
        return strb.toString();
    }

    private final int fromIndex;

    private final int toIndex;

    private static final String[] strings;
    static {
        // XOR-decodes the encoded string constants
        String[] localStrings = {"", "", ""};
        for (int n = 0; n < localStrings.length; n++) {
            char[] c = localStrings[n].toCharArray();
            // Each char is XORed with one of five keys, chosen by its position modulo 5, and the
            // resulting string is interned.
            for (int i = 0; i < c.length; i++) {
                switch (i % 5) {
                    case 0: c[i] ^= 11; break;
                    case 1: c[i] ^= 108; break;
                    case 2: c[i] ^= 23; break;
                    case 3: c[i] ^= 11; break;
                    default: c[i] ^= 32; break;
                }
            }
            localStrings[n] = new String(c).intern();
        }
        strings = localStrings;
    }
}
