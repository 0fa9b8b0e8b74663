/*
 * Keeps a client-side cache of tree node values in one fixed column, keyed by int-array
 * descriptions (the index path from the root), and keeps it in step with server tree events. The
 * value and tree-navigation methods pass straight to a HierarchicalCache, while the four listener
 * callbacks invalidate, insert, remove or clear entries so later reads see server changes.
 */
package com.solvozo.base.client;

import javax.swing.tree.TreePath;

public class TreeCache implements IServerTreeModelListener {
    /**
     * Every value access uses this column, so the tree is cached as a single column.
     */
    private final static int DEFAULT_COLUMN = 0;

    private final HierarchicalCache cache = new HierarchicalCache();

    public Object getValue(int[] i_Description) {
        return cache.getValueAt(i_Description, DEFAULT_COLUMN);
    }

    public void setValue(Object i_Value, int[] i_Description) {
        cache.setValueAt(i_Value, i_Description, DEFAULT_COLUMN);
    }

    public boolean isValueValid(int[] i_Description) {
        return cache.isValueAtValid(i_Description, DEFAULT_COLUMN);
    }

    public void invalidateValue(int[] i_Description) {
        cache.invalidateValueAt(i_Description, DEFAULT_COLUMN);
    }

    public Object getParent(int[] i_Description) {
        return cache.getParent(i_Description);
    }

    public Object getChildAt(int[] i_Description, int i_Index) {
        return cache.getChildAt(i_Description, i_Index);
    }

    public int getIndexOfChild(int[] i_Description) {
        return cache.getIndexOfChild(i_Description);
    }

    public TreePath getPathForDescription(int[] i_Description) {
        return new TreePath(cache.getPathForDescription(i_Description));
    }

    public int[] getDescriptionForNode(Object i_Node) {
        return cache.getDescriptionForNode(i_Node);
    }

    /**
     * The extra one-element array passed with the descriptions is always freshly made for each
     * call.
     */
    public int[][] getInvalidDescriptions(int[][] i_Description) {
        return cache.getInvalidDescriptions(i_Description, new int[1]);
    }

    public void clear() {
        cache.clear();
    }

    @Override
    public void serverTreeNodesChanged(ServerTreeModelEvent serverTreeModelEvent) {
        // When UIProxy.skipGuards is set, the per-child branch is taken even if the event lists no
        // children.
        boolean debug = UIProxy.skipGuards;
        int[] children = serverTreeModelEvent.getChildIndices();
        if (debug || (children != null && children.length != 0)) {
            int[] parentDescription = serverTreeModelEvent.getDescription();
            // Builds a child description one longer than the parent's; for parent {2,5} and
            // children {0,3} the loop invalidates {2,5,0} and then {2,5,3}, reusing one array and
            // rewriting only its last slot.
            int[] description = new int[parentDescription.length + 1];
            System.arraycopy(parentDescription, 0, description, 0, parentDescription.length);
            for (int i = 0; i < children.length; i++) {
                description[description.length - 1] = children[i];
                cache.invalidateValueAt(description, DEFAULT_COLUMN);
            }
        }
        else {
            // With no child indices the event gives no specific node, so the root value, keyed by
            // the empty description, is invalidated.
            cache.invalidateValueAt(new int[0], DEFAULT_COLUMN);
        }
    }

    @Override
    public void serverTreeNodesInserted(ServerTreeModelEvent serverTreeModelEvent) {
        cache.insertChildren(serverTreeModelEvent.getDescription(), serverTreeModelEvent.getChildIndices());
    }

    @Override
    public void serverTreeNodesRemoved(ServerTreeModelEvent serverTreeModelEvent) {
        cache.removeChildren(serverTreeModelEvent.getDescription(), serverTreeModelEvent.getChildIndices());
    }

    @Override
    public void serverTreeStructureChanged(ServerTreeModelEvent serverTreeModelEvent) {
        // An empty description means the whole tree changed, so the cache is cleared; otherwise
        // only the children below that node are dropped, leaving the node and its ancestors
        // cached.
        if (UIProxy.skipGuards || serverTreeModelEvent.getDescription().length <= 0) {
            clear();
        } else {
            cache.removeAllChildren(serverTreeModelEvent.getDescription());
        }
    }

}
