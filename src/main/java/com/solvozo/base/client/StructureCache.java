package com.solvozo.base.client;

/**
 * Keeps the leaf flag and the number of children of nodes in a {@link HierarchicalCache}.
 */
public class StructureCache implements IServerTreeModelListener, IServerTableTreeModelListener
{

	private static class NodeInfo
	{

		private final boolean leaf;

		private final int childCount;

		private int hash;

		NodeInfo(final boolean leaf, final int childCount)
		{
			this.leaf = leaf;
			this.childCount = childCount;
		}

		boolean isLeaf()
		{
			return leaf;
		}

		int getChildCount()
		{
			return childCount;
		}

		@Override
		public int hashCode()
		{
			if (hash == 0)
			{
				int result = 17;
				result = 31 * result + childCount;
				result = 31 * result + (leaf ? 1 : 0);

				hash = result;

			}
			return hash;
		}

		@Override
		public boolean equals(final Object that)
		{
			if (this == that)
			{
				return true;

			}
			if (!(that instanceof NodeInfo))
			{
				return false;

			}
			final NodeInfo other = (NodeInfo) that;
			return this.childCount == other.childCount && this.leaf == other.leaf;

		}

	}

	// column under which the node info is stored
	private static final int NODE_INFO_COLUMN = 0;

	private HierarchicalCache hierarchy = new HierarchicalCache();

	/**
	 * Sets the node info for the node described by the given description vector.
	 */
	public void setStructure(boolean leaf, int childCount, int[] description)
	{
		hierarchy.setValueAt(new NodeInfo(leaf, childCount), description, NODE_INFO_COLUMN);
	}

	/**
	 * Returns the leaf flag for the node addressed by the given description vector.
	 * 
	 * @param description a vector of child indices appropriately describing a node.
	 * @return the cached leaf flag; true if no valid structure information is available for the
	 *         described node.
	 */
	public boolean isLeaf(int[] description)
	{
		NodeInfo nodeInfo = getNodeInfo(description);
		boolean isLeaf = true;
		if (nodeInfo != null)
		{
			if (hierarchy.isValueAtValid(description, NODE_INFO_COLUMN))
			{
				isLeaf = nodeInfo.isLeaf();

			}
		}
		return isLeaf;

	}

	/**
	 * Returns the child count stored for the node addressed by the given description vector.
	 * 
	 * @param description a vector of child indices appropriately describing a node.
	 * @return the child count; returns 0 if the described node is not valid in terms of structure
	 *         or if no information about the child count for the described node is available.
	 */
	public int getChildCount(int[] description)
	{
		NodeInfo nodeInfo = getNodeInfo(description);
		int result = 0;
		if (nodeInfo != null)
		{
			if (hierarchy.isValueAtValid(description, NODE_INFO_COLUMN))
			{
				result = nodeInfo.getChildCount();

			}
		}
		return result;

	}

	private NodeInfo getNodeInfo(int[] description)
	{
		return (NodeInfo) hierarchy.getValueAt(description, NODE_INFO_COLUMN);
	}

	/**
	 * Returns the descriptions of the invalid nodes below the given parents.
	 * 
	 * @param parentDescription the descriptions of the parents for which the children are to be
	 *            returned
	 * @return an array of descriptions representing the invalid nodes
	 */
	public int[][] getInvalidDescriptions(int[][] parentDescription)
	{
		return hierarchy.getInvalidDescriptions(parentDescription, new int[1]);
	}

	@Override
	public void serverTreeNodesChanged(ServerTreeModelEvent e)
	{
	}

	@Override
	public void serverTreeNodesInserted(ServerTreeModelEvent e)
	{
		onChildrenInserted(e.getDescription(), e.getChildIndices());

	}

	@Override
	public void serverTreeNodesRemoved(ServerTreeModelEvent e)
	{
		onChildrenRemoved(e.getDescription(), e.getChildIndices());
	}

	@Override
	public void serverTreeStructureChanged(final ServerTreeModelEvent e)
	{
		resetStructure(e.getDescription());
	}

	private void onChildrenInserted(int[] description, int[] childIndices)
	{
		hierarchy.insertChildren(description, childIndices);
		if (isStructureValid(description))
		{
			int childCount = getChildCount(description) + childIndices.length;
			setStructure(false, childCount, description);
		}
	}

	private void onChildrenRemoved(int[] description, int[] childIndices)
	{
		hierarchy.removeChildren(description, childIndices);
		if (isStructureValid(description))
		{
			int childCount = getChildCount(description) - childIndices.length;
			setStructure(false, childCount, description);
		}
	}

	private void resetStructure(final int[] description)
	{
		if (description.length == 0)
		{
			hierarchy = new HierarchicalCache();
			return;
		}

		hierarchy.removeAllChildren(description);

		hierarchy.invalidateValueAt(description, NODE_INFO_COLUMN);

	}

	public boolean isStructureValid(int[] description)
	{
		return hierarchy.isValueAtValid(description, NODE_INFO_COLUMN);
	}

	@Override
	public void serverTableTreeNodeStructureChanged(ServerTableTreeModelEvent evt)
	{
		resetStructure(evt.getDescription());
	}

	@Override
	public void serverTableTreeNodesChanged(ServerTableTreeModelEvent evt)
	{
	}

	@Override
	public void serverTableTreeNodesInserted(ServerTableTreeModelEvent evt)
	{
		onChildrenInserted(evt.getDescription(), evt.getChildIndices());
	}

	@Override
	public void serverTableTreeNodesRemoved(ServerTableTreeModelEvent evt)
	{
		onChildrenRemoved(evt.getDescription(), evt.getChildIndices());
	}

	@Override
	public void serverTableTreeStructureChanged(ServerTableTreeModelEvent evt)
	{
		hierarchy = new HierarchicalCache();
	}

}
