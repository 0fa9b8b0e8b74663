package com.solvozo.base.application.tree;

import com.valnevo.common.AssertUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A tree model whose nodes are {@link ITreeNode}s.
 */
public class DefaultTreeModel extends AbstractTreeModel {

    private static final long serialVersionUID = 1L;

    private static final ITreeNode[] TREE_NODE_EMPTY_ARRAY = new ITreeNode[0];

    private ITreeNode root;

    public DefaultTreeModel(ITreeNode root) {
        super();
        this.root = root;
    }

    @Override
    public Object getRoot() {
        return root;
    }

    @Override
    public Object getChild(Object parent, int index) {
        return ((ITreeNode) parent).getChildAt(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return ((ITreeNode) parent).getChildCount();
    }

    @Override
    public boolean isLeaf(Object node) {
        return ((ITreeNode) node).isLeaf();
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        if (parent == null || child == null) {
            return -1;
        }
        return ((ITreeNode) parent).getIndex((ITreeNode) child);
    }

    /**
     * Sets the user object of the node at <code>path</code> to <code>newValue</code> and notifies the listeners.
     */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        ((IMutableTreeNode) path.getLastPathComponent()).setUserObject(newValue);
        nodeChanged(path);
    }

    /**
     * Inserts <code>newChild</code> at <code>index</code> in the children of <code>parent</code> and notifies the
     * listeners; the way to add a node.
     */
    public void insertNodeInto(IMutableTreeNode newChild, IMutableTreeNode parent, int index) {
        parent.insert(newChild, index);
        nodesWereInserted(new TreePath(getPathToRoot(parent)), new int[] { index });
    }

    /**
     * Removes <code>node</code> from its parent and notifies the listeners; the way to remove a node.
     *
     * @exception IllegalArgumentException if <code>node</code> has no parent
     */
    public void removeNodeFromParent(IMutableTreeNode node) {
        IMutableTreeNode parent = (IMutableTreeNode) node.getParent();
        if (parent == null) {
            throw new IllegalArgumentException("node has no parent");
        }
        int index = parent.getIndex(node);
        parent.remove(index);
        nodesWereRemoved(new TreePath(getPathToRoot(parent)), new int[] { index }, new Object[] { node });
    }

    /**
     * Sets the root to <code>root</code>, which must not be null.
     */
    public void setRoot(ITreeNode root) {
        AssertUtilities.assertNotNull(root, "root");
        this.root = root;
        nodeStructureChanged(new TreePath(root));
    }

    /**
     * @return the nodes from the root down to <code>node</code>
     */
    public static ITreeNode[] getPathToRoot(ITreeNode node) {
        List<ITreeNode> path = new ArrayList<ITreeNode>();
        for (ITreeNode current = node; current != null; current = current.getParent()) {
            path.add(current);
        }
        Collections.reverse(path);
        return path.toArray(TREE_NODE_EMPTY_ARRAY);
    }
}
