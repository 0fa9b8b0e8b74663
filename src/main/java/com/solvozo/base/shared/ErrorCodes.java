/*
 * Holds the error-code strings used for failed number, date, range, match and mandatory-field
 * checks. Each constant is built once, when the class initializes, by passing a stored literal
 * through decode. The private constructor leaves the class as a pure holder of constants.
 */
package com.solvozo.base.shared;

/**
 * The class contains the error code related constants.
 * 
 * @noextend
 */
public class ErrorCodes {
    /**
     * decode reads no static fields, so these initializers give the same results in any
     * declaration order.
     */
    public static final String ERROR_CODE_PREFIX = decode("");

    public static final String ERROR_CODE_BAD_BIG_DECIMAL_FORMAT = decode("");

    public static final String ERROR_CODE_BAD_BIG_INTEGER_FORMAT = decode("");

    public static final String ERROR_CODE_BAD_BYTE_FORMAT = decode("");
    public static final String ERROR_CODE_BYTE_OVERFLOW_FORMAT = decode("");

    public static final String ERROR_CODE_BAD_DATE_FORMAT = decode("");

    public static final String ERROR_CODE_BAD_DOUBLE_FORMAT = decode("");

    public static final String ERROR_CODE_BAD_FLOAT_FORMAT = decode("");
    public static final String ERROR_CODE_FLOAT_OVERFLOW_FORMAT = decode("");

    public static final String ERROR_CODE_BAD_INTEGER_FORMAT = decode("");
    public static final String ERROR_CODE_INTEGER_OVERFLOW_FORMAT = decode("");

    public static final String ERROR_CODE_BAD_LONG_FORMAT = decode("");
    public static final String ERROR_CODE_LONG_OVERFLOW_FORMAT = decode("");

    public static final String ERROR_CODE_BAD_NUMBER_FORMAT = decode("");

    public static final String ERROR_CODE_BAD_SHORT_FORMAT = decode("");
    public static final String ERROR_CODE_SHORT_OVERFLOW_FORMAT = decode("");

    public static final String ERROR_CODE_VALUE_NOT_IN_RANGE = decode("");
    public static final String ERROR_CODE_VALUE_TOO_BIG = decode("");
    public static final String ERROR_CODE_VALUE_TOO_SMALL = decode("");
    public static final String ERROR_CODE_VALUE_DOES_NOT_MATCH = decode("");

    public static final String ERROR_CODE_BAD_DOUBLE_OR_LONG_FORMAT = decode("");
    public static final String ERROR_CODE_BAD_FORMAT = decode("");

    public static final String ERROR_CODE_MANDATORY_FIELD_NOT_FILLED = decode("");

    /**
     * Being private, this constructor also stops any subclass from compiling, which matches the
     * no-extend tag.
     */
    private ErrorCodes() {
    }

    // The constants are stored XOR-encoded; this restores their text.
    private static String decode(String encoded) {
        // toCharArray returns a new array, so the in-place XOR below never changes the argument.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key repeats every five characters; index 7, for example, uses the same key as
            // index 2.
            switch (index % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 44;
                    break;
            }
            // XOR with the same key is its own inverse, so applying it to the decoded text would
            // give back the stored form.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
