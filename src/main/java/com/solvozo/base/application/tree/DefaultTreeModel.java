package com.solvozo.base.application.tree;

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
