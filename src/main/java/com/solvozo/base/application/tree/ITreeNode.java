/*
 * Declares how to navigate a tree node: children by index, child count, parent, a child's index
 * and leaf flag.
 */
package com.solvozo.base.application.tree;

import java.io.Serializable;

/**
 * A node of a tree.
 */
public interface ITreeNode extends Serializable {

    ITreeNode getChildAt(int index);

    int getChildCount();

    ITreeNode getParent();

    int getIndex(ITreeNode node);

    boolean isLeaf();
}
