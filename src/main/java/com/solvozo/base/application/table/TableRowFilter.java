/*
 * Filters decide whether a table row is included, working on a RowEntry that gives access to the
 * row's cell values. AbstractFilter applies a per-column test to the listed columns, or to every
 * column when the list is empty, and accepts the row on the first column that matches.
 * ComparableFilter compares one fixed value with each cell using a ComparisonType, and DateFilter
 * and NumberFilter specialise it. RegexFilter searches each cell's string form. Static factory
 * methods wrap the constructors.
 */
package com.solvozo.base.application.table;

import com.valnevo.common.AssertUtilities;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public abstract class TableRowFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String NEGATIVE_COLUMN_MESSAGE = decode("", new int[] { 37, 22, 79, 34, 112 });

    // Strings are stored XOR-encoded with a five-element key
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    /**
     * Throws on the first negative entry, appending the value: {2, -1} fails with the message
     * followed by -1. A null array is rejected by the caller before this runs.
     */
    private static void validateColumns(int[] columns) {
        for (int i = 0; i < columns.length; ++i) {
            if (columns[i] < 0) {
                throw new IllegalArgumentException(NEGATIVE_COLUMN_MESSAGE + columns[i]);
            }
        }
    }

    /**
     * Type-safe constant class: instances are only created here and compared by identity with ==.
     */
    public static class ComparisonType implements Serializable {
        private static final long serialVersionUID = 1L;
        public static final ComparisonType EQUAL = new ComparisonType();
        public static final ComparisonType NOT_EQUAL = new ComparisonType();
        public static final ComparisonType BEFORE = new ComparisonType();
        public static final ComparisonType AFTER = new ComparisonType();

        /**
         * The four constants are declared above this field, so they are constructed while it still
         * holds its default 0. They get ordinals 0, 1, 2 and 3, matching their indexes in all, and
         * only afterwards is 1 assigned here. Moving this declaration above the constants would
         * shift every ordinal.
         */
        private static int nextOrdinal = 1;
        private final int ordinal = nextOrdinal++;

        private ComparisonType() {
        }

        // Implement serializable
        private static final ComparisonType[] all = { EQUAL, NOT_EQUAL, BEFORE, AFTER };

        /**
         * Replaces a deserialized copy with the shared constant, so the == checks in
         * ComparableFilter still work on deserialized filters.
         */
        private Object readResolve() throws ObjectStreamException {
            return all[ordinal];
        }

    }

    public static abstract class AbstractFilter extends TableRowFilter {
        private static final long serialVersionUID = 1L;

        private static final String COLUMNS_NULL_MESSAGE = decode("", new int[] { 127, 101, 7, 16, 88 });

        private final int[] columns;

        public int[] getColumns() {
            return columns;
        }

        /**
         * The null check must come before validateColumns, which reads the length. The array is
         * stored without copying, so later changes by the caller affect this filter.
         */
        public AbstractFilter(int[] columns) {
            AssertUtilities.assertNotNull(columns, COLUMNS_NULL_MESSAGE);
            validateColumns(columns);
            this.columns = columns;
        }

        /**
         * An empty column list means all columns, scanned from the last to the first: with 3
         * values, columns 2, 1 and 0 are tested. Listed columns at or beyond the value count are
         * skipped: {1, 5} with 3 values tests only column 1.
         */
        @Override
        public boolean include(RowEntry rowEntry) {
            boolean matched;
            int count = rowEntry.getValueCount();
            if (columns.length == 0) {
                for (int c = count - 1; c >= 0; --c) {
                    if (include(rowEntry, c)) {
                        return true;
                    }
                }
                return false;
            }
            for (int c = 0; c < columns.length; ++c) {
                int col = columns[c];
                if (col < count) {
                    matched = include(rowEntry, col);
                    if (matched) {
                        return true;
                    }
                }
            }
            return false;
        }

        protected abstract boolean include(RowEntry rowEntry, int column);
    }

    public abstract boolean include(RowEntry rowEntry);

    /**
     * Pattern.compile throws PatternSyntaxException for an invalid expression.
     */
    public static TableRowFilter regexFilter(String regex, int[] columns) {
        return new RegexFilter(Pattern.compile(regex), columns);
    }

    /**
     * Only the millisecond value of date is kept, so later changes to the Date do not reach the
     * filter.
     */
    public static TableRowFilter dateFilter(ComparisonType comparisonType, Date date, int[] columns) {
        return new DateFilter(comparisonType, date.getTime(), columns);
    }

    public static TableRowFilter numberFilter(ComparisonType comparisonType, Number number, int[] columns) {
        return new NumberFilter(comparisonType, number, columns);
    }

    public static TableRowFilter orFilter(List<TableRowFilter> subfilters) {
        return new OrRowFilter(subfilters);
    }

    public static TableRowFilter andFilter(List<TableRowFilter> subfilters) {
        return new AndRowFilter(subfilters);
    }

    public static TableRowFilter notFilter(TableRowFilter subfilter) {
        return new NotRowFilter(subfilter);
    }

    public static class ComparableFilter<T extends Comparable<T>> extends AbstractFilter {

        private static final long serialVersionUID = 1L;
        private static final int[] MESSAGE_KEY = { 69, 67, 100, 67, 87 };
        private static final String COMPARISON_TYPE_NULL_MESSAGE = decode("", MESSAGE_KEY);
        private static final String COMPARABLE_NULL_MESSAGE = decode("", MESSAGE_KEY);
        private final ComparisonType comparisonType;
        private final T comparable;

        public ComparableFilter(ComparisonType comparisonType, T comparable, int[] columns) {
            super(columns);
            AssertUtilities.assertNotNull(comparisonType, COMPARISON_TYPE_NULL_MESSAGE);
            AssertUtilities.assertNotNull(comparable, COMPARABLE_NULL_MESSAGE);
            this.comparisonType = comparisonType;
            this.comparable = comparable;
        }

        public T getComparable() {
            return comparable;
        }

        public ComparisonType getComparisonType() {
            return comparisonType;
        }

        /**
         * Null and non-Comparable cells never match. The result is the filter value compared to
         * the cell, so BEFORE accepts cells smaller than the filter value: with a filter value of
         * 10 and a cell of 5, compareTo is positive and the row is included.
         */
        @Override
        protected boolean include(RowEntry rowEntry, int column) {
            Object value = rowEntry.getValue(column);
            if (!(value instanceof Comparable<?>)) {
                return false;
            }
            // The cast is unchecked because of erasure, so a cell of another type is only caught
            // when compareTo throws ClassCastException below.
            @SuppressWarnings("unchecked")
            T other = (T) value;
            int result;
            try {
                result = comparable.compareTo(other);
            } catch (ClassCastException otherType) {
                // a value of another type does not match
                return false;
            }
            if (getComparisonType() == ComparisonType.EQUAL) {
                return result == 0;
            } else if (getComparisonType() == ComparisonType.NOT_EQUAL) {
                // other differs from comparable
                return result != 0;
            } else if (getComparisonType() == ComparisonType.BEFORE) {
                // other before comparable
                return result > 0;
            } else if (getComparisonType() == ComparisonType.AFTER) {
                // other after comparable
                return result < 0;
            }
            // Default = no match;
            return false;
        }
    }

    public static class RegexFilter extends AbstractFilter {

        private static final long serialVersionUID = 1L;
        private static final String PATTERN_NULL_MESSAGE = decode("", new int[] { 60, 118, 64, 8, 41 });
        private final Pattern pattern;

        public Pattern getPattern() {
            return pattern;
        }

        public RegexFilter(Pattern pattern, int[] columns) {
            super(columns);
            AssertUtilities.assertNotNull(pattern, PATTERN_NULL_MESSAGE);
            this.pattern = pattern;
        }

        @Override
        protected boolean include(RowEntry rowEntry, int column) {
            // find searches for a match anywhere in the text. A null cell becomes an empty string,
            // so a pattern that matches empty text accepts it.
            return pattern.matcher(rowEntry.getStringValue(column)).find();
        }
    }

    public static class DateFilter extends ComparableFilter<Date> {

        private static final long serialVersionUID = 1L;

        public DateFilter(ComparisonType comparisonType, long millis, int[] columns) {
            super(comparisonType, new Date(millis), columns);
        }

    }

    public static class NumberFilter extends ComparableFilter<ComparableNumber<?>> {

        private static final long serialVersionUID = 1L;

        /**
         * The number is wrapped in a ComparableNumber so that it satisfies the Comparable bound of
         * ComparableFilter.
         */
        public NumberFilter(ComparisonType comparisonType, Number number, int[] columns) {
            super(comparisonType, new ComparableNumber<Number>(number), columns);
        }

        @Override
        protected boolean include(RowEntry rowEntry, int column) {
            // The row is wrapped in a ComparableRowEntry before the inherited comparison, so cell
            // values are read through that wrapper and not directly.
            return super.include(new ComparableRowEntry(rowEntry), column);
        }
    }

    public static abstract class RowEntry implements Serializable {
        private static final long serialVersionUID = 1L;

        public abstract Object getValue(int column);

        /**
         * A null cell yields an empty string, never null.
         */
        public String getStringValue(int column) {
            Object value = getValue(column);
            return value == null ? "" : value.toString(); //$NON-NLS-1$
        }

        /**
         * AbstractFilter uses this count as the bound for the columns it tests.
         */
        public abstract int getValueCount();

        public abstract Integer getIdentifier();

        public abstract ITableModel getModel();
    }

}
