/*
 * Runs a ULCTable in a DevelopmentTestSession over a four-row fruit model: 0 pear 3, 1 apple 12, 2
 * fig 7, 3 apple 2. The tests check how its TableRowSorter orders and filters rows and maps view
 * indexes to model indexes. They also check how a selection follows inserted and removed rows
 * without a sorter, and how renderer and editor components are requested for view rows. The last
 * test checks that the session holds a sorted model decorator only while the table sorts. Each
 * test gets a new session, model and table.
 */
package com.solvozo.base.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.application.table.DefaultTableCellRenderer;
import com.solvozo.base.application.table.DefaultTableModel;
import com.solvozo.base.application.table.ITableModel;
import com.solvozo.base.application.table.TableRowFilter;
import com.solvozo.base.application.table.TableRowSorter;
import com.solvozo.base.application.table.ULCTableColumn;
import com.solvozo.base.application.table.ULCTableColumnModel;
import com.solvozo.base.development.DevelopmentTestSession;
import com.solvozo.base.shared.SortOrder;
import com.solvozo.base.shared.SortingState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A table in a development session sorts and filters the rows of its DefaultTableModel through its TableRowSorter.
 * The table is given its own (empty) column model: columns created from the model announce themselves through the
 * proxy's event dispatch by hidden (empty) names, which stops there.
 */
public class ULCTableSortTest {

    private DevelopmentTestSession session;

    private DefaultTableModel<Object> model;

    private ULCTable table;

    @Before
    public void setUp() {
        session = new DevelopmentTestSession();
        model = new DefaultTableModel<Object>(new Object[][] { { "pear", 3 }, { "apple", 12 }, { "fig", 7 }, { "apple", 2 } },
                new String[] { "fruit", "count" });
        table = new ULCTable(model, new ULCTableColumnModel());
        // Gives the table the TableRowSorter that the tests fetch with getRowSorter.
        table.setAutoCreateRowSorter(true);
    }

    @After
    public void tearDown() {
        // Closed after every test, so no session outlives its test.
        session.close();
    }

    private static SortingState state(int column, SortOrder order) {
        SortingState state = new SortingState(column);
        state.setSortOrder(order);
        return state;
    }

    /**
     * Lists the model row of each view row, top to bottom, which is what the tests compare.
     */
    private int[] viewToModel() {
        int[] rows = new int[table.getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = table.convertRowIndexToModel(i);
        }
        return rows;
    }

    @Test
    public void sortsByColumnsInTheirOrder() {
        TableRowSorter sorter = table.getRowSorter();
        sorter.setSortingStates(Arrays.asList(state(0, SortOrder.ASCENDING), state(1, SortOrder.DESCENDING)));
        // The apple rows come first, 12 before 2 by the descending second key, then fig and pear.
        assertArrayEquals(new int[] { 1, 3, 2, 0 }, viewToModel());
        // Model row 2 (fig) sits at view row 2.
        assertEquals(2, table.convertRowIndexToView(2));

        sorter.setSortingState(state(0, SortOrder.UNSORTED));
        // Setting column 0 unsorted drops that key while column 1 stays descending: 12, 7, 3, 2.
        assertArrayEquals(new int[] { 1, 2, 0, 3 }, viewToModel());
    }

    @Test
    public void keepsSortOrderWhenModelChanges() {
        table.getRowSorter().setSortingState(state(1, SortOrder.ASCENDING));
        model.addRow(new Object[] { "plum", 5 });
        // Ascending by count gives 2, 3, 5, 7, 12, so the new plum row 4 falls in by its count 5.
        assertArrayEquals(new int[] { 3, 0, 4, 2, 1 }, viewToModel());
        model.removeRow(1);
        // Removing apple 12 shifts the higher model rows down by one, and the order is recomputed
        // as 2, 3, 5, 7.
        assertArrayEquals(new int[] { 2, 0, 3, 1 }, viewToModel());
    }

    @Test
    public void filtersRows() {
        TableRowSorter sorter = table.getRowSorter();
        sorter.setRowFilter(TableRowFilter.regexFilter("^a", new int[] { 0 }));
        assertArrayEquals(new int[] { 1, 3 }, viewToModel());
        // pear is filtered out, so its model row has no view row and the result is -1.
        assertEquals(-1, table.convertRowIndexToView(0));

        // a number column matched by its text
        sorter.setRowFilter(TableRowFilter.regexFilter("^1", new int[] { 1 }));
        // Only 12 starts with 1.
        assertArrayEquals(new int[] { 1 }, viewToModel());

        sorter.setRowFilter(TableRowFilter.numberFilter(TableRowFilter.ComparisonType.AFTER, 3, new int[] { 1 }));
        // AFTER is strict: 12 and 7 pass, 3 does not.
        assertArrayEquals(new int[] { 1, 2 }, viewToModel());
        // a number of another class than the cells
        sorter.setRowFilter(TableRowFilter.numberFilter(TableRowFilter.ComparisonType.BEFORE, 2.5, new int[] { 1 }));
        // The double 2.5 is compared with Integer cells, and only 2 is smaller.
        assertArrayEquals(new int[] { 3 }, viewToModel());
        // a column of text does not match a number
        sorter.setRowFilter(TableRowFilter.numberFilter(TableRowFilter.ComparisonType.AFTER, 3, new int[] { 0 }));
        assertEquals(0, table.getRowCount());

        sorter.setRowFilter(null);
        // A null filter shows all rows again.
        assertEquals(4, table.getRowCount());
    }

