package com.solvozo.base.application;

import com.solvozo.base.application.table.ULCTableColumn;

/**
 * Accepts the columns for which the table returns an icon renderer.
 */
class ULCTableIconRendererPredicate implements ULCTable.Predicate<ULCTableColumn> {

	private static final long serialVersionUID = 1L;

	final ULCTable table;

	ULCTableIconRendererPredicate(ULCTable table) {
		this.table = table;
	}

	@Override
	public boolean evaluate(ULCTableColumn tableColumn) {
		return table.getIconRenderer(tableColumn) != null;
	}
}
