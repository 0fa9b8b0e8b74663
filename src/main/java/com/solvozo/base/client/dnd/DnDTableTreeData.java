/*
 * Carries a table tree, its node descriptions as an array of int arrays, and column indices for a
 * drag or drop, on top of the textual representation handed to DnDData. getComponent reports the
 * table tree, and toAnything adds the descriptions and columns to the Anything built by the
 * superclass.
 */
package com.solvozo.base.client.dnd;

import com.solvozo.base.client.UIComponent;
import com.solvozo.base.client.UITableTree;
import com.solvozo.base.shared.internal.Anything;

/**
 * The nodes (by their descriptions) and columns of a table tree that are dragged or dropped onto.
 */
public class DnDTableTreeData extends DnDData {

    private static final String[] keys = { "", "" };

    private final UITableTree tableTree;
    private final int[][] descriptions;
    private final int[] columns;

    public DnDTableTreeData(UITableTree tableTree, int[][] descriptions, int[] columns, String textualRepresentation) {
        super(textualRepresentation);
        this.tableTree = tableTree;
        // Both arrays are stored as given and returned unchanged by the getters, so changes made
        // by a caller show up here and in toAnything.
        this.descriptions = descriptions;
        this.columns = columns;
    }

    @Override
    public UIComponent getComponent() {
        return tableTree;
    }

    public int[][] getDescriptions() {
        return descriptions;
    }

    public int[] getSelectedColumns() {
        return columns;
    }

    @Override
    public Anything toAnything() {
        Anything result = super.toAnything();
        result.put(keys[0], descriptions);
        result.put(keys[1], columns);
        return result;
    }
}
