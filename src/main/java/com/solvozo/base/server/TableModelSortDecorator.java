/*
 * Presents a ULCTable's model in the order of the table's row sorter. Reads and writes convert
 * view row indices to model rows, while column calls pass straight through to the model. As model
 * listener, tableChanged stores the event in pendingEvent and hands it to the sorter. If the
 * sorter reports a SORTED event meanwhile, the sort's own notification replaces forwarding. After
 * any sort it fires change events and restores row selection, column selection and row heights.
 * The table is held weakly, and every access throws StaleReferenceException once it is gone.
 */
package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.application.ULCTable;
import com.solvozo.base.application.event.IRowSorterListener;
import com.solvozo.base.application.event.ITableModelListener;
import com.solvozo.base.application.event.RowSorterEvent;
import com.solvozo.base.application.event.TableModelEvent;
import com.solvozo.base.application.table.AbstractTableModel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;

public class TableModelSortDecorator extends AbstractTableModel implements ITableModelListener, IRowSorterListener {
    private static final long serialVersionUID = 1L;

    /**
     * Weak, so the decorator does not keep the table alive. It is transient because writeObject
     * and readObject serialize the table explicitly.
     */
    private transient WeakReference<ULCTable> tableReference;

    /**
     * Non-null only while tableChanged runs, which lets sorterChanged tell a model-triggered sort
     * from any other.
     */
    private TableModelEvent pendingEvent;

    /**
     * Set by sorterChanged during tableChanged when the sorter re-sorted, meaning listeners were
     * already notified.
     */
    private boolean rowsSorted;

    public TableModelSortDecorator(ULCTable table) {
        AssertUtilities.assertNotNull(table, MESSAGES[0]);
        this.tableReference = new WeakReference<ULCTable>(table);
        this.pendingEvent = null;
        this.rowsSorted = false;
    }

    /**
     * Throws once the table has been garbage-collected.
     */
    private ULCTable getTable() {
        ULCTable table = tableReference.get();
        if (table == null) {
            throw new StaleReferenceException(MESSAGES[2]);
        }
        return table;
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        // Written after the default fields; if the table was already collected, null is written
        // and the restored decorator throws on first use.
        s.writeObject(tableReference.get());
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // Must be read in the same order writeObject wrote it.
        ULCTable table = (ULCTable)s.readObject();
        this.tableReference = new WeakReference<ULCTable>(table);
    }

    // delegating TableModel methods

    @Override
    public int getColumnCount() {
        return getTable().getModel().getColumnCount();
    }

    @Override
    public int getRowCount() {
        // The row count comes from the sorter's view, not from the model.
        return getTable().getRowSorter().getViewRowCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Example: if the sorter shows model row 4 at view row 0, getValueAt(0, c) reads model row
        // 4.
        return getTable().getModel().getValueAt(getTable().getRowSorter().convertRowIndexToModel(rowIndex), columnIndex);
    }

