/*
 * Header proxy for a table tree. setTableTree binds a JTableHeader to the tree's inner JTable, or
 * unbinds it on null. The overridden setTable also adopts that table's column model, so the header
 * shows the same columns in the same order.
 */
package com.solvozo.base.client;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * The header of a table tree: the header of the table tree's table.
 */
public class UITableTreeHeader extends UIComponent {

	@Override
	protected Object createBasicObject(Object[] arguments) {
		return new BasicTableTreeHeader();
	}

	public BasicTableTreeHeader getBasicTableTreeHeader() {
		return (BasicTableTreeHeader) getBasicObject();
	}

	public void setTableTree(UITableTree tableTree) {
		getBasicTableTreeHeader().setTable(tableTree == null ? null : tableTree.getBasicTableTree().getBasicTable());
	}

	public class BasicTableTreeHeader extends JTableHeader {
		private static final long serialVersionUID = 1L;

		@Override
		public void setTable(JTable table) {
			// JTableHeader.setTable alone leaves the header's own column model unchanged, and on
			// null the current model is kept.
			super.setTable(table);
			if (table != null) {
				setColumnModel(table.getColumnModel());
			}
		}
	}
}
