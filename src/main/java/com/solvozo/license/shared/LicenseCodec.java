package com.solvozo.license.shared;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Names and places of licence files, and the normal forms of the values compared with a licence.
 */
public class LicenseCodec {

    /** Ending of licence file names: a hidden string, empty here. */
    private static final String LICENSE_FILE_SUFFIX = "";

    private static final Pattern VERSION = Pattern.compile("^\\s*(\\d+)(?:\\.(\\d+))?");

    protected LicenseCodec() {
    }

    /**
     * @return "major.minor" of the given version, e.g. "3.1" for "3.1.2-b7"
     * @throws LicenseException if the version does not start with a number
     */
    public static String normalizeVersion(final String version) throws LicenseException {
        if (version == null) {
            throw new LicenseException(String.valueOf(version));
        }
        final Matcher matcher = VERSION.matcher(version);
        if (!matcher.find()) {
            throw new LicenseException(version);
        }
        final String minor = matcher.group(2) != null ? matcher.group(2) : "0";
        return Integer.parseInt(matcher.group(1)) + "." + Integer.parseInt(minor);
    }

    /**
     * @return the host id without blanks and separators, in lower case
     */
    public static String normalizeHostId(final String hostId) {
        if (hostId == null) {
            throw new IllegalArgumentException(String.valueOf(hostId));
        }
        return hostId.replaceAll("[\\s:\\-.]", "").toLowerCase(Locale.ENGLISH);
    }

    /**
     * @param subDir a directory given by the user (may be null); it takes the place of the base directory
     * @return the directory of the licences for the given version
     */
    public static String ulcLicenseDirectory(final String subDir, final String baseDir, final String version) {
        final String root = isEmpty(subDir) ? baseDir : subDir;
        return join(root, version);
    }

    /**
     * @return the directory below the given one that holds the licences of the given version (the directory itself
     *         when no version is given)
     */
    public static String licenseDirectory(final String version, final String pathToLicenses) {
        return join(pathToLicenses, version);
    }

    public static String licenseFileName(final String productName) {
        return productName + LICENSE_FILE_SUFFIX;
    }

    public static String licenseResourceName(final String productName, final String normalizedProductName,
            final String productVersion) {
        final String name = isEmpty(normalizedProductName) ? productName : normalizedProductName;
        return isEmpty(productVersion) ? licenseFileName(name) : licenseFileName(name + '-' + productVersion);
    }

    static String join(final String parent, final String child) {
        if (isEmpty(child)) {
            return parent;
        }
        if (isEmpty(parent)) {
            return child;
        }
        return new File(parent, child).getPath();
    }

    static boolean isEmpty(final String s) {
        return s == null || s.length() == 0;
    }
}
