/*
 * Argument checks that throw IllegalArgumentException when a rule fails and return silently
 * otherwise. The message fragments sit in a static array filled once at class load by decode, and
 * each check picks its fragment by index. The blank and empty checks call the null check first, so
 * a null argument always gets the not-null message.
 */
package com.valnevo.common;

public final class AssertUtilities {

    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    private AssertUtilities() {} // Suppress default ctor, ensuring non-instantiability.

    public static void assertNotNull(Object argument, String name) {
        if (argument == null) {
            // The name is passed through StringUtilities.capitalize and followed by the first
            // fragment.
            throw new IllegalArgumentException(StringUtilities.capitalize(name) + strings[0]);
        }
    }

    public static final void assertNotBlank(String value, String name) {
        assertNotNull(value, name);
        // Trimming makes whitespace-only input such as "   " fail as well as "".
        if (value.trim().length() == 0) {
            throw new IllegalArgumentException(String.format(strings[5], name));
        }
    }

    public static void assertNotEmpty(java.util.Collection<?> argument, String name) {
        assertNotNull(argument, name);
        if (argument.isEmpty()) {
            throw new IllegalArgumentException(StringUtilities.capitalize(name) + " must not be empty.");
        }
    }

    /**
     * Only negative values fail; zero passes. The long version below follows the same rule.
     */
    public static void assertPositiveInt(int argument) {
        if (argument < 0) {
            throw new IllegalArgumentException(argument + strings[1]);
        }
    }

    public static void assertPositiveLong(long argument) {
        if (argument < 0) {
            throw new IllegalArgumentException(argument + strings[1]);
        }
    }

    public static void assertInRange(int value, int lowerBoundIncl, int upperBOundIncl) {
        // The bounds are checked before the value, so reversed bounds such as lower 5 and upper 1
        // fail whatever the value is.
        if (upperBOundIncl - lowerBoundIncl < 0) {
            throw new IllegalArgumentException(upperBOundIncl + strings[3] + lowerBoundIncl + "");
        }

        // Both bounds are inclusive: with bounds 1 and 5, the values 1 and 5 pass, and 0 or 6
        // fail.
        if (lowerBoundIncl > value || upperBOundIncl < value) {
            throw new IllegalArgumentException(value + strings[4] + lowerBoundIncl + "" + upperBOundIncl + "");
        }
    }

    public static void assertPositiveIntRange(int lowerBoundIncl, int upperBoundIncl) {
        // Each bound must be zero or more, and equal bounds pass: (3, 3) is accepted, while (4, 2)
        // passes this check but fails the next one.
        if (lowerBoundIncl < 0 || upperBoundIncl < 0) {
            throw new IllegalArgumentException(strings[2]);
        }
        if (upperBoundIncl - lowerBoundIncl < 0) {
            throw new IllegalArgumentException(upperBoundIncl + strings[3] + lowerBoundIncl + "");
        }
    }

    // XORs each character with a key that cycles over five values.
    private static String decode(String enc) {
        char[] dec = enc.toCharArray();
        for (int i = 0; i < dec.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 118;
                    break;
            }
            dec[i] = (char) (dec[i] ^ key);
        }
        // Interning lets equal decoded strings share one instance.
        return new String(dec).intern();
    }
}
