/*
 * Event holding the first and last index of a list selection change, passed to
 * IListSelectionListener. Its toString appends the source and both indices after the simple class
 * name, with separators taken from a static array that is built when the class initializes.
 */
package com.solvozo.base.application.event;

import java.util.EventObject;

public class ListSelectionEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public ListSelectionEvent(Object source, int firstIndex, int lastIndex) {
        super(source);
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    @Override
    public String toString() {
        // The array entries are used in the order 1, 0, 2: strings[1] before the source,
        // strings[0] before the first index and strings[2] before the last.
        return new StringBuilder(getClass().getSimpleName()).append(strings[1]).append(getSource())
                .append(strings[0]).append(getFirstIndex())
                .append(strings[2]).append(getLastIndex()).append( "" ).toString();
    }

    private final int firstIndex;

    private final int lastIndex;

    private static final String[] strings;
    static {
        // XOR-decodes the encoded string constants
        String[] localStrings = {"", "", ""};
        for (int n = 0; n < localStrings.length; n++) {
            char[] c = localStrings[n].toCharArray();
            for (int i = 0; i < c.length; i++) {
                // The XOR key cycles through five values by position, so the char at position 5
                // uses the same key as the char at position 0.
                switch (i % 5) {
                    case 0: c[i] ^= 9; break;
                    case 1: c[i] ^= 9; break;
                    case 2: c[i] ^= 102; break;
                    case 3: c[i] ^= 46; break;
                    default: c[i] ^= 17; break;
                }
            }
            localStrings[n] = new String(c).intern();
        }
        strings = localStrings;
    }
}
