/*
 * Holds an immutable pair of inclusive int bounds, checked at construction so that min never
 * exceeds max. Equality and hashing both use the two bounds.
 */
package com.valnevo.common;

import java.io.Serializable;

/**
 * An immutable range of ints from min to max, both included.
 */
public final class IntRange implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int min;
    private final int max;

    public IntRange(int min, int max) {
        // Equal bounds are allowed and give a one-value range, while new IntRange(5, 3) throws
        // with the message "3 < 5".
        if (max < min) {
            throw new IllegalArgumentException(max + " < " + min);
        }
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof IntRange)) {
            return false;
        }
        final IntRange other = (IntRange) o;
        return min == other.min && max == other.max;
    }

    @Override
    public int hashCode() {
        // Combines min and then max from seed 23, e.g. [1, 2] gives (37 * 23 + 1) * 37 + 2 =
        // 31526.
        return HashCodeUtilities.hash(HashCodeUtilities.hash(23, min), max);
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
