package com.solvozo.base.application.tabletree;

/**
 * A writable ITableTreeNode.
 */
public interface IMutableTableTreeNode extends ITableTreeNode {
	/**
	 * Sets the value for a column matching the given index.
	 * @param value
	 * @param column
	 */
	void setValueAt(Object value, int column);
	
    /**
     * Inserts <code>child</code> at <code>index</code> in the receiver's
     * children.
     *
     * @param child the ITableTreeNode to insert
     * @param index the index in this node's child array
     *        where this node is to be inserted
     * @see #remove(int)
     * @see #setParent
     */
    void insert(IMutableTableTreeNode child, int index);

    /**
     * Removes the child at <code>index</code> from the receiver.
     * 
     * @param index the index of the child to remove
     * @see #insert(IMutableTableTreeNode, int)
     */
    void remove(int index);
    
    /**
     * Sets the parent of the receiver to <code>newParent</code>.
     *
     * @param newParent the new parent
     */
    void setParent(IMutableTableTreeNode newParent);
    
    /**
     * Checks if the cell value is editable for the given column
     * @param column
     * @return true, if the cell value is editable for the given columns
     */
    boolean isCellEditable(int column);
}
