/*
 * Wraps a DefaultTableColumnModel for a table tree and maps each Swing TableColumn, by identity,
 * to the UITableTreeColumn that owns it. The map is filled by addColumn and emptied by
 * removeColumn. getColumn resolves a view index through the Swing model and then the map, and
 * findColumnIndex scans view order for a column id. Moves are reported only during a user
 * interaction and only when the index changes; the model then registers as dirty, and at flush it
 * sends the proxies in view order to the server.
 */
package com.solvozo.base.client;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The columns of a table tree: holds the {@link UITableTreeColumn}s in view order and reports the order the user
 * gives them to the server.
 */
public class UITableTreeColumnModel extends UIProxy implements IUserInteractionListener, IDirtyDataOwner, TableColumnModelListener {

	private static final String[] LOOKUP = { "" };

	/**
	 * Identity keys: lookups must use the same TableColumn instance that was handed to the Swing
	 * model, and any other column maps to null.
	 */
	private final Map<TableColumn, UITableTreeColumn> columns = new IdentityHashMap<TableColumn, UITableTreeColumn>();

	/**
	 * Set only between the start and end interaction callbacks, so columns moved by code outside
	 * that window are not reported.
	 */
	private boolean userInteraction;

	/**
	 * @return the view index of the column whose id is specified, or -1
	 */
	public static int findColumnIndex(UITableTreeColumnModel columnModel, int columnId) {
		// A linear scan in view order. For example, with ids [7, 3, 9], columnId 3 gives 1 and an
		// unknown id gives -1. A column not added through addColumn makes getColumn return null,
		// and the id check then throws.
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			if (columnModel.getColumn(i).getId() == columnId) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected Object createBasicObject(Object[] args) {
		return new BasicTableTreeColumnModel();
	}

	public BasicTableTreeColumnModel getBasicTableTreeColumnModel() {
		return (BasicTableTreeColumnModel) getBasicObject();
	}

	@Override
	protected void postInitializeState() {
		super.postInitializeState();
		getBasicTableTreeColumnModel().addColumnModelListener(this);
	}

	public void addColumn(UITableTreeColumn column) {
		// The key is the Swing TableColumn behind the table tree column, the same object the Swing
		// model holds, so view lookups map back to this proxy.
		TableColumn tableColumn = column.getTableTreeColumn().getTableColumn();
		// Put before the Swing model fires columnAdded, so listeners can already resolve the new
		// column.
		columns.put(tableColumn, column);
		getBasicTableTreeColumnModel().addColumn(tableColumn);
	}

	public void removeColumn(UITableTreeColumn column) {
		TableColumn tableColumn = column.getTableTreeColumn().getTableColumn();
		columns.remove(tableColumn);
		getBasicTableTreeColumnModel().removeColumn(tableColumn);
	}

	public void setSelectionModel(UIListSelectionModel selectionModel) {
		getBasicTableTreeColumnModel().setSelectionModel(selectionModel);
	}

	public int getColumnCount() {
		return getBasicTableTreeColumnModel().getColumnCount();
	}

	/**
	 * @return the column at the view index specified
	 */
	public UITableTreeColumn getColumn(int viewIndex) {
		return columns.get(getBasicTableTreeColumnModel().getColumn(viewIndex));
	}

	@Override
	public void userInteractionStarted() {
		userInteraction = true;
	}

	@Override
	public void userInteractionEnded() {
		userInteraction = false;
	}

	@Override
	public void flushDirtyData() {
		List<UITableTreeColumn> order = new ArrayList<UITableTreeColumn>();
		for (Enumeration<TableColumn> e = getBasicTableTreeColumnModel().getColumns(); e.hasMoreElements();) {
			// For example, columns A, B, C reordered by the user into B, C, A give the list [B, C,
			// A] of proxies.
			order.add(columns.get(e.nextElement()));
		}
		invokeULC(LOOKUP[0], new Object[] { order });
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
		// Header drags fire columnMoved even with equal indices, and those events carry no change
		// to report.
		if (userInteraction && e.getFromIndex() != e.getToIndex()) {
			getSession().addDirtyDataOwner(this);
		}
	}

	@Override
	public void columnAdded(TableColumnModelEvent e) {
	}

	@Override
	public void columnRemoved(TableColumnModelEvent e) {
	}

	@Override
	public void columnMarginChanged(ChangeEvent e) {
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent e) {
	}

	public class BasicTableTreeColumnModel extends DefaultTableColumnModel {
		private static final long serialVersionUID = 1L;
	}
}
