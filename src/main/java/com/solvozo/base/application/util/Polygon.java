/*
 * Holds an immutable polygon as parallel integer x and y arrays plus a point count. The
 * constructor checks the count against both arrays and keeps copies of their first npoints
 * entries. The getters return clones, so callers can never change the stored points.
 */
package com.solvozo.base.application.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A closed area bounded by line segments between integer points.
 */
public class Polygon implements IShape, Serializable {

    private static final long serialVersionUID = 1L;

    private final int[] xpoints;

    private final int[] ypoints;

    private final int npoints;

    public Polygon(int[] xpoints, int[] ypoints, int npoints) {
        // A negative count is rejected with its value as the message before any copying.
        if (npoints < 0) {
            throw new NegativeArraySizeException(String.valueOf(npoints));
        }
        // Longer arrays are allowed: with arrays of length 5 and npoints 3, only indices 0 to 2
        // are kept.
        if (npoints > xpoints.length || npoints > ypoints.length) {
            throw new IndexOutOfBoundsException(String.valueOf(npoints));
        }
        this.npoints = npoints;
        this.xpoints = Arrays.copyOf(xpoints, npoints);
        this.ypoints = Arrays.copyOf(ypoints, npoints);
    }

    public int[] getXpoints() {
        return xpoints.clone();
    }

    public int[] getYpoints() {
        return ypoints.clone();
    }

    public int getNpoints() {
        return npoints;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Polygon)) {
            return false;
        }
        Polygon other = (Polygon) obj;
        return npoints == other.npoints && Arrays.equals(xpoints, other.xpoints) && Arrays.equals(ypoints, other.ypoints);
    }

    @Override
    public int hashCode() {
        // Combines the hashes of both arrays, matching equals, which compares both arrays element
        // by element.
        return 37 * Arrays.hashCode(xpoints) + Arrays.hashCode(ypoints);
    }
}
