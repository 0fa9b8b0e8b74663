package com.solvozo.license.shared;

/**
 * Thrown when a licence text or a value for a licence cannot be read.
 */
public class LicenseException extends Exception {

    private static final long serialVersionUID = 1L;

    public static int flag;

    public LicenseException(final String message) {
        super(message);
    }
}
