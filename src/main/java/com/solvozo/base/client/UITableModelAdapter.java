/*
 * Implements Swing's TableModel on top of a TableCache that stores, per cell, a value together
 * with an editable flag, while row count, column count, names and classes are set from outside
 * through setters. Incoming cell data goes through setData into the cache and is announced to the
 * registered TableModelListeners. Structural changes go through tableChanged, which notifies the
 * server-table listeners first (the cache is one of them) and only then the Swing listeners, so
 * the cache has handled the event before views read cells. User edits in setValueAt update the
 * cache, record the position as dirty and register the adapter with the session, and
 * flushDirtyData later sends every dirty cell in one invokeULC call. preInitializeState creates
 * the cache, so it must run before any cell is read or written.
 */
package com.solvozo.base.client;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.solvozo.base.client.util.ChangedSupport;
import com.solvozo.base.client.util.IChangedListener;
import com.solvozo.base.client.util.IHasChangedSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class UITableModelAdapter extends UIProxy implements TableModel, IDirtyDataOwner, IHasChangedSource {
	// states
	private final List<TableModelListener> tableModelListeners = new ArrayList<TableModelListener>();
	/**
	 * Notified by fireServerTableChanged before the Swing listeners; preInitializeState adds the
	 * cache here.
	 */
	private final List<IServerTableModelListener> serverTableModelListeners = new ArrayList<>();
	private final ChangedSupport changedSupport = new ChangedSupport();

	/**
	 * Null until preInitializeState runs; every cell accessor dereferences it without a check.
	 */
	private TableCache cache;

	/**
	 * Both counts are whatever was last pushed in, not values derived from the cache contents.
	 */
	private int columnCount;
	private int rowCount;
	private Class[] columnClasses;
	private String[] columnNames;
	/**
	 * A set, so editing the same cell twice before a flush records it once; this relies on
	 * CellPosition's equals and hashCode.
	 */
	private final Set<CellPosition> dirtyCells = new HashSet<>();
	public UITableModelAdapter() {

	}

	@Override
	protected Object createBasicObject(Object[] arguments) {
		// The adapter itself serves as the basic object, so no separate Swing object is created
		// for it.
		return this;
	}

	@Override
	public void addHasChangedListener(final IChangedListener listener) {
		changedSupport.addChangedListener(listener);
	}

	@Override
	public void removeHasChangedListener(final IChangedListener listener) {
		changedSupport.removeChangedListener(listener);
	}

	@Override
	public List<IChangedListener> getHasChangedListeners() {
		return changedSupport.getChangedListeners();
	}

	protected void fireHasChangedEvent() {
		// Changed listeners hear of every local edit, since setValueAt calls this after updating
		// the cache.
		changedSupport.fireChanged();
	}

	@Override
	protected void preInitializeState() {
		super.preInitializeState();

		cache = new TableCache(LOOKUP[0]);
		// Registering the cache right after creating it lets events passed to tableChanged reach
		// it.
		addServerTableModelListener(cache);
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}

	public void setColumnClasses(String[] columnClassNames) {
		// The array length follows the number of names passed, not columnCount.
		columnClasses = new Class[columnClassNames.length];
		for (int i = 0; i < columnClasses.length; i++) {
			columnClasses[i] = ClassUtilities.forName(columnClassNames[i]);
		}
	}

	/**
	 * rows is an inclusive pair {first, last}, columns lists column indices, and values and
	 * editables are flat lists in row-major order; for rows {3, 4} and columns {0, 2}, index 0
	 * fills (3,0), 1 fills (3,2), 2 fills (4,0) and 3 fills (4,2), so each list needs (rows[1] -
	 * rows[0] + 1) * columns.length entries.
	 */
	public void setData(int[] rows, int[] columns, List<Object> values, List<Boolean> editables) {
		int index = 0;
		for (int r = rows[0]; r <= rows[1]; r++) {
			for (int c = 0; c < columns.length; c++) {
				Object value = values.get(index);
				Boolean editable = editables.get(index);
				index++;
				cache.setValueAt(new CellValue(value, editable), r, columns[c]);
			}
		}

		// Fire an event describing the data that has changed
		int columnsEnd = (columns.length == 1) ? columns[0] : TableModelEvent.ALL_COLUMNS;
		// A TableModelEvent names a single column or all of them, so with two or more columns sent
		// the event covers every column.
		fireTableChanged(new TableModelEvent(this, rows[0], rows[1], columnsEnd));
	}

	public void tableChanged(int rowFirst, int rowLast, int column, int type, int rowCount, int columnCount) {
		// The counts are stored before any event is fired, so listeners that query getRowCount or
		// getColumnCount during the event see the new size.
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		TableModelEvent event = new TableModelEvent(this, rowFirst, rowLast, column, type);
		fireServerTableChanged(event);
		fireTableChanged(event);
	}

	public void requestData(int[] rows, int[] columns) {
		// Sends the requested rows and columns through invokeULC; the cache is not touched here.
		invokeULC(LOOKUP[5], new Object[] { rows, columns });
	}

	@Override
	protected int getDefaultEventDeliveryMode() {
		return 2;
	}

	// dynamic

	@Override
	public int getRowCount() {
		return rowCount;
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public Object getValueAt(int rowindex, int columnindex) {
		// A cell the cache does not report as valid reads as null; the cast matches what setData
		// and setValueAt store, which are CellValue instances.
		return cache.isValueAtValid(rowindex, columnindex) ? ((CellValue) cache.getValueAt(rowindex, columnindex)).getValue() : null;
	}

	@Override
	public String getColumnName(int columnIndex) {
		// No bounds check: an index beyond the array from setColumnNames throws.
		return columnNames[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnClasses[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Cells not yet valid report as not editable, so editing cannot start on a cell whose data
		// has not arrived.
		return cache.isValueAtValid(rowIndex, columnIndex) ? ((CellValue) cache.getValueAt(rowIndex, columnIndex)).isEditable() : false;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Marks the cell dirty and registers with the session before changing the cache, then
		// reuses the editable flag of the cell's current CellValue, since the editor only supplies
		// the value.
		dirtyCells.add(new CellPosition(rowIndex, columnIndex));
		getSession().addDirtyDataOwner(this);
		CellValue oldValue = (CellValue) cache.getValueAt(rowIndex, columnIndex);
		CellValue newValue = new CellValue(aValue, oldValue.isEditable());
		cache.setValueAt(newValue, rowIndex, columnIndex);
		// Order of notification: Swing views first, then changed listeners, then
		// fireModelUpdateULC.
		fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, columnIndex, TableModelEvent.UPDATE));
		fireHasChangedEvent();
		fireModelUpdateULC();
	}

	@Override
	public void addTableModelListener(TableModelListener listener) {
		// Null listeners are rejected through AssertUtilities instead of being stored.
		AssertUtilities.assertNotNull(listener, LOOKUP[1]);
		tableModelListeners.add(listener);
	}

	@Override
	public void removeTableModelListener(TableModelListener listener) {
		AssertUtilities.assertNotNull(listener, LOOKUP[1]);
		tableModelListeners.remove(listener);
	}

	public TableModelListener[] getTableModelListeners() {
		return tableModelListeners.toArray(new TableModelListener[tableModelListeners.size()]);
	}
	
    protected void fireTableChanged(TableModelEvent e) {
        AssertUtilities.assertNotNull(e, LOOKUP[4]);
        // Dispatching over a copied array lets a listener add or remove listeners during the event
        // without disturbing this loop.
        TableModelListener[] listeners = tableModelListeners.toArray(new TableModelListener[tableModelListeners.size()]);
        for (int i = 0; i < listeners.length; i++) {
        	listeners[i].tableChanged(e);
        }
    }	
    
	// ----------------------------------------------------------------------
	// other / IDirtyDataOwner
	// ----------------------------------------------------------------------
	@Override
	public void flushDirtyData() {
		// Nothing is sent when no cell has been edited since the last flush.
		if (dirtyCells.isEmpty()) {
			return;
		}
		// Three parallel arrays in which index i describes one cell; their order is the HashSet's
		// iteration order, which is unspecified.
		int[] rows = new int[dirtyCells.size()];
		int[] columns = new int[dirtyCells.size()];
		Object[] values = new Object[dirtyCells.size()];
		int i = 0;
		for (CellPosition cellPosition : dirtyCells) {
			// The value is read from the cache at flush time, so several edits to one cell send
			// only the latest.
			Object value = ((CellValue) cache.getValueAt(cellPosition.getRowIndex(), cellPosition.getColumnIndex())).getValue();
			rows[i] = cellPosition.getRowIndex();
			columns[i] = cellPosition.getColumnIndex();
			values[i] = value;
			i++;
		}
		invokeULC(LOOKUP[2], new Object[] { rows, columns, values });
		// Cleared only after invokeULC returns; if that call throws, the dirty positions are kept.
		dirtyCells.clear();
	}

	// ----------------------------------------------------------------------
	// cache management
	// ----------------------------------------------------------------------

	public boolean isValueUpToDate(int r, int c) {
		// These three methods delegate to the cache, exposing its validity tracking to callers.
		return cache.isValueAtValid(r, c);
	}

	public int[] getInvalidRowRange(int r0, int r1, int[] searchResult) {
		return cache.getInvalidRowRange(r0, r1, searchResult);
	}

	public int[] getInvalidColumns(int r0, int r1, int[] searchResult) {
		return cache.getInvalidColumns(r0, r1, searchResult);
	}

	// ----------------------------------------------------------------------
	// cache listener registry
	// ----------------------------------------------------------------------

	public void addServerTableModelListener(IServerTableModelListener listener) {
		AssertUtilities.assertNotNull(listener, LOOKUP[3]);
		serverTableModelListeners.add(listener);
	}

	public void removeServerTableModelListener(IServerTableModelListener listener) {
		AssertUtilities.assertNotNull(listener, LOOKUP[3]);
		serverTableModelListeners.remove(listener);
	}

	public IServerTableModelListener[] getServerTableModelListeners() {
		return serverTableModelListeners.toArray(new IServerTableModelListener[serverTableModelListeners.size()]);
	}
	
    protected void fireServerTableChanged(TableModelEvent e) {
        AssertUtilities.assertNotNull(e, LOOKUP[4]);
        
        // Same copy-before-dispatch as fireTableChanged.
        IServerTableModelListener[] listeners = serverTableModelListeners.toArray(new IServerTableModelListener[serverTableModelListeners.size()]);
        for (int i = 0; i < listeners.length; i++) {
        	listeners[i].serverTableChanged(e);
        }
    }

	// ----------------------------------------------------------------------
	// data types
	// ----------------------------------------------------------------------

	private static class CellValue {
		/**
		 * Immutable: an edit replaces the whole CellValue rather than changing it.
		 */
		private final Object value;
		private final boolean editable;

		public CellValue(Object value, boolean editable) {
			this.value = value;
			this.editable = editable;
		}

		public Object getValue() {
			return value;
		}

		public boolean isEditable() {
			return editable;
		}
	}

	private static class CellPosition {
		private final int rowIndex;
		private final int columnIndex;

		public CellPosition(int rowIndex, int columnIndex) {
			this.rowIndex = rowIndex;
			this.columnIndex = columnIndex;
		}

		public int getRowIndex() {
			return rowIndex;
		}

		public int getColumnIndex() {
			return columnIndex;
		}

		@Override
		public int hashCode() {
			// Row in the low bits, column shifted left by 24; row 5, column 2 gives 5 | 33554432 =
			// 33554437. Rows of 2^24 or more overlap the column bits, which only causes hash
			// collisions, since equals still compares both indices.
			return rowIndex | (columnIndex << 24);
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof CellPosition) {
				CellPosition other = (CellPosition) obj;
				return other.columnIndex == columnIndex && other.rowIndex == rowIndex;
			} else {
				return false;
			}
		}

	}

	// ----------------------------------------------------------------------
	// string obfuscation
	// ----------------------------------------------------------------------

	private static final String[] LOOKUP = new String[6];
	static {
		// Each pass XORs the characters of s with a five-entry key cycle chosen by position and
		// interns the result into LOOKUP[u]; the switch then moves r from -1 up to 4, filling
		// slots 0 to 5, case 4 leaves the loop, and any other r reaches the throw.
		String s = "";
		String[] t = LOOKUP;
		int u = 0, r = -1, i, l;
		loop: while (true) {
			char[] c = s.toCharArray();
			for (i = 0, l = c.length; i < l; i++)
				c[i] ^= i % 5 == 0 ? '1' : i % 5 == 1 ? '-' : i % 5 == 2 ? ']' : i % 5 == 3 ? '<' : ' ';
			t[u] = new String(c).intern();
			switch (r) {
			case -1:
				r = 0;
				t = LOOKUP;
				u = 1;
				s = "";
				continue loop;
			case 0:
				r = 1;
				t = LOOKUP;
				u = 2;
				s = "";
				continue loop;
			case 1:
				r = 2;
				t = LOOKUP;
				u = 3;
				s = "";
				continue loop;
			case 2:
				r = 3;
				t = LOOKUP;
				u = 4;
				s = "";
				continue loop;
			case 3:
				r = 4;
				t = LOOKUP;
				u = 5;
				s = "";
				continue loop;
			case 4:
				break loop;
			}
			throw new RuntimeException(String.valueOf(r));
		}
	}
}
