/*
 * Five callbacks for table tree changes: the whole structure, one node's structure, and nodes
 * inserted, removed or changed, each receiving a TableTreeModelEvent.
 */
package com.solvozo.base.application.event;

public interface ITableTreeModelListener extends IEventListener {
    public void tableTreeStructureChanged(TableTreeModelEvent e);

    public void tableTreeNodeStructureChanged(TableTreeModelEvent e);

    public void tableTreeNodesInserted(TableTreeModelEvent e);

    public void tableTreeNodesRemoved(TableTreeModelEvent e);

    public void tableTreeNodesChanged(TableTreeModelEvent e);

    /**
     * A shared zero-length array that can stand in wherever an empty listener array is needed.
     */
    public static final ITableTreeModelListener[] TABLE_TREE_MODEL_LISTENER_EMPTY_ARRAY = new ITableTreeModelListener[0];
}
