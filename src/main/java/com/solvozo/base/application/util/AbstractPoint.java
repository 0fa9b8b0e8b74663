/*
 * Holds an immutable pair of numeric coordinates whose equality and hash depend on both
 * coordinates and on the exact runtime class.
 */
package com.solvozo.base.application.util;

import java.io.Serializable;

/**
 * A point whose coordinates are numbers of the given type.
 */
public abstract class AbstractPoint<T extends Number> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final T x;

    private final T y;

    protected AbstractPoint(T x, T y) {
        this.x = x;
        this.y = y;
    }

    public T getX() {
        return x;
    }

    public T getY() {
        return y;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Comparing classes rather than using instanceof means points of different subclasses are
        // never equal, even with the same coordinates.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        AbstractPoint<?> other = (AbstractPoint<?>) obj;
        // Both coordinates must be non-null, or equals and hashCode throw NullPointerException.
        return x.equals(other.x) && y.equals(other.y);
    }

    @Override
    public int hashCode() {
        // For Integer coordinates (1, 2) this gives 37 * 1 + 2 = 39.
        return 37 * x.hashCode() + y.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getName() + "[" + x + ", " + y + "]";
    }
}
