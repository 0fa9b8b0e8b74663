/*
 * Wraps a DefaultTableColumnModel and keeps an identity map from each Swing TableColumn back to
 * its proxy, filled by addColumn and emptied by removeColumn. View-index lookups go through the
 * Swing model first and then through the map. A column move is reported only during a user
 * interaction and only when the index actually changes. In that case the model registers as dirty,
 * and at flush it sends the proxies to the server in their current view order.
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
 * The columns of a table: holds the {@link UITableColumn}s in view order and reports the order the user
 * gives them to the server.
 */
public class UITableColumnModel extends UIProxy implements IUserInteractionListener, IDirtyDataOwner, TableColumnModelListener {

	private static final String[] LOOKUP = { "" };

	/**
	 * Keyed by object identity, so a lookup succeeds only with the very TableColumn instance
	 * handed to the Swing model; a column added to the Swing model by other means maps to null.
	 */
	private final Map<TableColumn, UITableColumn> columns = new IdentityHashMap<TableColumn, UITableColumn>();

	/**
	 * Toggled by the interaction callbacks; moves made by code while it is false are not reported.
	 */
	private boolean userInteraction;

	@Override
	protected Object createBasicObject(Object[] args) {
		return new BasicTableColumnModel();
	}

	public BasicTableColumnModel getBasicTableColumnModel() {
		return (BasicTableColumnModel) getBasicObject();
	}

	@Override
	protected void postInitializeState() {
		super.postInitializeState();
		getBasicTableColumnModel().addColumnModelListener(this);
	}

	public void addColumn(UITableColumn column) {
		TableColumn tableColumn = column.getBasicTableColumn();
		// The map entry is put before the Swing model fires columnAdded, so listeners can already
		// resolve the new column to its proxy.
		columns.put(tableColumn, column);
		getBasicTableColumnModel().addColumn(tableColumn);
	}

	public void removeColumn(UITableColumn column) {
		TableColumn tableColumn = column.getBasicTableColumn();
		// Removed from the map before the Swing model drops the column.
		columns.remove(tableColumn);
		getBasicTableColumnModel().removeColumn(tableColumn);
	}

	public void setSelectionModel(UIListSelectionModel selectionModel) {
		getBasicTableColumnModel().setSelectionModel(selectionModel);
	}

	public int getColumnCount() {
		return getBasicTableColumnModel().getColumnCount();
	}

	/**
	 * @return the column at the view index specified
	 */
	public UITableColumn getTableColumn(int viewIndex) {
		return columns.get(getBasicTableColumnModel().getColumn(viewIndex));
	}

	/**
	 * @return the id of the column at the view index specified
	 */
	public int getColumnOid(int viewIndex) {
		// Works only for columns added through addColumn, since for any other column
		// getTableColumn returns null.
		return getTableColumn(viewIndex).getId();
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
		// For example, columns A, B, C dragged into C, A, B give the list [C, A, B] of proxies.
		List<UITableColumn> order = new ArrayList<UITableColumn>();
		for (Enumeration<TableColumn> e = getBasicTableColumnModel().getColumns(); e.hasMoreElements();) {
			order.add(columns.get(e.nextElement()));
		}
		invokeULC(LOOKUP[0], new Object[] { order });
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
		// Swing fires columnMoved repeatedly during a header drag, including with equal indices;
		// for example, a move from 2 to 2 is ignored, while a move from 2 to 1 marks the model
		// dirty.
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

	public class BasicTableColumnModel extends DefaultTableColumnModel {
		private static final long serialVersionUID = 1L;
	}
}
