package com.solvozo.applicationframework.application.form;

import com.solvozo.base.application.ULCBoxPane;
import com.solvozo.base.application.ULCComponent;

import java.io.Serializable;

/**
 * Temporarily stores widget data during pane building.
 *
 */
class WidgetStore implements Serializable {

	private static final long serialVersionUID = 1L;
	private ULCComponent fWidget;
	private final int fColumn;
	private final int fRow;
	private boolean fIsGrowingHorizontally;
	private int fNextStartColumn;
	private boolean fIsGrowingVertically;
	private boolean fAppended;

	/**
	 * @param widget the widget to store
	 * @param column column, this widget should be placed at within the new row
	 * @param nextStartColumn column, the next widget should be placed at
	 * @param row the row, the widget should be placed at
	 * @param isGrowing whether the widget grows horizontally; if <code>false</code> its alignment is "l"
	 * @param isGrowingVertically whether the widget grows vertically
	 */
	WidgetStore(ULCComponent widget, int column, int nextStartColumn, int row, boolean isGrowing, boolean isGrowingVertically) {
		fWidget = widget;
		fColumn = column;
		fNextStartColumn = nextStartColumn;
		fRow = row;
		fIsGrowingHorizontally = isGrowing;
		fIsGrowingVertically = isGrowingVertically;
		fAppended = false;
	}

	ULCComponent getWidget() {
		return fWidget;
	}

	int getColumn() {
		return fColumn;
	}

	int getRow() {
		return fRow;
	}

	boolean isGrowingVertically() {
		return fIsGrowingVertically;
	}

	private boolean isGrowingHorizontally() {
		return fIsGrowingHorizontally;
	}

	void setLastColumn(int nextStartColumn) {
		fNextStartColumn = nextStartColumn;
	}

	int getColumnSpan() {
		// The span is the next start column minus this column, floored at 0. Column 2 with next
		// start 5 gives 3; a next start of 1 gives 0, not -1.
		int span = fNextStartColumn - fColumn;
		return (span < 0 ? 0 : span);
	}

	String getAlingment() {
		return alignment(isGrowingHorizontally(), isGrowingVertically());
	}

	private String alignment(boolean growingHorizontally, boolean growingVertically) {
		// Growing in both directions gives "ee"; growing only horizontally gives "ec"; neither
		// gives "lc".
		return (growingHorizontally ? "e" : "l") + (growingVertically ? "e" : "c");
	}

	void append(ULCComponent anotherWidget, boolean isGrowingHorizontally, boolean isGrowingVertically) {
		// The first append wraps the stored widget in a box pane that keeps its original
		// alignment. The box is then marked as growing horizontally only, and every later append
		// goes into that same box.
		if (!fAppended) {
			ULCBoxPane widgetBox = new ULCBoxPane(false);
			widgetBox.add(alignment(isGrowingHorizontally(), isGrowingVertically()), fWidget);
			fIsGrowingHorizontally = true; // for the new widget get growing to the right
			fIsGrowingVertically = false; // for the greater constraints horizontal growing is sufficient
			fWidget = widgetBox;
			fAppended = true;
		}
		((ULCBoxPane) fWidget).add(alignment(isGrowingHorizontally, isGrowingVertically), anotherWidget);
	}
}
