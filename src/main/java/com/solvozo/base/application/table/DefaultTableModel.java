package com.solvozo.base.application.table;

import com.solvozo.base.application.event.TableModelEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is an implementation of ITableModel that uses a random-access list of
 * lists of objects to store and retrieve the cell data for the model.
 *
 */
public class DefaultTableModel<T> extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    private final List<List<T>> rows = new ArrayList<List<T>>();
    private final List<String> columnNames;
    private static final String INSERT_ERROR_MESSAGE = decode("");

    // XOR-decodes a string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static <T> List<List<T>> toList(T[][] data) {
        List<List<T>> result = new ArrayList<List<T>>(data.length);
        for (int i = 0; i < data.length; i++) {
            result.add(Arrays.asList(data[i]));
        }
        return result;
    }

    public DefaultTableModel() {
        this(new ArrayList<List<T>>(), new ArrayList<String>());
    }

    /**
     * Creates a new <code>DefaultTableModel</code> and initializes the cells. The data param is an array of arrays
     * giving the initial value of each cell, one array per row.
     *
     * @param data
     *            matrix of data for each cell.
     * @param columnNames
     *            name of colums.
     */
    public DefaultTableModel(T[][] data, String columnNames[]) {
        this(toList(data), Arrays.asList(columnNames));
    }

    /**
     * Creates a new <code>DefaultTableModel</code> and initializes the cells. Each row must have as many values as there are column names.
     *
     * @param data
     *            a list with one item per row, each item is a list which specifies the initial value for each column for that row.
     * @param columnNames
     *            name of colums.
     */
    public DefaultTableModel(List<List<T>> data, List<String> columnNames) {
        super();
        this.columnNames = new ArrayList<String>(columnNames);
        for (List<T> row : data) {
            addRow(row);
        }
    }

    /**
     * Adds a row to the end of the model.
     *
     * @param row
     *            a <code>List</code> with the values for each column.
     */
    public void addRow(List<T> row) {
        insertRow(getRowCount(), row);
    }

    @SuppressWarnings("unchecked")
    public void addRow(T[] row) {
        insertRow(getRowCount(), row);
    }

    @Override
    public int getColumnCount() {
        return this.columnNames.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return this.columnNames.get(columnIndex);
    }

    @Override
    public int getRowCount() {
        return this.rows.size();
    }

    @Override
    public Object getValueAt(int aRow, int aColumn) {
        List<T> row = this.rows.get(aRow);
        return row.get(aColumn);
    }

    /**
     * Inserts a row at <code>row</code> in the model. Notification of the row being added
     * will be generated.
     *
     * @param row
     *            row index where the new row will be added.
     * @param rowData
     *            A list with the values for each column.
     * @throws IllegalArgumentException if the number of values differs from the number of columns.
     */
    public void insertRow(int row, List<T> rowData) {
        if (rowData.size() != this.columnNames.size()) {
            throw new IllegalArgumentException(INSERT_ERROR_MESSAGE);
        }
        this.rows.add(row, new ArrayList<T>(rowData));
        fireTableRowsInserted(row, row);
    }

    @SuppressWarnings("unchecked")
    public void insertRow(int row, T[] dataVector) {
        insertRow(row, Arrays.asList(dataVector));
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    public void removeRow(int row) {
        this.rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    /**
     * Remove rows in range [fromRow, toRow]
     */
    public void removeRows(int fromRow, int toRow) {
        for (int row = toRow; row >= fromRow; row--) {
            this.rows.remove(row);
        }
        fireTableRowsDeleted(fromRow, toRow);
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        this.rows.get(row).set(col, cast(value));
        fireTableChanged(new TableModelEvent(this, row, row, col));
    }

    @SuppressWarnings("unchecked")
    private T cast(Object value) {
        return (T) value;
    }
}
