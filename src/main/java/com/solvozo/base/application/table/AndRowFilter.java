/*
 * Accepts a row only when every wrapped filter accepts it; an empty list accepts every row.
 */
package com.solvozo.base.application.table;

import java.util.List;

/**
 * This class combines a list of TableRowFilter with  && operator.
 * 
 */
class AndRowFilter extends TableRowFilter {
    private static final long serialVersionUID = 1L;
    private final List<TableRowFilter> filters;

    AndRowFilter(List<TableRowFilter> filters) {
        OrRowFilter.checkFilters(filters);
        this.filters = filters;
    }

    @Override
    public boolean include(RowEntry entry) {
        for (TableRowFilter filter : filters) {
            // Stops at the first rejecting filter, so later filters are not evaluated for that
            // row.
            if (!filter.include(entry)) {
                return false;
            }
        }
        return true;
    }
}
