/*
 * Wraps a non-null Number so that numbers of different types can be sorted against each other. The
 * constructor stores the number itself when it already implements Comparable, and otherwise its
 * double value. compareTo compares by double value when the two stored values differ in class, and
 * by natural order otherwise.
 */
package com.solvozo.base.application.table;

import com.valnevo.common.AssertUtilities;

import java.io.Serializable;

public class ComparableNumber<T extends Number> implements Comparable<ComparableNumber<?>>, Serializable {
    private static final long serialVersionUID = 1L;

    private final Comparable value;
    private static final String ASSERT_MESSAGE = decode("");

    // XOR-decodes a string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @SuppressWarnings("unchecked")
    public ComparableNumber(T value) {
        AssertUtilities.assertNotNull(value, ASSERT_MESSAGE);
        this.value = toComparable(value);
    }

    private Comparable toComparable(T value) {
        // A Number that is not Comparable is stored as a Double built from doubleValue(), so
        // compareTo always has a Comparable to call.
        if (!(value instanceof Comparable)) {
            return Double.valueOf(value.doubleValue());
        }
        return (Comparable) value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int compareTo(ComparableNumber<?> other) {
        // Values of different classes, e.g. Integer 3 against Long 5, fall back to
        // Double.compare(3.0, 5.0), giving -1; values of the same class use their own compareTo.
        if (value.getClass() != other.value.getClass() && value instanceof Number && other.value instanceof Number) {
            return Double.compare(((Number) value).doubleValue(), ((Number) other.value).doubleValue());
        }
        return value.compareTo(other.value);
    }
}
