/*
 * Keeps the ordered list of columns for a table-like view and mirrors every change to a UI-side
 * counterpart through the inherited state and invoke calls, along with a list selection model of
 * selected column positions. Each mutator follows the same order: it updates the local list and
 * selection, pushes the change to the UI, then dispatches a column model event to listeners
 * registered under one shared key. uploadStateUI sends the whole state at once. Position in the
 * list is the view index, and the conversion methods map it to each column's own model index. The
 * nested dispatcher forwards calls to the enclosing model.
 */
package com.solvozo.base.application;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.application.event.ColumnModelEvent;
import com.solvozo.base.application.event.IColumnModelListener;
import com.solvozo.base.server.IDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public abstract class AbstractColumnModel extends ULCProxy {
    
    private static final long serialVersionUID = 1L;
    private static final Logger logger;
    /**
     * Text constants filled by the static initializer; entry 0 keys the column state and entry 4
     * keys the listener group used by registration and dispatch alike.
     */
    private static final String[] strings;
    /**
     * List order is the view order, so a column's list index is its view column index.
     */
    private final List<AbstractColumn> columns = new ArrayList<>();
    private final ULCListSelectionModel selectionModel;
    private boolean columnSelectionAllowed;
    private int columnMargin;

    protected AbstractColumnModel() {
        // Called from the constructor, so a subclass override runs before that subclass's own
        // fields are initialised.
        selectionModel = createListSelectionModel();
        this.columnSelectionAllowed = false;
        this.columnMargin = 1;
    }

    /**
     * Replaces the column order with the order of the given list.
     */
    protected void updateColumnOrder(List<AbstractColumn> columns) {
        // The list is cleared before copying, so the argument must not be this very list, or the
        // result is empty; no event is fired and the selection is not adjusted here.
        this.columns.clear();
        for (AbstractColumn column : columns) {
            this.columns.add(column);
        }
    }

    protected void addAbstractColumn(AbstractColumn column) {
        AssertUtilities.assertNotNull(column, strings[0]);
        if (logger.isFinerEnabled()) {
            logger.finer(String.format(strings[5], column));
        }
        this.columns.add(column);
        this.addStateUI(strings[0], column);
        // The event spans from 0 to the new last index; after adding a third column it carries (0,
        // 2).
        fireColumnAdded(new ColumnModelEvent(this, 0, getColumnCount() - 1));
    }

    public AbstractColumn getAbstractColumn(int columnIndex) {
        return this.columns.get(columnIndex);
    }

    protected int getAbstractColumnIndex(AbstractColumn column) {
        return this.columns.indexOf(column);
    }

    protected void removeAbstractColumn(AbstractColumn column) {
        // Lookup uses equals; a column not in the list is silently ignored.
        final int index = this.columns.indexOf(column);
        if (index == -1) {
            return;
        }
        if (logger.isFinerEnabled()) {
            logger.finer(String.format(strings[12], column));
        }
        // The index is dropped from the selection before the column leaves the list, while it
        // still names the removed column.
        selectionModel.removeIndexInterval(index, index);
        this.columns.remove(column);
        this.removeStateUI(strings[0], column);
        fireColumnRemoved(new ColumnModelEvent(this, index, 0));
    }

    protected void fireColumnAdded(ColumnModelEvent event) {
        this.dispatchEvent(strings[4], strings[7], event);
    }

    protected void fireColumnRemoved(ColumnModelEvent event) {
        this.dispatchEvent(strings[4], strings[6], event);
    }

    protected void fireColumnMoved(ColumnModelEvent event) {
        this.dispatchEvent(strings[4], strings[11], event);
    }

    protected ColumnModelEvent createColumnModelEvent(int oldColumn, int newColumn) {
        return new ColumnModelEvent(this, oldColumn, newColumn);
    }

    protected void processColumnModelEvent(String listenerMethod, String methodSignature, ColumnModelEvent event) {
        dispatchEvent(listenerMethod, methodSignature, event);
    }

    protected Class getColumnModelListenerClass() {
        return IColumnModelListener.class;
    }

    protected ULCListSelectionModel createListSelectionModel() {
        return new ULCListSelectionModel();
    }

    public int getColumnCount() {
        return this.columns.size();
    }

    public int getColumnIndex(Object columnIdentifier) {
        // A null identifier is rejected up front; if no column's identifier matches, an
        // IllegalArgumentException follows.
        AssertUtilities.assertNotNull(columnIdentifier, strings[9]);
        int index = 0;
        for (AbstractColumn column : this.columns) {
            if (columnIdentifier.equals(column.getIdentifier())) {
                return index;
            }
            index++;
        }
        throw new IllegalArgumentException(strings[10] + columnIdentifier + strings[8]);
    }

    public int getColumnMargin() {
        return this.columnMargin;
    }

    public Enumeration<AbstractColumn> getColumns() {
        return Collections.enumeration(this.columns);
    }

    public boolean getColumnSelectionAllowed() {
        return this.columnSelectionAllowed;
    }

    public int getSelectedColumnCount() {
        return selectionModel.getSelectedIndicesCount();
    }

    public int[] getSelectedColumns() {
        return selectionModel.getSelectedIndices();
    }

    public ULCListSelectionModel getSelectionModel() {
        return this.selectionModel;
    }

    /**
     * Sums only the column widths; the margin is not added.
     */
    public int getTotalColumnWidth() {
        int width = 0;
        for (AbstractColumn column : this.columns) {
            width += column.getWidth();
        }
        return width;
    }

    public void moveColumn(int oldIndex, int newIndex) {
        // Both indices must lie in [0, count); with three columns, moveColumn(0, 3) throws.
        if (oldIndex < 0 || oldIndex >= getColumnCount() || newIndex < 0 || newIndex >= getColumnCount()) {
            throw new IllegalArgumentException(strings[13]);
        }
        if (oldIndex == newIndex) {
            return;
        }

        AbstractColumn column = columns.get(oldIndex);

        if (logger.isFinerEnabled()) {
            logger.finer(String.format(strings[14], column, oldIndex, newIndex));
        }
        // inform the UI
        invokeUI(strings[15], new Object[] { oldIndex, newIndex });

        // Only the moved column's own selection is carried over; other selected indices are left
        // as they were.
        boolean oldIsSelected = selectionModel.isSelectedIndex(oldIndex);
        if (oldIsSelected) {
            // the selection follows the moved column
            selectionModel.removeSelectionInterval(oldIndex, oldIndex);
        }
        // Remove-then-insert shifts the columns in between; moving index 0 to 2 in [A, B, C] gives
        // [B, C, A], and a selected A ends up selected at 2.
        columns.remove(oldIndex);
        columns.add(newIndex, column);
        if (oldIsSelected) {
            selectionModel.addSelectionInterval(newIndex, newIndex);
        }
        fireColumnMoved(new ColumnModelEvent(this, oldIndex, newIndex));
    }

    public void setColumnMargin(int margin) {
        // The value stored is whatever setStateUI returns for the old and new margin.
        this.columnMargin = setStateUI(strings[3], this.columnMargin, margin);
    }

    public void setColumnSelectionAllowed(boolean flag) {
        this.columnSelectionAllowed = setStateUI(strings[2], this.columnSelectionAllowed, flag);
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        addStatesUI(strings[0], this.columns);
        // The defaults given here, 1 and false, match the constructor's initial values.
        setStateUI(strings[3], 1, getColumnMargin());
        setStateUI(strings[2], false, getColumnSelectionAllowed());
        setStateUI(strings[1], getSelectionModel());
    }

    public void addColumnModelListener(IColumnModelListener listener) {
        addListener(strings[4], listener);
    }

    public void removeColumnModelListener(IColumnModelListener listener) {
        removeListener(strings[4], listener);
    }

    public IColumnModelListener[] getColumnModelListeners() {
        return getListeners(strings[4], IColumnModelListener.class);
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new AbstractColumnModelDispatcher();
    }

    /**
     * The cast to T is unchecked, so a wrong element type only fails later where an element is
     * used.
     */
    static <T extends AbstractColumn> List<T> getColumnsForIndices(AbstractColumnModel columnModel, int[] columnIndices) {
        List<T> result = new ArrayList<T>(columnIndices.length);
        for (int i = 0; i < columnIndices.length; i++) {
            result.add((T) columnModel.getAbstractColumn(columnIndices[i]));
        }
        return result;
    }

    static int[] convertColumnIndicesToModel(AbstractColumnModel columnModel, int[] columnIndices) {
        int[] result = new int[columnIndices.length];
        for (int i = 0; i < result.length; i++) {
            // Each entry goes through convertColumnIndexToModel, so negative entries pass through
            // unchanged.
            result[i] = columnModel.convertColumnIndexToModel(columnIndices[i]);
        }
        return result;
    }

    static <T extends AbstractColumn> int[] getColumnIds(List<T> columns) {
        final int[] result = new int[columns.size()];
        int i = 0;
        for (AbstractColumn column : columns) {
            result[i++] = column.getId();
        }
        return result;
    }

    public int convertColumnIndexToModel(int viewColumnIndex) {
        // Negative indices such as -1 are returned as-is; an index at or past the count throws
        // from the list lookup.
        if (viewColumnIndex < 0) {
            return viewColumnIndex;
        }
        return getAbstractColumn(viewColumnIndex).getModelIndex();
    }

    public int convertColumnIndexToView(int modelColumnIndex) {
        if (modelColumnIndex < 0) {
            return modelColumnIndex;
        }
        // A linear scan that returns the first view position whose model index matches, or -1 when
        // none does.
        for (int i = 0; i < getColumnCount(); i++) {
            int mIndex = getAbstractColumn(i).getModelIndex();
            if (mIndex == modelColumnIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each method forwards to the enclosing model, so subclass overrides of those methods take
     * effect through the dispatcher.
     */
    public class AbstractColumnModelDispatcher extends ULCProxyDispatcher {
        private static final long serialVersionUID = 1L;

        protected AbstractColumnModelDispatcher() {
            super();
        }

        public final void updateColumnOrder(List<AbstractColumn> columns) {
            AbstractColumnModel.this.updateColumnOrder(columns);
        }

        public final ColumnModelEvent createColumnModelEvent(int oldColumn, int newColumn) {
            return AbstractColumnModel.this.createColumnModelEvent(oldColumn, newColumn);
        }

        public final void processColumnModelEvent(String listenerMethod, String methodSignature, ColumnModelEvent event) {
            AbstractColumnModel.this.processColumnModelEvent(listenerMethod, methodSignature, event);
        }

        public final Class getColumnModelListenerClass() {
            return AbstractColumnModel.this.getColumnModelListenerClass();
        }
    }

    static {
        // Builds each of the sixteen constants by XOR-ing its characters with a five-value
        // repeating key and interning the result; the logger is created after the array is
        // assigned.
        String[] decoded = new String[16];
        for (int decodedIndex = 0; decodedIndex < decoded.length; decodedIndex++) {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 14;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 72;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 23;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[decodedIndex] = new String(chars).intern();
        }
        strings = decoded;
        logger = Logger.getLogger(AbstractColumnModel.class);
    }
}
