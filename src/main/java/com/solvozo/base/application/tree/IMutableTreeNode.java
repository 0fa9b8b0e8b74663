package com.solvozo.base.application.tree;

/**
 * A tree node whose children, parent and user object can be changed.
 */
public interface IMutableTreeNode extends ITreeNode {

    void insert(IMutableTreeNode child, int index);

    void remove(int index);

    void setParent(IMutableTreeNode newParent);

    void setUserObject(Object userObject);
}
