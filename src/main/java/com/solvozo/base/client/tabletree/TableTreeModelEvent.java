/*
 * Carries a tree model change that can be limited to one column. Constructors without a column
 * argument delegate with ALL_COLUMNS, so the change spans every column.
 */
package com.solvozo.base.client.tabletree;

import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Describes a change of a {@link TableTreeModel}: a tree model event that may be restricted to one column.
 */
public class TableTreeModelEvent extends TreeModelEvent {

    private static final long serialVersionUID = 1L;

    /**
     * Sentinel -1 lies below any column index, so the event applies to the whole row.
     */
    public static final int ALL_COLUMNS = -1;

    private final int column;

    public TableTreeModelEvent(Object source, Object[] path) {
        // Null child indices and children make the event describe the node at path itself.
        this(source, path, null, null, ALL_COLUMNS);
    }

    public TableTreeModelEvent(Object source, TreePath path) {
        this(source, path, null, null, ALL_COLUMNS);
    }

    public TableTreeModelEvent(Object source, Object[] path, int[] childIndices, Object[] children) {
        this(source, path, childIndices, children, ALL_COLUMNS);
    }

    public TableTreeModelEvent(Object source, TreePath path, int[] childIndices, Object[] children) {
        this(source, path, childIndices, children, ALL_COLUMNS);
    }

    public TableTreeModelEvent(Object source, Object[] path, int[] childIndices, Object[] children, int column) {
        // The superclass keeps path, indices and children, and only the column is stored here.
        super(source, path, childIndices, children);
        this.column = column;
    }

    public TableTreeModelEvent(Object source, TreePath path, int[] childIndices, Object[] children, int column) {
        super(source, path, childIndices, children);
        this.column = column;
    }

    /**
     * @return the changed column or {@link #ALL_COLUMNS}
     */
    public int getColumn() {
        return column;
    }
}
