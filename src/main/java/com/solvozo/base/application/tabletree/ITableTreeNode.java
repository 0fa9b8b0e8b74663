package com.solvozo.base.application.tabletree;

import java.io.Serializable;

/**
 * Defines the requirements for an object that can be used as a node in a tree
 * used by ULCTableTree or one of its subclasses. Instances of classes that
 * implement this interface are also often thought of as being 'nodes'.
 */
public interface ITableTreeNode extends Serializable {
    public static final ITableTreeNode [] TABLE_TREE_NODE_EMPTY_ARRAY = new ITableTreeNode[0];

    /**
     * Returns the child node of the receiver which has index.
     * @param index the index of the child to return
     * 
     * @return the child
     */
    ITableTreeNode getChildAt(int index);
    
    /**
     * Returns the number of children in the receiver.
     * @return the number of children
     */
    int getChildCount();

    /**
     * Returns the parent node of the receiver.
     * @return the receiver's parent, or null if it has none
     */
    ITableTreeNode getParent();

    /**
     * Returns the index of the node in the receivers children.
     * @param node the node to find
     * 
     * @return the index of node starting at 0
     */
    int getIndex(ITableTreeNode node); 
	
	/**
	 * Gets the value at column
	 * @param column
	 * @return the value this node has
	 */
	Object getValueAt(int column);
	
    /**
     * Returns true if the receiver is a leaf.
     * @return true if the receiver is a leaf
     */
    boolean isLeaf();
}
