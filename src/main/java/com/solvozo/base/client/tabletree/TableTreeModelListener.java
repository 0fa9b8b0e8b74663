/*
 * Callback interface for changes to a table tree model, with separate notifications for a
 * whole-structure change, a single node's structure change, and node insertion, removal and
 * update. Each notification carries a TableTreeModelEvent.
 */
package com.solvozo.base.client.tabletree;

public interface TableTreeModelListener {

    /**
     * A shared zero-length array that can stand for "no listeners" without allocating a new array
     * each time.
     */
    public static final TableTreeModelListener[] TABLE_TREE_MODEL_LISTENER_EMPTY_ARRAY = new TableTreeModelListener[0];

    public void tableTreeStructureChanged(TableTreeModelEvent event);

    public void tableTreeNodeStructureChanged(TableTreeModelEvent event);

    public void tableTreeNodesInserted(TableTreeModelEvent event);

    public void tableTreeNodesRemoved(TableTreeModelEvent event);

    public void tableTreeNodesChanged(TableTreeModelEvent event);

}
