/*
 * Four callbacks for tree model changes (nodes changed, inserted or removed, and structure
 * changed), plus a shared empty listener array constant.
 */
package com.solvozo.base.application.event;

public interface ITreeModelListener extends IEventListener {
    public void treeNodesChanged(TreeModelEvent e);

    public void treeNodesInserted(TreeModelEvent e);

    public void treeNodesRemoved(TreeModelEvent e);

    public void treeStructureChanged(TreeModelEvent e);

    public static final ITreeModelListener[] TREE_MODEL_LISTENER_EMPTY_ARRAY = new ITreeModelListener[0];
}
