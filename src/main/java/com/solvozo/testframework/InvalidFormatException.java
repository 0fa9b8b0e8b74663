package com.solvozo.testframework;

/**
 * Thrown by {@link TextUtils} for a string that is not in the format it expects.
 */
public class InvalidFormatException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidFormatException(final String message) {
        super(message);
    }

}
