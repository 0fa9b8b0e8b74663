/*
 * Folds a value into a running hash as seed times 37 plus the value's hash, so nested calls
 * combine fields in order.
 */
package com.valnevo.common;

/**
 * Combines hash codes, e.g. <code>hash(hash(23, a), b)</code>.
 */
public final class HashCodeUtilities {

    private static final int FACTOR = 37;

    private HashCodeUtilities() {
    }

    public static int hash(int seed, Object o) {
        // A null object adds 0, so hash(23, null) is 37 * 23 = 851.
        return FACTOR * seed + (o == null ? 0 : o.hashCode());
    }

    public static int hash(int seed, int value) {
        return FACTOR * seed + value;
    }
}
