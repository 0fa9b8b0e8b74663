/*
 * Wraps a TableColumn and holds three invalidate flags that callers read and clear through the
 * accessors. The cell renderer and cell editor setters switch the column between the table's
 * server-side renderer or editor and null, then raise the matching flag so that cached components
 * can be dropped. The header renderer is kept in a field instead of being set on the TableColumn.
 * A property listener, added in preInitializeState, marks the column dirty on width changes, and
 * at flush it sends the width and the preferred width as state.
 */
package com.solvozo.base.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A column of a table. Whether the server renders or edits its cells is set as a flag: the column then uses the
 * components the server sends, and the table's caches of them are invalidated.
 */
public class UITableColumn extends UIProxy {

	private static final String[] LOOKUP = { "", "" };

	/**
	 * Raised by the setters below and cleared only through the setInvalidate methods, since
	 * nothing in this class resets them on its own.
	 */
	private boolean invalidateCellRendererCache;
	private boolean invalidateCellEditorCache;
	private boolean invalidateHeaderRendererCache;

	private TableCellRenderer headerRenderer;

	@Override
	protected Object createBasicObject(Object[] arguments) {
		return new BasicTableColumn();
	}

	public BasicTableColumn getBasicTableColumn() {
		return (BasicTableColumn) getBasicObject();
	}

	@Override
	protected void preInitializeState() {
		super.preInitializeState();
		getBasicTableColumn().addPropertyChangeListener(new WidthSyncListener());
	}

	public void setCellRenderer(boolean hasCustomRenderer) {
		// With null, JTable falls back to its default renderer for the column class.
		getBasicTableColumn().setCellRenderer(hasCustomRenderer ? UIAbstractTable.SERVER_SIDE_RENDERER : null);
		invalidateCellRendererCache = true;
	}

	public void setCellEditor(boolean hasCustomEditor) {
		getBasicTableColumn().setCellEditor(hasCustomEditor ? UIAbstractTable.SERVER_SIDE_EDITOR : null);
		invalidateCellEditorCache = true;
	}

	public void setHeaderRenderer(boolean hasCustomRenderer) {
		// Not passed to TableColumn.setHeaderRenderer; consumers read it through getHeaderRenderer
		// instead.
		headerRenderer = hasCustomRenderer ? UIAbstractTable.SERVER_SIDE_RENDERER : null;
		invalidateHeaderRendererCache = true;
	}

	/**
	 * @return {@link UIAbstractTable#SERVER_SIDE_RENDERER} if the server renders the header, <code>null</code>
	 *         otherwise
	 */
	public TableCellRenderer getHeaderRenderer() {
		return headerRenderer;
	}

	public boolean isInvalidateCellRendererCache() {
		return invalidateCellRendererCache;
	}

	public void setInvalidateCellRendererCache(boolean invalidate) {
		invalidateCellRendererCache = invalidate;
	}

	public boolean isInvalidateCellEditorCache() {
		return invalidateCellEditorCache;
	}

	public void setInvalidateCellEditorCache(boolean invalidate) {
		invalidateCellEditorCache = invalidate;
	}

	public boolean isInvalidateHeaderRendererCache() {
		return invalidateHeaderRendererCache;
	}

	public void setInvalidateHeaderRendererCache(boolean invalidate) {
		invalidateHeaderRendererCache = invalidate;
	}

	private class WidthSyncListener implements PropertyChangeListener, IDirtyDataOwner {
		@Override
		public void propertyChange(PropertyChangeEvent e) {
			// Only the two names under which width and preferred width are sent trigger a flush;
			// every other column property change is ignored.
			if (e.getPropertyName().equals(LOOKUP[1]) || e.getPropertyName().equals(LOOKUP[0])) {
				getSession().addDirtyDataOwner(this);
			}
		}

		@Override
		public void flushDirtyData() {
			// Both values are read at flush time, so several changes during a drag are sent as the
			// latest widths only.
			updateStateULC(LOOKUP[1], getBasicTableColumn().getWidth());
			updateStateULC(LOOKUP[0], getBasicTableColumn().getPreferredWidth());
		}
	}

	public class BasicTableColumn extends TableColumn {
		private static final long serialVersionUID = 1L;
	}
}
