/*
 * Inverts another row filter: a row is included exactly when the wrapped filter excludes it.
 */
package com.solvozo.base.application.table;

import com.valnevo.common.AssertUtilities;

/**
 * This class implements a neg.
 * 
 *
 */
// package-private class.
class NotRowFilter extends TableRowFilter {
    private static final long serialVersionUID = 1L;

    private final TableRowFilter filter;

    /**
     * The wrapped filter is checked against null at construction, since include calls it
     * unconditionally.
     */
    NotRowFilter(TableRowFilter filter) {
        AssertUtilities.assertNotNull(filter, message);
        this.filter = filter;
    }

    @Override
    public boolean include(RowEntry entry) {
        // Nothing is cached: the wrapped filter is evaluated once per call, and any exception it
        // throws propagates unchanged.
        return !filter.include(entry);
    }

    // Decodes an XOR-encoded constant string.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String message = decode("");
}
