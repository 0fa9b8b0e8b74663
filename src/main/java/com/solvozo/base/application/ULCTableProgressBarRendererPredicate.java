package com.solvozo.base.application;

import com.solvozo.base.application.table.ULCTableColumn;

/**
 * Accepts the columns for which the table returns a progress bar renderer.
 */
class ULCTableProgressBarRendererPredicate implements ULCTable.Predicate<ULCTableColumn> {

	private static final long serialVersionUID = 1L;

	final ULCTable table;

	ULCTableProgressBarRendererPredicate(ULCTable table) {
		this.table = table;
	}

	@Override
	public boolean evaluate(ULCTableColumn tableColumn) {
		return table.getProgressBarRenderer(tableColumn) != null;
	}
}
