/*
 * Exposes the licence naming and directory helpers inherited from LicenseCodec as public static
 * methods, and turns a string into a lowercase hex SHA-256 digest for licence checks.
 */
package com.solvozo.license.shared;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names and places of licence files as named by {@code RuntimeLicense}; see {@link LicenseCodec}.
 */
public class LicenseUtils extends LicenseCodec {

    /**
     * Only static members are used, and the private constructor blocks instances and subclasses
     * outside this class.
     */
    private LicenseUtils() {
    }

    public static String versionedLicenseFileName(final String productName, final String normalizedProductName,
            final String version) {
        // Passes all three arguments unchanged to the inherited licenseResourceName.
        return licenseResourceName(productName, normalizedProductName, version);
    }

    public static String resolveLicenseDirectory(final String subDir, final String baseDir, final String version) {
        return ulcLicenseDirectory(subDir, baseDir, version);
    }

    public static String productLicenseDirectory(final String licenseDir, final String normalizedProductName) {
        return join(licenseDir, normalizedProductName);
    }

    /**
     * @return the hex SHA-256 digest of the UTF-8 bytes of the given text
     */
    public static String digest(final String text) throws LicenseException {
        // A null text is rejected before hashing; String.valueOf makes the exception message the
        // word null.
        if (text == null) {
            throw new LicenseException(String.valueOf(text));
        }
        try {
            // getBytes with a charset name declares UnsupportedEncodingException, so both checked
            // exceptions are turned into LicenseException.
            final byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            final StringBuilder result = new StringBuilder();
            for (byte b : hash) {
                // Each byte becomes two hex digits, high nibble first; the mask with 15 removes
                // sign extension, so byte -1 gives (-1 >> 4) & 15 = 15 and 15, written "ff", and
                // the 32 hash bytes give 64 characters.
                result.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new LicenseException(e.getMessage());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new LicenseException(e.getMessage());
        }
    }
}
