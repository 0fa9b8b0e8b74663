package com.solvozo.base.application.util;

/**
 * Escapes text for use in HTML.
 */
final class Escaper {

    private Escaper() {
    }

    /**
     * @return the text with the characters that HTML gives a meaning (&amp;, &lt;, &gt;, &quot;, ') replaced by their
     *         entities
     */
    static String escapeHTML(String text) {
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&':
                result.append("&amp;");
                break;
            case '<':
                result.append("&lt;");
                break;
            case '>':
                result.append("&gt;");
                break;
            case '"':
                result.append("&quot;");
                break;
            case '\'':
                result.append("&#39;");
                break;
            default:
                result.append(c);
            }
        }
        return result.toString();
    }
}
