/*
 * Checks the list, table and tree caches used on the client: which entries they report as missing,
 * which values they return, and how they shift or drop entries when server change events arrive.
 * Each test fills a cache directly, applies events one at a time and checks where the cached
 * values end up afterwards.
 */
package com.solvozo.base.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.event.ListDataEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The client caches report what is missing (the model adapters fetch that from the server), serve what they hold, and
 * follow the server's change events.
 */
public class ClientCacheTest {

    @Test
    public void listCacheReportsMissingRowsAndFollowsInsertAndRemove() {
        ListCache cache = new ListCache();
        cache.setValueAt("a", 0);
        cache.setValueAt("c", 2);
        // Rows 0 and 2 are held, so the range runs from the first missing row, 1, to the last, 3,
        // even though row 2 between them is held.
        assertArrayEquals(new int[] {1, 3}, cache.getInvalidRowRange(0, 3));
        assertEquals("c", cache.getValueAt(2));

        // An insert at 1 shifts "c" from 2 to 3 and leaves the new row 1 empty.
        cache.serverListChanged(new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, 1, 1));
        assertEquals("c", cache.getValueAt(3));
        assertFalse(cache.isValueAtValid(1));
        // Removing rows 0 and 1 drops "a" and the new row, and "c" moves from 3 to 1.
        cache.serverListChanged(new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, 0, 1));
        assertEquals("c", cache.getValueAt(1));
        cache.serverListChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 1, 1));
        // Row 0 was already missing and row 1 has been invalidated by the change, so the whole
        // range 0 to 1 is missing.
        assertArrayEquals(new int[] {0, 1}, cache.getInvalidRowRange(0, 1));
    }

    @Test
    public void tableCacheReportsMissingCellsAndFollowsTableEvents() {
        DefaultTableModel model = new DefaultTableModel();
        TableCache cache = new TableCache();
        cache.setValueAt("a0", 0, 0);
        cache.setValueAt("a1", 0, 1);
        cache.setValueAt("b0", 1, 0);
        int[] columns = {0, 1};
        // Only the cell (1, 1) is missing, so the row range is {1, 1} and the only missing column
        // is 1.
        assertArrayEquals(new int[] {1, 1}, cache.getInvalidRowRange(0, 1, columns));
        assertArrayEquals(new int[] {1}, cache.getInvalidColumns(0, 1, columns));

        // An update of row 0 in column 1 drops just that cell and keeps (0, 0).
        cache.serverTableChanged(new TableModelEvent(model, 0, 0, 1));
        assertFalse(cache.isValueAtValid(0, 1));
        assertEquals("a0", cache.getValueAt(0, 0));
        // Inserting row 0 shifts "b0" from row 1 to row 2.
        cache.serverTableChanged(new TableModelEvent(model, 0, 0, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        assertEquals("b0", cache.getValueAt(2, 0));
        // A HEADER_ROW event drops every cell, including the shifted "b0".
        cache.serverTableChanged(new TableModelEvent(model, TableModelEvent.HEADER_ROW));
        assertFalse(cache.isValueAtValid(2, 0));
    }

    @Test
    public void treeCacheReportsMissingNodesAndRenumbersChildren() {
        TreeCache cache = new TreeCache();
        // cached out of order and with gaps, as when the tree is scrolled up
        cache.setValue("d", new int[] {3});
        cache.setValue("b", new int[] {1});
        assertEquals("b", cache.getValue(new int[] {1}));

        // Removing child 0 of the root, which has an empty path, shifts "b" from 1 to 0 and "d"
        // from 3 to 2.
        cache.serverTreeNodesRemoved(new ServerTreeModelEvent(new int[0], new int[] {0}));
        assertEquals("b", cache.getValue(new int[] {0}));
        assertEquals("d", cache.getValue(new int[] {2}));
        // Inserting at 0 moves the entries back: "b" to 1 and "d" to 3.
        cache.serverTreeNodesInserted(new ServerTreeModelEvent(new int[0], new int[] {0}));
        assertEquals("d", cache.getValue(new int[] {3}));
        cache.serverTreeNodesChanged(new ServerTreeModelEvent(new int[0], new int[] {1}));
        // {0} is the new node, {1} holds "b" but was just changed, and {2} was never filled, so
        // only {3} with "d" is still held.
        assertArrayEquals(new int[][] {{0}, {1}, {2}}, cache.getInvalidDescriptions(new int[][] {{0}, {1}, {2}, {3}}));
    }
}
