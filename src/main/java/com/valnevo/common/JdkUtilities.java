/*
 * Reads facts about Java and the operating system from system properties, and treats a missing or
 * forbidden property as an empty string. Version strings are cut into their leading runs of digits
 * and compared number by number. OS checks match prefixes of the lower-cased OS name.
 */
package com.valnevo.common;

import java.util.Locale;

/**
 * Facts about the running Java version and platform.
 */
public final class JdkUtilities {

    private JdkUtilities() {
    }

    public static String getJavaVersion() {
        return getSystemProperty("java.version");
    }

    /**
     * @return whether the running Java version starts with the given one, e.g. "1.7"
     */
    public static boolean isJavaVersion(String version) {
        // A null version gives false rather than matching every Java version.
        return version != null && getJavaVersion().startsWith(version);
    }

    public static boolean isJavaVersionGreaterOrEqual(String version) {
        // Missing positions count as 0, so a running 1.7.0 compared against "1.7" is equal and
        // gives true.
        return compareVersions(getJavaVersion(), version) >= 0;
    }

    public static boolean isWindowsPlatform() {
        return getOsName().startsWith("windows");
    }

    public static boolean isWindowsNTPlatform() {
        final String osName = getOsName();
        // Names containing 95, 98 or " me" are excluded, so "windows 98" gives false while
        // "windows 10" gives true.
        return osName.startsWith("windows") && !osName.contains("95") && !osName.contains("98") && !osName.contains(" me");
    }

    public static boolean isMacPlatform() {
        return getOsName().startsWith("mac");
    }

    public static boolean isLinuxPlatform() {
        return getOsName().startsWith("linux");
    }

    public static boolean isOS2Platform() {
        return getOsName().startsWith("os/2");
    }

    /**
     * @return the first number of the operating system's version, or -1 if it has none
     */
    public static int getPlatformMajorVersion() {
        final int[] parts = toNumbers(getSystemProperty("os.version"));
        // An empty or missing os.version yields no numbers, so it also gives -1.
        return parts.length > 0 ? parts[0] : -1;
    }

    private static String getOsName() {
        // Locale.ENGLISH makes lower-casing independent of the default locale, so the fixed
        // prefixes still match.
        return getSystemProperty("os.name").toLowerCase(Locale.ENGLISH);
    }

    private static String getSystemProperty(String key) {
        try {
            final String value = System.getProperty(key);
            return value != null ? value : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    private static int compareVersions(String v1, String v2) {
        final int[] n1 = toNumbers(v1);
        final int[] n2 = toNumbers(v2);
        // The shorter array is padded with zeros, so "1.8" against "1.8.0" gives 0. Parts compare
        // as numbers, so "1.10" against "1.9" gives 1.
        for (int i = 0; i < Math.max(n1.length, n2.length); i++) {
            final int a = i < n1.length ? n1[i] : 0;
            final int b = i < n2.length ? n2[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    private static int[] toNumbers(String version) {
        if (version == null) {
            return new int[0];
        }
        // A leading non-digit run leaves an empty first part that is skipped, and a part too large
        // for an int stops parsing. For example, "1.99999999999" gives just [1].
        final String[] parts = version.split("[^0-9]+");
        int count = 0;
        final int[] numbers = new int[parts.length];
        for (String part : parts) {
            if (part.length() > 0) {
                try {
                    numbers[count++] = Integer.parseInt(part);
                } catch (NumberFormatException e) {
                    break;
                }
            } else if (count > 0) {
                break;
            }
        }
        final int[] result = new int[count];
        System.arraycopy(numbers, 0, result, 0, count);
        return result;
    }
}
