package com.solvozo.base.application.table;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.event.ITableModelListener;
import com.solvozo.base.application.event.TableModelEvent;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractTableModel implements ITableModel {

    private static final long serialVersionUID = 1L;
    private final CopyOnWriteArrayList<ITableModelListener> listeners = new CopyOnWriteArrayList<ITableModelListener>();
    private static final String[] MESSAGES = { decode(""), decode("") };

    // XOR-decodes a string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected AbstractTableModel() {
        // empty
    }

    /**
     * Convenience function for adding a <code>ITableModelListener</code> to this model.
     */
    @Override
    public void addTableModelListener(ITableModelListener listener) {
        AssertUtilities.assertNotNull(listener, MESSAGES[0]);
        getTableModelListenerList().addIfAbsent(listener);
    }

    /**
     * Convenience function for removing a <code>ITableModelListener</code> from this model.
     */
    @Override
    public void removeTableModelListener(ITableModelListener listener) {
        AssertUtilities.assertNotNull(listener, MESSAGES[0]);
        getTableModelListenerList().remove(listener);
    }

    protected CopyOnWriteArrayList<ITableModelListener> getTableModelListenerList() {
        return listeners;
    }

    /**
     * Returns an array of all the <code>TableModelListener</code>s added to this table model with <code>addTableModelListener</code>.
     * 
     * @return all of the <code>TableModelListener</code>s added to this table model, or an empty array if no listeners have been added.
     */
    public ITableModelListener[] getTableModelListeners() {
        return getTableModelListenerList().toArray(ITableModelListener.TABLE_MODEL_LISTENER_EMPTY_ARRAY);
    }

    /**
     * This empty implementation is provided so users don't have to implement this method if their data model is not editable.
     * 
     * @see ITableModel#isCellEditable
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * This empty implementation is provided so users don't have to implement this method if their data model is not editable.
     * 
     * @see ITableModel#setValueAt
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * The default implementation of this method iterates over every column's name and returns the index of the first column which matches columnName, or -1 if none matches. The search is case sensitive.
     */
    public int findColumn(String columnName) {
        for (int col = 0; col < getColumnCount(); col++) {
            if (columnName.equals(getColumnName(col))) {
                return col;
            }
        }
        return -1;
    }

    /**
     * Returns <code>Object.class</code> regardless of <code>columnIndex</code>.
     * 
     * @param columnIndex the column being queried
     * @return the Object.class
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return Object.class;
    }

    /**
     * Returns a default name for the column using spreadsheet conventions: A, B, C, ... Z, AA, AB, etc. If <code>column</code> is negative, returns an empty string.
     * 
     * @param column the column being queried
     * @return a string containing the default name of <code>column</code>
     */
    @Override
    public String getColumnName(int column) {
        String result = "";
        for (; column >= 0; column = column / 26 - 1) {
            result = (char) ((char) (column % 26) + 'A') + result;
        }
        return result;
    }

    public void fireTableDataChanged() {
        fireTableChanged(new TableModelEvent(this));
    }

    public void fireTableStructureChanged() {
        fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
    }

    public void fireTableRowsInserted(int firstRow, int lastRow) {
        fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }

    public void fireTableRowsUpdated(int firstRow, int lastRow) {
        fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
    }

    public void fireTableRowsDeleted(int firstRow, int lastRow) {
        fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
    }

    public void fireTableCellUpdated(int row, int column) {
        fireTableChanged(new TableModelEvent(this, row, row, column));
    }

    public void fireTableChanged(TableModelEvent event) {
        AssertUtilities.assertNotNull(event, MESSAGES[1]);
        for (ITableModelListener listener : getTableModelListenerList()) {
            listener.tableChanged(event);
        }
    }
}
