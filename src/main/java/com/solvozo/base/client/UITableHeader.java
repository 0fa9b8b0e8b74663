package com.solvozo.base.client;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * The header of a table. Its default renderer is the server's when the server renders the header cells.
 */
public class UITableHeader extends UIComponent {

	private TableCellRenderer basicDefaultRenderer;

	private boolean serverSideDefaultRenderer;

	@Override
	protected Object createBasicObject(Object[] arguments) {
		return new BasicTableHeader();
	}

	public BasicTableHeader getBasicTableHeader() {
		return (BasicTableHeader) getBasicObject();
	}

	@Override
	protected void preInitializeState() {
		super.preInitializeState();
		basicDefaultRenderer = getBasicTableHeader().getDefaultRenderer();
	}

	public void setTable(UITable table) {
		getBasicTableHeader().setTable(table == null ? null : table.getTable());
	}

	public void setDefaultRenderer(boolean hasCustomRenderer) {
		serverSideDefaultRenderer = hasCustomRenderer;
		getBasicTableHeader().repaint();
	}

	/**
	 * @return {@link UIAbstractTable#SERVER_SIDE_RENDERER} if the server renders the header cells, the header's own
	 *         default renderer otherwise
	 */
	public TableCellRenderer getDefaultRenderer() {
		return serverSideDefaultRenderer ? UIAbstractTable.SERVER_SIDE_RENDERER : basicDefaultRenderer;
	}

	public class BasicTableHeader extends JTableHeader {
		private static final long serialVersionUID = 1L;

		@Override
		public void setTable(JTable table) {
			super.setTable(table);
			if (table != null) {
				setColumnModel(table.getColumnModel());
			}
		}
	}
}
