package com.solvozo.base.application.dnd;

import com.solvozo.base.application.ULCTable;
import com.solvozo.base.shared.internal.Anything;

/**
 * Represents the data of a {@link ULCTable} drag.
 */
public class DnDTableData extends DnDData {
    private static final long serialVersionUID = 1L;

    private static final String[] KEYS = new String[] {
    /* 0 */	"", 
    /* 1 */	"" 
	};

	private ULCTable table;
	private int columns[];
	private int rows[];

	private DnDTableData(ULCTable table, int rows[], int cols[], String textualRepresentation) {
		super(textualRepresentation);
		this.table = table;
		this.rows = rows;
		this.columns = cols;
	}

	/**
	 * Gets the source table.
	 */
	public ULCTable getTable() {
		return table;
	}

	/**
	 * Gets the indices of the selected columns.
	 */
	public int[] getSelectedColumns() {
		return columns;
	}

	/**
     * Gets the indices of the selected rows.
	 */
	public int[] getSelectedRows() {
		return rows;
	}

    public static DnDTableData fromAnything(Anything anything) {
		ULCTable table = (ULCTable) extractComponent(anything);
		String text = extractTextualRepresentation(anything);
		int[] cols = anything.get(KEYS[1]).asIntArray(-1);
		int[] rows= anything.get(KEYS[0]).asIntArray(-1);
		return new DnDTableData(table, rows, cols, text);
	}
}
