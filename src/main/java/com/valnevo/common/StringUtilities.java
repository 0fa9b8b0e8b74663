package com.valnevo.common;

/**
 * Null-safe convenience methods for strings.
 */
public final class StringUtilities {

    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    private StringUtilities() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * @return <code>true</code> if the string is <code>null</code> or holds only whitespace
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * @return <code>null</code> for a blank string, the string itself otherwise
     */
    public static String nullIfBlank(String s) {
        return isBlank(s) ? null : s;
    }

    /**
     * @return the string with its first character in upper case
     */
    public static String capitalize(String s) {
        if (isEmpty(s)) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * @return whether <code>text</code> contains <code>part</code>; if either is <code>null</code>, whether both are
     */
    public static boolean contains(String text, String part) {
        if (text == null || part == null) {
            return text == part;
        }
        return text.indexOf(part) >= 0;
    }

    /**
     * Replaces every occurrence of <code>search</code> (taken literally, not as a pattern) by <code>replacement</code>.
     */
    public static String replaceAll(String text, String search, String replacement) {
        if (text == null || isEmpty(search)) {
            return text;
        }
        final String with = replacement == null ? "" : replacement;
        final StringBuilder sb = new StringBuilder(text.length());
        int start = 0;
        int index;
        while ((index = text.indexOf(search, start)) >= 0) {
            sb.append(text, start, index).append(with);
            start = index + search.length();
        }
        sb.append(text, start, text.length());
        return sb.toString();
    }

    /**
     * Converts each character on its own, so the result has the length of the argument.
     */
    public static String toUpperCaseByCharacter(String s) {
        if (s == null) {
            return null;
        }
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toUpperCase(chars[i]);
        }
        return new String(chars);
    }

    /**
     * Converts each character on its own, so the result has the length of the argument.
     */
    public static String toLowerCaseByCharacter(String s) {
        if (s == null) {
            return null;
        }
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
