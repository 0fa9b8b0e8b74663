package com.valnevo.common;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/**
 * Convenience methods for arrays.
 */
public final class ArrayUtilities {

    public static final Object[] OBJECT_EMPTY_ARRAY = new Object[0];

    private ArrayUtilities() {
    }

    /**
     * @return a new array of the component type of the first array holding the elements of both arrays
     */
    public static <T> T[] addAll(T[] array1, T[] array2) {
        AssertUtilities.assertNotNull(array1, "array1");
        AssertUtilities.assertNotNull(array2, "array2");
        final T[] result = newInstance(array1, array1.length + array2.length);
        System.arraycopy(array1, 0, result, 0, array1.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);
        return result;
    }

    /**
     * @return a new array of the same component type and length as the given one
     */
    public static <T> T[] newInstance(T[] array) {
        AssertUtilities.assertNotNull(array, "array");
        return newInstance(array, array.length);
    }

    @SuppressWarnings("unchecked")
    private static <T> T[] newInstance(T[] array, int length) {
        return (T[]) Array.newInstance(array.getClass().getComponentType(), length);
    }

    public static int[] toIntArray(Collection<?> numbers) {
        AssertUtilities.assertNotNull(numbers, "numbers");
        final int[] result = new int[numbers.size()];
        int i = 0;
        for (Iterator<?> it = numbers.iterator(); it.hasNext();) {
            result[i++] = ((Number) it.next()).intValue();
        }
        return result;
    }
}
