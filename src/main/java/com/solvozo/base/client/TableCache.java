package com.solvozo.base.client;

import com.valnevo.common.logging.Logger;

import javax.swing.event.TableModelEvent;

/**
 * TableCache holds the data of a {@link javax.swing.table.TableModel} and is
 * updated by the server side table model events.
 */
public class TableCache implements IServerTableModelListener
{

    // texts used for naming and tracing, stored XOR-encoded
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    private static final Logger logger = Logger.getLogger(TableCache.class);
    private final String name;
    private RowCache rows = new RowCache();

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 61;
                break;
            case 1:
                key = 4;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 98;
                break;
            default:
                key = 67;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TableCache()
    {
        this(STRINGS[0]); //$NON-NLS-1$
    }

    public TableCache(String name)
    {
        this.name = name;
    }

    /**
     * Returns the value for the given cell.
     * 
     * @param row the row for the value.
     * @param column the column for the value.
     * @return the value for the cell.
     */
    public void clear()
    {
        rows = new RowCache();
    }

    public Object getValueAt(int row, int column)
    {
        return rows.getValueAt(row, column);
    }

    /**
     * Sets the value for the given cell.
     * 
     * @param value the value to be cached for the given cell.
     * @param row the row of the cell.
     * @param column the column of the cell.
     */
    public void setValueAt(final Object value, final int row, final int column)
    {
        rows.setValueAt(value, row, column);
    }

    /**
     * Returns true iff the value (even null) in the given cell is valid
     * (attribute wasn't invalidated beforehand).
     * 
     * @param row the row of the value in question.
     * @param column the column of the value in question.
     * @return true if the cached value is considered valid; false otherwise.
     */
    public boolean isValueAtValid(int row, int column)
    {
        return rows.isValueAtValid(row, column);
    }

    /**
     * Returns the invalid rows in the row range [beginRow, endRow].
     * 
     * @param beginRow the index of the first row to investigate.
     * @param endRow   the index of the last row to investigate.
     * @return the invalid rows.
     */
    public int[] getInvalidRowRange(int beginRow, int endRow, int[] subInvalidRowRangeLengths)
    {
        return rows.getInvalidRowRange(beginRow, endRow, subInvalidRowRangeLengths);
    }

    /**
     * Returns the invalid columns in the row range [startRow, endRow].
     * 
     * @param startRow the index of the first row.
     * @param endRow   the index of the last row.
     * @return the invalid columns.
     */
    public int[] getInvalidColumns(int startRow, int endRow, int[] subInvalidColumnRangeLengths)
    {
        return rows.getInvalidColumns(startRow, endRow, subInvalidColumnRangeLengths);
    }

    @Override
    public void serverTableChanged(final TableModelEvent e)
    {
        int firstRow = e.getFirstRow();
        int lastRow = e.getLastRow();
        int column = e.getColumn();


        switch (e.getType())
        {
        case TableModelEvent.INSERT:
            rows.insertRows(firstRow, lastRow);
            break;
        case TableModelEvent.DELETE:
            rows.removeRows(firstRow, lastRow);
            break;
        case TableModelEvent.UPDATE:
            if (column == TableModelEvent.ALL_COLUMNS)
            {
                if (firstRow == TableModelEvent.HEADER_ROW)
                {
                    rows = new RowCache();
                }
                else
                {
                    rows.invalidate(firstRow, lastRow, TableModelEvent.ALL_COLUMNS);
                }
            }
            else if (firstRow == TableModelEvent.ALL_COLUMNS)
            {
                // column has changed for all rows
                rows.invalidate(0, Integer.MAX_VALUE, column);
            }
            else
            { // column changed within some row scope
                rows.invalidate(firstRow, lastRow, column);
            }
            break;
        }

        if (logger.isFineEnabled())
        {

            logger.fine(String.format(STRINGS[8], getName(), toString(e)));

        }
    }

    /**
     * Returns a string representation of the given TableModelEvent useful for
     * tracing
     */
    public static String toString(TableModelEvent e)
    {
        return e.getClass().getSimpleName() + STRINGS[4] + typeToString(e.getType()) + STRINGS[7] + columnToString(e.getColumn()) + STRINGS[6] + rowToString(e.getFirstRow())
                + STRINGS[5] + e.getLastRow() + "";
    }

    private static String rowToString(int row)
    {
        switch (row)
        {
        case TableModelEvent.HEADER_ROW:
            return STRINGS[3];
        default:
        }
        return String.valueOf(row);
    }

    private static String columnToString(int column)
    {
        switch (column)
        {
        case TableModelEvent.ALL_COLUMNS:
            return STRINGS[2];
        default:
        }
        return String.valueOf(column);
    }

    private static String typeToString(int type)
    {
        switch (type)
        {
        case TableModelEvent.DELETE:
            return STRINGS[10];
        case TableModelEvent.UPDATE:
            return STRINGS[9];
        case TableModelEvent.INSERT:
            return STRINGS[11];
        default:
        }
        throw new IllegalArgumentException(String.format(STRINGS[12], type));
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + STRINGS[1] + getName() + "";
    }

}