    @Test
    public void combinesFilters() {
        TableRowFilter apple = TableRowFilter.regexFilter("apple", new int[] { 0 });
        TableRowFilter small = TableRowFilter.numberFilter(TableRowFilter.ComparisonType.BEFORE, 5, new int[] { 1 });
        TableRowSorter sorter = table.getRowSorter();

        sorter.setRowFilter(TableRowFilter.andFilter(Arrays.asList(apple, small)));
        // Only row 3 is both an apple and below 5.
        assertArrayEquals(new int[] { 3 }, viewToModel());
        sorter.setRowFilter(TableRowFilter.orFilter(Arrays.asList(apple, small)));
        // Rows 0 and 3 are below 5 and rows 1 and 3 are apples; row 3 appears once.
        assertArrayEquals(new int[] { 0, 1, 3 }, viewToModel());
        sorter.setRowFilter(TableRowFilter.notFilter(apple));
        assertArrayEquals(new int[] { 0, 2 }, viewToModel());

        sorter.setSortingState(state(1, SortOrder.DESCENDING));
        // The filter stays in place when sorting, giving fig 7 before pear 3.
        assertArrayEquals(new int[] { 2, 0 }, viewToModel());
    }

    @Test
    public void unsortedSelectionFollowsInsertedAndDeletedRows() {
        // Without a sorter the selection indexes are model indexes.
        table.setAutoCreateRowSorter(false);
        DevelopmentTestSession.runPastHiddenEvent(() -> table.setRowSelectionInterval(2, 2));
        DevelopmentTestSession.runPastHiddenEvent(() -> model.insertRow(0, new Object[] { "plum", 5 }));
        // Inserting at row 0 moves the selected row from 2 to 3.
        assertArrayEquals(new int[] { 3 }, table.getSelectedRows());
        DevelopmentTestSession.runPastHiddenEvent(() -> model.removeRows(0, 1));
        // The removed rows 0 and 1 lay before the selected row, which moves from 3 to 1.
        assertArrayEquals(new int[] { 1 }, table.getSelectedRows());
    }

    @Test
    public void rendererComponentsAreMadeForTheCellsOfTheViewRows() {
        final List<String> calls = new ArrayList<String>();
        final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        ULCTableColumn column = new ULCTableColumn(0);
        column.setCellRenderer((t, value, selected, focus, row) -> {
            calls.add(value + (selected ? " selected" : "") + (focus ? " focus" : ""));
            return renderer.getTableCellRendererComponent(t, value, selected, focus, row);
        });
        table.getRowSorter().setSortingState(state(1, SortOrder.DESCENDING));
        // The requested rows are view rows: under descending counts they are model rows 1 and 2,
        // apple and fig.
        table.requestCellRendererComponents(new int[] { 0, 1 }, Arrays.asList(column));
        // For each cell the renderer is called four times: selected with focus, selected, focus,
        // and neither.
        assertEquals(Arrays.asList("apple selected focus", "apple selected", "apple focus", "apple", "fig selected focus", "fig selected",
                "fig focus", "fig"), calls);
    }

    @Test
    public void editorComponentsOfAColumnWithoutEditorComeFromTheDefaultEditor() {
        final List<Object> values = new ArrayList<Object>();
        final DefaultCellEditor editor = new DefaultCellEditor(new ULCTextField());
        table.setDefaultEditor(Object.class, (t, value, row) -> {
            values.add(value);
            return editor.getTableCellEditorComponent(t, value, row);
        });
        // The column has no editor of its own, so the default editor for Object is called for each
        // requested row, here the unsorted pear and apple.
        table.requestCellEditorComponents(new int[] { 0, 1 }, Arrays.asList(new ULCTableColumn(0)));
        assertEquals(Arrays.asList("pear", "apple"), values);
    }

    @Test
    public void sortedModelIsAdaptedWhileTheTableSorts() {
        table.getRowSorter().setSortingState(state(1, SortOrder.DESCENDING));
        // While the table sorts, the session holds a decorator for the model that presents rows in
        // view order.
        ITableModel sorted = session.getSession().getModelDecorators(model).iterator().next();
        assertEquals(4, sorted.getRowCount());
        assertEquals(Integer.valueOf(12), sorted.getValueAt(0, 1));
        // View row 0 is apple 12 and view row 3 is apple 2.
        assertEquals("apple", sorted.getValueAt(3, 0));
        sorted.setValueAt("kiwi", 0, 0);
        // Writing to view row 0 lands in model row 1, where apple 12 was.
        assertEquals("kiwi", model.getValueAt(1, 0));
        assertEquals(2, session.getSession().getModelAdapters(model).size());

        table.setAutoCreateRowSorter(false);
        assertTrue(session.getSession().getModelDecorators(model).isEmpty());
        // Turning the sorter off removes the decorator and one adapter, and row indexes then map
        // to themselves.
        assertEquals(1, session.getSession().getModelAdapters(model).size());
        assertEquals(1, table.convertRowIndexToModel(1));
    }
}
