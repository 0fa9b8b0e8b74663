package com.solvozo.base.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import javax.swing.event.TableModelEvent;

/**
 * Holds the values fetched from the server by row and column. A value is valid from being set until its cell is
 * invalidated; rows shift when rows are inserted or removed. Rows and columns are plain keys: the row -1 stands for a
 * header, columns may be model indices or ids.
 */
class RowCache {

    static final int[] EMPTY_INT_ARRAY = new int[0];

    static final int[] EMPTY_INDICES = EMPTY_INT_ARRAY;

    private final TreeMap<Integer, Map<Integer, Object>> rows = new TreeMap<Integer, Map<Integer, Object>>();

    public Object getValueAt(int row, int column) {
        final Map<Integer, Object> columns = rows.get(row);
        return columns == null ? null : columns.get(column);
    }

    public void setValueAt(Object value, int row, int column) {
        Map<Integer, Object> columns = rows.get(row);
        if (columns == null) {
            columns = new HashMap<Integer, Object>();
            rows.put(row, columns);
        }
        columns.put(column, value);
    }

    public boolean isValueAtValid(int row, int column) {
        final Map<Integer, Object> columns = rows.get(row);
        return columns != null && columns.containsKey(column);
    }

    /**
     * @return the first and the last of the rows from <code>beginRow</code> to <code>endRow</code> in which a value of
     *         one of the given columns is not valid
     */
    public int[] getInvalidRowRange(int beginRow, int endRow, int[] columns) {
        if (beginRow > endRow || columns == null || columns.length == 0) {
            return EMPTY_INT_ARRAY;
        }
        final List<Integer> result = new ArrayList<Integer>();
        for (long row = beginRow; row <= endRow; row++) {
            final Map<Integer, Object> cached = rows.get((int) row);
            for (int i = 0; i < columns.length; i++) {
                if (cached == null || !cached.containsKey(columns[i])) {
                    result.add((int) row);
                    break;
                }
            }
        }
        return result.isEmpty() ? EMPTY_INT_ARRAY : new int[] {result.get(0), result.get(result.size() - 1)};
    }

    /**
     * @return those of the given columns whose value is not valid in at least one row from <code>beginRow</code> to
     *         <code>endRow</code>
     */
    public int[] getInvalidColumns(int beginRow, int endRow, int[] columns) {
        if (beginRow > endRow || columns == null || columns.length == 0) {
            return EMPTY_INT_ARRAY;
        }
        final List<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < columns.length; i++) {
            for (long row = beginRow; row <= endRow; row++) {
                final Map<Integer, Object> cached = rows.get((int) row);
                if (cached == null || !cached.containsKey(columns[i])) {
                    result.add(columns[i]);
                    break;
                }
            }
        }
        return toIntArray(result);
    }

    /**
     * Invalidates the values of the rows from <code>beginRow</code> to <code>endRow</code> in the given column, or in all
     * columns if <code>column</code> is {@link TableModelEvent#ALL_COLUMNS}.
     */
    public void invalidate(int beginRow, int endRow, int column) {
        if (beginRow > endRow) {
            return;
        }
        final NavigableMap<Integer, Map<Integer, Object>> range = rows.subMap(beginRow, true, endRow, true);
        if (column == TableModelEvent.ALL_COLUMNS) {
            range.clear();
            return;
        }
        for (final Iterator<Map<Integer, Object>> it = range.values().iterator(); it.hasNext();) {
            final Map<Integer, Object> columns = it.next();
            columns.remove(column);
            if (columns.isEmpty()) {
                it.remove();
            }
        }
    }

    /**
     * Inserts the rows from <code>beginRow</code> to <code>endRow</code> (not yet valid) and moves the rows at and below
     * <code>beginRow</code> down.
     */
    public void insertRows(int beginRow, int endRow) {
        if (beginRow > endRow) {
            return;
        }
        final long count = (long) endRow - beginRow + 1;
        final NavigableMap<Integer, Map<Integer, Object>> moved = rows.tailMap(beginRow, true);
        // copy the entries: those of the map are reused when the map is changed
        final Map<Integer, Map<Integer, Object>> entries = new TreeMap<Integer, Map<Integer, Object>>(moved);
        moved.clear();
        for (final Map.Entry<Integer, Map<Integer, Object>> entry : entries.entrySet()) {
            final long newRow = entry.getKey() + count;
            if (newRow <= Integer.MAX_VALUE) {
                rows.put((int) newRow, entry.getValue());
            }
        }
    }

    /**
     * Removes the rows from <code>beginRow</code> to <code>endRow</code> and moves the rows below them up.
     */
    public void removeRows(int beginRow, int endRow) {
        if (beginRow > endRow) {
            return;
        }
        final long count = (long) endRow - beginRow + 1;
        rows.subMap(beginRow, true, endRow, true).clear();
        if (endRow == Integer.MAX_VALUE) {
            return;
        }
        final NavigableMap<Integer, Map<Integer, Object>> moved = rows.tailMap(endRow + 1, true);
        // copy the entries: those of the map are reused when the map is changed
        final Map<Integer, Map<Integer, Object>> entries = new TreeMap<Integer, Map<Integer, Object>>(moved);
        moved.clear();
        for (final Map.Entry<Integer, Map<Integer, Object>> entry : entries.entrySet()) {
            rows.put((int) (entry.getKey() - count), entry.getValue());
        }
    }

    private static int[] toIntArray(List<Integer> values) {
        if (values.isEmpty()) {
            return EMPTY_INT_ARRAY;
        }
        final int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i).intValue();
        }
        return result;
    }
}
