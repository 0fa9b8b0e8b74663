/*
 * Accepts a row when at least one wrapped filter accepts it, testing filters in list order and
 * stopping at the first acceptance; an empty list accepts no row.
 */
package com.solvozo.base.application.table;

import com.valnevo.common.AssertUtilities;

import java.util.List;

/**
 * This class combines a list of TableRowFilter with  || operator.
 * 
 */
class OrRowFilter extends TableRowFilter {
    private static final long serialVersionUID = 1L;
    private final List<TableRowFilter> filters;

    OrRowFilter(List<TableRowFilter> filters) {
        checkFilters(filters);
        // The caller's list itself is stored, so entries added to it later are not null-checked
        // and still take part in include.
        this.filters = filters;
    }

    /**
     * Shared with AndRowFilter; a null list fails in the for-each loop with a NullPointerException
     * before any element is checked.
     */
    static void checkFilters(List<TableRowFilter> filters) {
        for (TableRowFilter filter : filters) {
            AssertUtilities.assertNotNull(filter, message);
        }
    }

    @Override
    public boolean include(RowEntry entry) {
        for (TableRowFilter filter : filters) {
            if (filter.include(entry)) {
                return true;
            }
        }
        return false;
    }

    // Decodes an XOR-encoded constant string.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Message passed to the null assertion for each filter element.
     */
    private static final String message = decode("");
}
