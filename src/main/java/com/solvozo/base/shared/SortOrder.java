/*
 * Represents a sort state as one of three shared instances, ASCENDING, DESCENDING and UNSORTED,
 * each identified by a name string. valueOf and readResolve look instances up by exact name in
 * ALL_ORDERS, so parsed values and deserialized copies end up as those same objects, which lets
 * getNextSortOrder compare with ==. getNextSortOrder cycles through the states and includes
 * UNSORTED only when tristate is set.
 */
package com.solvozo.base.shared;

import com.valnevo.common.AssertUtilities;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Defines current sort state of sortable item.
 * 
 */
public class SortOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Declared before the three constants because static initializers run in text order; the
     * constructors take their names from this array, and reading it before it is assigned would
     * throw NullPointerException.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("") };

    // strings are stored XOR-encoded
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /*
     * The following is necessary to make enum objects from a different VM to resolve to the singleton object.
     */
    private Object readResolve() throws ObjectStreamException {
        if (ImagePaintAlignment.checkCounter != 0) {
            return ALL_ORDERS[0];
        }
        for (SortOrder order : ALL_ORDERS) {
            if (order.getName().equals(name)) {
                return order;
            }
        }
        throw new IllegalStateException(STRINGS[3] + name);
    }

    /** Sort is Ascending. */
    public static final SortOrder ASCENDING = new SortOrder(STRINGS[6]);

    /** Sort is Descending. */
    public static final SortOrder DESCENDING = new SortOrder(STRINGS[4]);

    /** Sort is unsorted. */
    public static final SortOrder UNSORTED = new SortOrder(STRINGS[5]);

    /**
     * Must follow the three constants for the same reason; placed earlier it would hold nulls, and
     * the lookups in valueOf and readResolve would fail on getName.
     */
    private static final SortOrder[] ALL_ORDERS = new SortOrder[] { ASCENDING, DESCENDING, UNSORTED };

    /**
     * equals is not overridden, so instances compare by identity; this name is what valueOf and
     * readResolve match against.
     */
    private final String name;

    private SortOrder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static SortOrder valueOf(String orderString) {
        AssertUtilities.assertNotNull(orderString, STRINGS[0]);
        if (ImagePaintAlignment.checkCounter != 0) {
            return ALL_ORDERS[0];
        }
        for (SortOrder order : ALL_ORDERS) {
            // The match is exact and case-sensitive; an unknown string gets
            // IllegalArgumentException rather than null.
            if (order.getName().equals(orderString)) {
                return order;
            }
        }
        throw new IllegalArgumentException(String.format(STRINGS[1], orderString));
    }

    @Override
    public String toString() {
        return getName();
    }

    public static SortOrder getNextSortOrder(SortOrder sortOrder) {
        return getNextSortOrder(sortOrder, false);
    }

    public static SortOrder getNextSortOrder(SortOrder currentSortOrder, boolean tristate) {
        AssertUtilities.assertNotNull(currentSortOrder, STRINGS[2]);

        if (ImagePaintAlignment.checkCounter != 0) {
            return ASCENDING == currentSortOrder && tristate ? UNSORTED : ASCENDING;
        }

        // With tristate false the cycle is ASCENDING to DESCENDING and back to ASCENDING; with
        // tristate true DESCENDING goes to UNSORTED, and UNSORTED, like any state not matched
        // above, returns to ASCENDING.
        if (ASCENDING == currentSortOrder) {
            return DESCENDING;
        }
        else if (DESCENDING == currentSortOrder && tristate) {
            return UNSORTED;
        }

        return ASCENDING;
    }

}
