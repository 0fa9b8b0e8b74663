package com.valnevo.common.logging;

/**
 * Helpers for writing texts into log messages.
 */
public final class LogUtilities {

    private LogUtilities() {
    }

    /**
     * @return the text with each line break written as the escape sequence <code>\n</code> or <code>\r</code>
     */
    public static String escapeLineBreaks(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
