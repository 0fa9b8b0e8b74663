/*
 * Carries a table and the row and column indices of a drag or drop, on top of the textual
 * representation handed to DnDData. getComponent reports the table as the component, and
 * toAnything extends the superclass's Anything with the rows and columns arrays.
 */
package com.solvozo.base.client.dnd;

import com.solvozo.base.client.UIAbstractTable;
import com.solvozo.base.client.UIComponent;
import com.solvozo.base.shared.internal.Anything;

/**
 * The cells of a table that are dragged or dropped onto.
 */
public class DnDTableData extends DnDData {

    private static final String[] keys = { "", "" };

    private final UIAbstractTable table;
    private final int[] rows;
    private final int[] columns;

    public DnDTableData(UIAbstractTable table, int[] rows, int[] columns, String textualRepresentation) {
        super(textualRepresentation);
        this.table = table;
        // The arrays are kept as passed in, and the getters return these same arrays, so callers
        // share them with this object.
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public UIComponent getComponent() {
        return table;
    }

    public int[] getSelectedRows() {
        return rows;
    }

    public int[] getSelectedColumns() {
        return columns;
    }

    @Override
    public Anything toAnything() {
        Anything result = super.toAnything();
        result.put(keys[0], rows);
        result.put(keys[1], columns);
        return result;
    }
}
