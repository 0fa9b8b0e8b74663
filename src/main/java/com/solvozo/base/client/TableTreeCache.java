package com.solvozo.base.client;

import javax.swing.tree.TreePath;

public class TableTreeCache implements IServerTableTreeModelListener
{

	private HierarchicalCache hierarchy = new HierarchicalCache();	

	public Object getValueAt(int[] description, int column)
	{
		return hierarchy.getValueAt(description, column);
	}

	/**
	 * Sets the value for the given cell.
	 * 
	 * @param value the value to be cached for the given cell.
	 * @param description the description of the node of the cell.
	 * @param column the column of the cell.
	 */
	public void setValueAt(final Object value, final int[] description, final int column)
	{
		hierarchy.setValueAt(value, description, column);
	}

	/**
	 * Returns true iff the value (even null) in the given cell is valid
	 * (attribute wasn't invalidated beforehand).
	 * 
	 * @param description the description of the node of the value in question.
	 * @param column the column of the value in question.
	 * @return true iff the cached value is considered valid
	 */
	public boolean isValueAtValid(int[] description, int column)
	{
		return hierarchy.isValueAtValid(description, column);
	}

	/**
	 * Invalidate the value in the given cell.
	 * 
	 * @param	description	the tree path to the node for which the values are to be invalidated.
	 * @param	column		the column of the given cell at the given description.
	 */
	public void invalidateValueAt(int[] description, int column)
	{
		hierarchy.invalidateValueAt(description, column);
	}

	/**
	 * Returns the child of the node addressed by the given description vector at the given
	 * index.
	 * 
	 * @param description a vector of child indices appropriately describing a node.
	 * @param index the index of the child node in the children array.
	 * @return the child.
	 */
	public Object getChildAt(int[] description, int index)
	{
		return hierarchy.getChildAt(description, index);
	}

	public Object getParent(int[] description)
	{
		return hierarchy.getParent(description);
	}

	/**
	 * Returns the index of the given child node's description vector.
	 * 
	 * @param description a vector of child indices appropriately describing a node who's index
	 *            shall be returned.
	 * @return the index of the described node.
	 */
	public int getIndexOfChild(int[] description)
	{
		return hierarchy.getIndexOfChild(description);
	}

	/**
	 * Insert the given child descriptions as children to the parent addressed by the given
	 * description. The cache will be insert the given indices into the cache.
	 */
	public void insertChildren(int[] description, int[] childIndices)
	{
		hierarchy.insertChildren(description, childIndices);
	}

	/**
	 * Remove the given child descriptions from the parent addressed by the given description. The
	 * cache will remove the given indices from the cache.
	 */
	public void removeChildren(int[] description, int[] childIndices)
	{
		hierarchy.removeChildren(description, childIndices);
	}

	/**
	 * Insert the given child descriptions as children to the parent addressed by the given
	 * description. The cache will be insert the given indices into the cache.
	 */
	public void insertChildren(int[] description, int index, int length)
	{
		hierarchy.insertChildren(description, index, length);
	}


	/**
	 * Remove the given child descriptions from the parent addressed by the given description. The
	 * cache will remove the given indices from the cache.
	 */
	public void removeChildren(int[] description, int index, int length)
	{
		hierarchy.removeChildren(description, index, length);
	}

	public void removeAllChildren(final int[] description)
	{
		hierarchy.removeAllChildren(description);
	}


	/**
	 * Returns the descriptions of the invalid nodes below the given parents.
	 * 
	 * @param parentDescription the descriptions of the parents for which the children are to be
	 *            returned
	 * @return an array of descriptions representing the invalid nodes
	 */
	public int[][] getInvalidDescriptions(int[][] parentDescription, int[] subArrayLength)
	{
		return hierarchy.getInvalidDescriptions(parentDescription, subArrayLength);
	}
	
	/**
	 * Returns the invalid columns in the values of the given nodes.
	 * 
	 * @param description 	an array containing the descriptions of the nodes for which the invalid columns 
	 *         						are to be determined.
	 * @param length 				array of length one, the length of the resulting array will be saved into this array.
	 * @return ints appropriately describing the columns that are invalid for the given nodes.
	 */
	public int[] getInvalidColumns(int[][] description, int[] length)
	{
		return hierarchy.getInvalidColumns(description, length);
	}

	/**
	 * Returns the tree path for the node described by the given vector of child indices.
	 * 
	 * @param description an array of child indices.
	 */
	public TreePath getPathForDescription(int[] description)
	{
		return new TreePath(hierarchy.getPathForDescription(description));
	}

	/**
	 * Returns the description vector of the given node.
	 * 
	 * @param node the node for which the description is to be returned.
	 */
	public int[] getDescriptionForNode(Object node)
	{
		return hierarchy.getDescriptionForNode(node);
	}

	@Override
	public void serverTableTreeNodesChanged(final ServerTableTreeModelEvent evt)
	{
		int[] childIndices = evt.getChildIndices();

		// column - indicates a cell update
		int col = evt.getColumn();

		if (childIndices == null || childIndices.length == 0)
		{
			// no child indices: the change applies to the whole tree
			if (col != ServerTableTreeModelEvent.ALL_COLUMNS)
			{ // a column has changed for the entire tree
				hierarchy.invalidateValueAt(new int[0], col);
				return;
			}

			hierarchy.invalidateAllValues(new int[0]);
			return;
		}

		// handle updates of value at position described by column/row
		int[] parentDescription = evt.getDescription();

		// create extended array for child description
		int[] description = new int[parentDescription.length + 1];
		System.arraycopy(parentDescription, 0, description, 0, parentDescription.length);
		for (int i = 0; i < childIndices.length; i++)
		{
			description[description.length - 1] = childIndices[i];
			if (col == ServerTableTreeModelEvent.ALL_COLUMNS)
			{
				hierarchy.invalidateAllValues(description);

			}
			else
			{
				hierarchy.invalidateValueAt(description, col);

			}
		}
	}

	@Override
	public void serverTableTreeNodesInserted(final ServerTableTreeModelEvent evt)
	{
		hierarchy.insertChildren(evt.getDescription(), evt.getChildIndices());
	}

	@Override
	public void serverTableTreeNodesRemoved(final ServerTableTreeModelEvent evt)
	{
		hierarchy.removeChildren(evt.getDescription(), evt.getChildIndices());
	}

	@Override
	public void serverTableTreeStructureChanged(final ServerTableTreeModelEvent evt)
	{
		hierarchy = new HierarchicalCache();
	}

	@Override
	public void serverTableTreeNodeStructureChanged(ServerTableTreeModelEvent evt)
	{
		if (evt.getDescription().length > 0)
		{
			hierarchy.removeAllChildren(evt.getDescription());

		}
		else
		{
			hierarchy = new HierarchicalCache();

		}
	}

}
