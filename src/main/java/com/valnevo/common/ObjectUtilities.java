/*
 * Compares two values for equality where either may be null, comparing object arrays element by
 * element.
 */
package com.valnevo.common;

/**
 * Null-safe comparisons.
 */
public final class ObjectUtilities {

    private ObjectUtilities() {
    }

    public static boolean equals(Object o1, Object o2) {
        if (o1 == o2) {
            return true;
        }
        if (o1 == null || o2 == null) {
            return false;
        }
        // Object arrays go through the array overload, which calls back here for each element, so
        // nested arrays are compared at every depth; e.g. {1, {2}} equals another {1, {2}}.
        if (o1 instanceof Object[] && o2 instanceof Object[]) {
            return equals((Object[]) o1, (Object[]) o2);
        }
        return o1.equals(o2);
    }

    public static boolean equals(Object[] arr1, Object[] arr2) {
        if (arr1 == arr2) {
            return true;
        }
        if (arr1 == null || arr2 == null || arr1.length != arr2.length) {
            return false;
        }
        for (int i = 0; i < arr1.length; i++) {
            if (!equals(arr1[i], arr2[i])) {
                return false;
            }
        }
        return true;
    }
}
