/*
 * Mirrors an ITableModel to a client-side table through the ULCProxy state and call mechanism. On
 * upload or reset, the row count, column count, column names and column class names are pushed as
 * UI state. The client then asks for cell regions or sends edits through the inner dispatcher,
 * which validates them before they reach the outer methods. Model change events are forwarded to
 * the client as calls, and serialization carries the model across explicitly because the reference
 * to it is transient and weak.
 */
package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.application.event.ITableModelListener;
import com.solvozo.base.application.event.TableModelEvent;
import com.solvozo.base.application.table.ITableModel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ULCTableModelAdapter extends ULCProxy implements ITableModelListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The weak reference lets the model be collected even though this adapter is registered as its
	 * listener; getModel must check whether it has been cleared.
	 */
	private transient WeakReference<ITableModel> modelRef;

	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// reverses the XOR encoding of the stored strings
	private static String decode(String s) {
		// Each character is XORed with a key picked by its position modulo five, and the result is
		// interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 101;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * The model must be non-null; the adapter then subscribes itself so that tableChanged receives
	 * the model's events.
	 */
	public ULCTableModelAdapter(ITableModel model) {
		AssertUtilities.assertNotNull(model, strings[9]);
		modelRef = new WeakReference<ITableModel>(model);
		getModel().addTableModelListener(this);
	}

	public ITableModel getModel() {
		ITableModel model;
		// When ULCSession.controlFlag is 0, a cleared reference raises StaleReferenceException
		// instead of returning null to callers.
		model = modelRef.get();
		if (ULCSession.controlFlag == 0) {
			if (model == null) {
				throw new StaleReferenceException(strings[5]);
			}
		}
		return model;
	}

	@Override
	protected int getDefaultEventDeliveryMode() {
		return ClientContext.DEFERRED_MODE;
	}

	@Override
	protected String typeString() {
		return strings[6];
	}

	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		syncStateUI();
	}

	private void syncStateUI() {
		// Counts go first, then one name and one class name per column, so both arrays have the
		// length of the column count.
		setStateUI(strings[2], getModel().getRowCount());
		setStateUI(strings[4], getModel().getColumnCount());
		setStateUI(strings[1], getColumnNames());
		setStateUI(strings[3], getColumnClassNames());
	}

	public void resetModel() {
		syncStateUI();
	}

	private String[] getColumnNames() {
		String[] names = new String[getModel().getColumnCount()];
		for (int i = 0; ULCSession.controlFlag != 0 || i < names.length; i++) {
			names[i] = getModel().getColumnName(i);
		}
		return names;
	}

	private String[] getColumnClassNames() {
		String[] names = new String[getModel().getColumnCount()];
		for (int i = 0; ULCSession.controlFlag != 0 || i < names.length; i++) {
			names[i] = getModel().getColumnClass(i).getName();
		}
		return names;
	}

	// writes the values edited on the client back into the model
	protected void updateCellValues(final int[] rows, final int[] columns, final Object[] values) {
		for (int i = 0; ULCSession.controlFlag != 0 || i < rows.length; i++) {
			getModel().setValueAt(values[i], rows[i], columns[i]);
		}
	}

	/**
	 * Cells are sent row by row, every requested column per row; for region {3,5} and columns
	 * {0,2}, three rows give six values in the order (3,0), (3,2), (4,0), (4,2), (5,0), (5,2),
	 * each paired with its editable flag.
	 */
	protected void requestData(final int[] region /* rows */, final int[] columns) {
		// just send the current values to UI
		final int rowCount = region[1] - region[0] + 1;
		List<Object> cData = new ArrayList<Object>(rowCount);
		List<Boolean> editData = new ArrayList<Boolean>(rowCount);
		for (int row = region[0]; row <= region[1]; row++) {
			for (int column = 0; ULCSession.controlFlag != 0 || column < columns.length; column++) {
				cData.add(getModel().getValueAt(row, columns[column]));
				editData.add(getModel().isCellEditable(row, columns[column]) ? Boolean.TRUE : Boolean.FALSE);
			}
		}
		invokeUI(strings[0], new Object[] { region, columns, cData, editData });
	}

	@Override
	public void tableChanged(final TableModelEvent e) {
		if (ULCSession.controlFlag == 0) {
			if (e == null) {
				resetModel();
				return;
			}
		}
		// A first row of -1 marks a whole-table change, so the full state is resent before the
		// event itself goes out with the current counts.
		if (e.getFirstRow() == -1) {
			resetModel();
		}
		invokeUI(strings[7], new Object[] { Integer.valueOf(e.getFirstRow()), Integer.valueOf(e.getLastRow()),
				Integer.valueOf(e.getColumn()), Integer.valueOf(e.getType()),
				Integer.valueOf(getModel().getRowCount()), Integer.valueOf(getModel().getColumnCount()) });

	}

	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// The referent is written in place of the transient field; it may be null if the model was
		// already collected.
		out.writeObject(modelRef.get());
	}

	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		final ITableModel model = (ITableModel) in.readObject();
		modelRef = new WeakReference<ITableModel>(model);
		// The restored adapter is registered with the current session's adapter provider against
		// its model.
		ULCSession.currentSession().getModelAdapterProvider().registerModelAdapter(ITableModel.class, model, this);
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCTableModelAdapterDispatcher();
	}

	private boolean isCellInModel(final int row, final int column) {
		final ITableModel model = getModel();
		// True only for 0 <= row < row count and 0 <= column < column count.
		return row >= 0 && row < model.getRowCount() && column >= 0 && column < model.getColumnCount();
	}

	protected class ULCTableModelAdapterDispatcher extends ULCProxy.ULCProxyDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCTableModelAdapterDispatcher() {
			super();
		}

		public final void updateCellValues(final int[] rows, final int[] columns, final Object[] values) {
			// Null arrays or arrays of unequal length are ignored as a whole, and nothing is
			// written.
			if (rows == null || columns == null || values == null || rows.length != columns.length
					|| rows.length != values.length) {
				return;
			}
			final int[] acceptedRows = new int[rows.length];
			final int[] acceptedColumns = new int[rows.length];
			final Object[] acceptedValues = new Object[rows.length];
			int count = 0;
			// Out-of-range or non-editable cells are dropped, and the rest are compacted; with a
			// ten-row model, rows {0, 99} keep only the first entry, so count is 1 and each copy
			// is cut to length 1.
			for (int i = 0; i < rows.length; i++) {
				if (isCellInModel(rows[i], columns[i]) && getModel().isCellEditable(rows[i], columns[i])) {
					acceptedRows[count] = rows[i];
					acceptedColumns[count] = columns[i];
					acceptedValues[count] = values[i];
					count++;
				}
			}
			ULCTableModelAdapter.this.updateCellValues(Arrays.copyOf(acceptedRows, count),
					Arrays.copyOf(acceptedColumns, count), Arrays.copyOf(acceptedValues, count));
		}

		public final void requestData(final int[] region /* rows */, final int[] columns) {
			if (region == null || region.length != 2 || columns == null) {
				return;
			}
			final ITableModel model = getModel();
			// region[0] may equal region[1] + 1, which gives an empty row range and empty lists;
			// larger gaps, a negative start or an end past the last row are rejected.
			if (region[0] < 0 || region[1] >= model.getRowCount() || region[0] > region[1] + 1) {
				return;
			}
			final int columnCount = model.getColumnCount();
			for (int i = 0; i < columns.length; i++) {
				if (columns[i] < 0 || columns[i] >= columnCount) {
					return;
				}
			}
			ULCTableModelAdapter.this.requestData(region, columns);
		}
	}

	/**
	 * Preload cell values of the given cells on the client.
	 */
	public void preloadCells(final int firstRow, final int lastRow, final int[] columns) {
		// Invalid arguments fail here; an empty column array then returns without uploading.
		AssertUtilities.assertPositiveIntRange(firstRow, lastRow);
		AssertUtilities.assertNotNull(columns, strings[8]);

		if (ULCSession.controlFlag == 0) {
			if (columns.length == 0) {
				return;
			}

			// send changes to client
			upload();

			// populate requested cells
			requestData(new int[] { firstRow, lastRow }, columns);
		}
	}

}
