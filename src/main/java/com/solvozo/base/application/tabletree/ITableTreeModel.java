package com.solvozo.base.application.tabletree;

import com.solvozo.base.application.enabler.IHasChangedSource;
import com.solvozo.base.application.event.ITableTreeModelListener;

import java.io.Serializable;

/**
 * Interface of a model that provides <b>both</b> a table model and a tree model.
 */
public interface ITableTreeModel extends IHasChangedSource, Serializable {
	/**
	 * Returns the number of columns that the TableTree should display
	 * (that is, the data exposed through {@link #getValueAt(Object, int)}
	 * with the <tt>column</tt> parameter).
	 * 
	 * @return the number of columns that the tree which use this model displays
	 */
	int getColumnCount();

	/**
	 * Returns the name of the column appearing in the view at column position.
	 * @param column the column index in the view (where the first column is 0)
	 * 
	 * @return the name of the column
	 */
	String getColumnName(int column);
	
	/**
	 * Returns the type (or root class) of the column appearing in the view at column position.
	 * @param column the index of the column (where the first column is 0)
	 * 
	 * @return the type of the column to use for rendering values
	 */
	Class getColumnClass(int column);
	
	/**
	 * Returns the index of the tree column.
	 *  
	 * @return the index of the tree column (0 is the first column)
	 */
	int getTreeColumn();
	
	/**
	 * Returns <tt>true</tt> if the cell at <tt>parent</tt> is editable.  Otherwise, setValueAt on the cell will not
	 * change the value of the cell.
	 * @param parent the node of the cell
	 * @param column the column index
	 * 
	 * @return true if the cell is editable
	 */
	boolean isCellEditable(Object parent, int column);
	
	/**
	 * Returns the value for the cell at <tt>column</tt> and <tt>parent</tt>.
	 *
	 * @param parent 		 the node of the TableTree-cell that is being queried
	 * @param column 	 the column of the TableTree-cell that is being queried
	 *
	 * @return the Object value at the specified cell
	 */
	Object getValueAt(Object parent, int column);
	
	/**
	 * Sets the value in the cell at <tt>column</tt> and <tt>parent</tt> to <tt>newValue</tt>.
	 * @param newValue  		 the new value
	 * @param parent             the node of the cell to change
	 * @param column        which column to change
	 */
	void setValueAt(Object newValue, Object parent, int column);
	
	/**
	 * Returns the root of the tree.
	 * 
	 * @return the root of the tree
	 */
	Object getRoot();

	/**
	 * Returns the child of <b>parent</b> at the given index.
	 *
	 * @param parent     the parent node
	 * @param index  the index of the child of the <code>parent</code>
	 * 
	 * @return the <code>Object</code> at the <code>index</code> of the 
	 *         <code>parent</code>
	 */
	Object getChild(Object parent, int index);

	/**
	 * Returns the number of children of the <b>parent</b> node.  
	 *  
	 * @param parent the parent node
	 * 
	 * @return the number of children
	 */
	int getChildCount(Object parent);

	/**
	 * Returns true if <b>node</b> is a leaf.
	 * 
	 * @param node a node of the tree
	 * 
	 * @return true if this node is a leaf
	 */
	boolean isLeaf(Object node);

	/**
	 * Returns the index of the child of the <b>parent</b> node specified.
	 *
	 * @param parent the parent node
	 * @param child  the child of the <code>parent</code>
	 * 
	 * @return the index of the <code>child</code> in the <code>parent</code> node
	 */
	int getIndexOfChild(Object parent, Object child);
	
	/**
	 * Adds a listener to be notified about table tree model events.
	 *
	 * @param listener the listener to add
	 */
	void addTableTreeModelListener(ITableTreeModelListener listener);

	/**
	 * Removes a listener from this data source.
	 *
	 * @param listener the listener to remove
	 */
	void removeTableTreeModelListener(ITableTreeModelListener listener);

}