    @Override
    public String getColumnName(int column) {
        return getTable().getModel().getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return getTable().getModel().getColumnClass(columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return getTable().getModel().isCellEditable(getTable().getRowSorter().convertRowIndexToModel(rowIndex), columnIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        getTable().getModel().setValueAt(aValue, getTable().getRowSorter().convertRowIndexToModel(rowIndex), columnIndex);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        try {
            // Set before the sorter sees the event so sorterChanged can detect it; rowsSorted is
            // reset so no flag from an earlier event survives.
            pendingEvent = e;
            rowsSorted = false;
            getTable().getRowSorter().tableChanged(e);
            if (!rowsSorted) {
                // rows were not re-ordered. Map event to view coordinates and forward to listeners.
                if (e.isCellUpdatedEvent()) {
                    // A single cell update is translated to its current view row.
                    fireTableCellUpdated(getTable().getRowSorter().convertRowIndexToView(e.getFirstRow()), e.getColumn());
                } else {
                    if (e.isRowsUpdatedEvent()) {
                        // Consecutive model rows may land on scattered view rows, so one update is
                        // fired per row instead of one range. When no sort happened, only cell and
                        // row updates are forwarded here.
                        for (int modelRow = e.getFirstRow(); modelRow <= e.getLastRow(); modelRow++) {
                            int viewRow = getTable().getRowSorter().convertRowIndexToView(modelRow);
                            fireTableRowsUpdated(viewRow, viewRow);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // unexpected exception. Log with low priority
            if (logger.isFinerEnabled()) {
                // Any exception, including StaleReferenceException, is swallowed and logged only
                // when FINER is enabled.
                logger.log(Level.FINER, String.format(MESSAGES[1], e), ex);
            }
        } finally {
            // Cleared even after a failure, so later sorts are not mistaken for model-triggered
            // ones.
            pendingEvent = null;
        }
    }

    private static final Logger logger = Logger.getLogger(TableModelSortDecorator.class);

    // IRowSorterListener implementation

    @Override
    public void sorterChanged(RowSorterEvent e) {
        // Only SORTED events trigger work; other sorter event types are ignored.
        if (!e.getType().equals(RowSorterEvent.SortEventType.SORTED)) {
            // we're only interested in "SORTED" RowSorterEvents
            return;
        }
        onSorted(e);
        // rowsSorted is set only while a model event is pending, so user-triggered sorts leave it
        // untouched.
        if (pendingEvent == null) {
            // only mark the rows as sorted if the sort happened while a model event is being processed
            return;
        }
        // the sort already notified the listeners, the model event need not be forwarded
        rowsSorted = true;
    }

    private void onSorted(RowSorterEvent e) {
        // sort columns and sort direction have changed
        if (pendingEvent != null) {
            // A structure change fires a structure-changed event; all other model events, and
            // sorts without one, fire data-changed.
            if (pendingEvent.isStructureChangedEvent()) {
                // this implies a reset of all renderers
                fireTableStructureChanged();
            } else {
                fireTableDataChanged();
            }
        } else {
            // the sort was not triggered by a model change
            fireTableDataChanged();
        }
        restoreRowSelection(e);
        restoreColumnSelection();
        updateRowHeights();
    }

    private void restoreRowSelection(RowSorterEvent e) {
        // When the table updates selection on sort, the old view selection is converted to model
        // rows through the event. It is then shifted for a pending insert or delete and mapped to
        // the new view rows. Otherwise the same view indices are selected again.
        if (getTable().getUpdateSelectionOnSort()) {
            int[] modelSelection = e.convertPreviousRowIndicesToModel(getTable().getSelectionModel().getSelectedIndices());
            if (pendingEvent != null) {
                modelSelection = remapRowIndices(modelSelection, pendingEvent);
            }
            // restore new view row selection
            getTable().getSelectionModel().clearSelection();
            for (int i = 0; i < modelSelection.length; i++) {
                int viewRow = getTable().getRowSorter().convertRowIndexToView(modelSelection[i]);
                getTable().getSelectionModel().addSelectionInterval(viewRow, viewRow);
            }
        } else {
            int[] rowSelection = getTable().getSelectedRows();
            getTable().getSelectionModel().clearSelection();
            for (int i = 0; i < rowSelection.length; i++) {
                int row = rowSelection[i];
                getTable().getSelectionModel().addSelectionInterval(row, row);
            }
        }
    }

    private void restoreColumnSelection() {
        // Column selection is re-applied index by index after the table events.
        int[] columnSelection = getTable().getSelectedColumns();
        getTable().getColumnModel().getSelectionModel().clearSelection();
        for (int i = 0; i < columnSelection.length; i++) {
            int column = columnSelection[i];
            getTable().getColumnModel().getSelectionModel().addSelectionInterval(column, column);
        }
    }

    private void updateRowHeights() {
        getTable().refreshRowHeights();
    }

    /**
     * Moves model row indices taken before the pending event to their positions after it.
     */
    private static int[] remapRowIndices(int[] modelRowSelection, TableModelEvent pendingEvent) {
        // A whole-model change drops the selection, so nothing is reselected after clearSelection.
        if (pendingEvent.isStructureChangedEvent() || pendingEvent.isDataChangedEvent()) {
            // the whole model changed, the previous selection is dropped
            return new int[0];
        }
        if (pendingEvent.isRowsInsertedEvent()) {
            int firstInsertedRow = pendingEvent.getFirstRow();
            // Example: rows 2..3 inserted gives diff 2, and selection {1,2,5} becomes {1,4,7}.
            int diff = pendingEvent.getLastRow() - firstInsertedRow + 1;
            int[] newModelRowSelection = new int[modelRowSelection.length];
            for (int i = 0; i < modelRowSelection.length; i++) {
                if (modelRowSelection[i] < firstInsertedRow) {
                    newModelRowSelection[i] = modelRowSelection[i];
                } else {
                    newModelRowSelection[i] = modelRowSelection[i] + diff;
                }
            }
            return newModelRowSelection;
        } else {
            if (pendingEvent.isRowsDeletedEvent()) {
                int firstDeletedRow = pendingEvent.getFirstRow();
                int lastDeletedRow = pendingEvent.getLastRow();
                // Example: rows 2..3 deleted gives diff 2, so {1,2,3,5} keeps 1, drops 2 and 3,
                // and shifts 5 to 3.
                int diff = lastDeletedRow - firstDeletedRow + 1;
                int insert = 0;
                int[] newModelRowSelection = new int[modelRowSelection.length];
                for (int i = 0; i < modelRowSelection.length; i++) {
                    if (modelRowSelection[i] < firstDeletedRow) {
                        newModelRowSelection[insert++] = modelRowSelection[i];
                    } else if (modelRowSelection[i] > lastDeletedRow) {
                        newModelRowSelection[insert++] = modelRowSelection[i] - diff;
                    }
                }
                // Trims the result to the count of rows kept, which is smaller when selected rows
                // were deleted.
                int[] trimmedModelRowSelection = new int[insert];
                System.arraycopy(newModelRowSelection, 0, trimmedModelRowSelection, 0, trimmedModelRowSelection.length);
                return trimmedModelRowSelection;
            } else {
                // Updates and any other event types return the same array unchanged.
                return modelRowSelection;
            }
        }
    }

    private static final String[] MESSAGES = { "".intern(), "".intern(), "".intern() };
}
