package com.solvozo.base.application.tabletree;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.tree.TreePath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A simple tree model that use
 * {@link com.solvozo.base.application.tabletree.ITableTreeNode} for the tree
 * nodes.
 * 
 */
public class DefaultTableTreeModel extends AbstractTableTreeModel {

	private static final long serialVersionUID = 1L;

	private ITableTreeNode root;

	private String[] columnNames;

	private static final String[] messages;

	// message strings are stored XOR-encoded
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 118;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		messages = decoded;
	}

	/**
	 * Constructs a DefaultTableTreeModel with <code>root</code> as the root of the
	 * tree and the given column names.
	 */
	public DefaultTableTreeModel(ITableTreeNode root, String[] columnNames) {
		super();
		this.root = root;
		this.columnNames = columnNames;
	}

	/**
	 * {@inheritDoc} Returns the number of children of <code>parent</code>.
	 */
	@Override
	public int getChildCount(final Object parent) {
		return ((ITableTreeNode) parent).getChildCount();
	}

	/**
	 * {@inheritDoc} Returns the child of <code>parent</code> at index
	 * <code>index</code> in the parents children.
	 */
	@Override
	public Object getChild(final Object parent, final int index) {
		return ((ITableTreeNode) parent).getChildAt(index);
	}

	/**
	 * {@inheritDoc} Returns the root of the tree.
	 * 
	 * @return the root of the tree
	 */
	@Override
	public Object getRoot() {
		return root;
	}

	/**
	 * {@inheritDoc}<br>
	 * Asks the <code>ITableTreeNode</code> for its value in the given column.
	 */
	@Override
	public Object getValueAt(final Object internalValue, final int column) {
		return ((ITableTreeNode) internalValue).getValueAt(column);
	}

	/**
	 * {@inheritDoc} Returns the index of child in parent.
	 */
	@Override
	public int getIndexOfChild(final Object parent, final Object child) {
		return ((ITableTreeNode) parent).getIndex((ITableTreeNode) child);
	}

	/**
	 * {@inheritDoc}<br>
	 * Returns the number of column names this model was created with.
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * {@inheritDoc} Returns the name of the column at <tt>column</tt>.
	 */
	@Override
	public String getColumnName(final int column) {
		return columnNames[column];
	}

	/**
	 * {@inheritDoc} Returns true if the node is an
	 * <code>IMutableTableTreeNode</code> whose cell in the given column is
	 * editable.
	 * 
	 * @param internalValue
	 *            the node whose cell is queried
	 * @param column
	 *            the column whose value to be queried
	 * @return true if the cell is editable
	 */
	@Override
	public boolean isCellEditable(final Object internalValue, final int column) {
		boolean mutable = internalValue instanceof IMutableTableTreeNode;
		if (!AbstractTableTreeModel.alternateFlow) {
			if (mutable) {
				return ((IMutableTableTreeNode) internalValue).isCellEditable(column);
			}
			mutable = false;
		}
		return mutable;
	}

	/**
	 * Returns true if <code>node</code> is a leaf. It is possible for this
	 * method to return false even if <code>node</code> has no children. A
	 * directory in a filesystem, for example, may contain no files; the node
	 * representing the directory is not a leaf, but it also has no children.
	 * 
	 * @param node
	 *            a node in the tree, obtained from this data source
	 * @return true if <code>node</code> is a leaf
	 */
	@Override
	public boolean isLeaf(Object node) {
		return ((ITableTreeNode) node).isLeaf();
	}

	/**
	 * {@inheritDoc} Sets the value of the node in the given column to
	 * <code>value</code> and notifies the listeners.
	 */
	@Override
	public void setValueAt(Object value, Object parent, int column) {
		IMutableTableTreeNode mutableParent = (IMutableTableTreeNode) parent;
		mutableParent.setValueAt(value, column);
		nodeChanged(mutableParent, column);
	}

	// // Events //////////////////////////////////////////////
	/**
	 * Builds the parents of node up to and including the root node, where the
	 * original node is the last element in the returned array. The length of
	 * the returned array gives the node's depth in the tree.
	 * 
	 * @param node
	 *            the ITableTreeNode to get the path for
	 * @return the path of the node from the root
	 */
	public static ITableTreeNode[] getPathToRoot(ITableTreeNode node) {
		final boolean alternate = AbstractTableTreeModel.alternateFlow;
		List<ITableTreeNode> path = new ArrayList<ITableTreeNode>();
		path.add(node);
		boolean checkParent = !alternate;
		while (true) {
			if (checkParent) {
				if (node.getParent() != null) {
					checkParent = false;
					continue;
				}
				Collections.reverse(path);
				if (!alternate) {
					return path.toArray(ITableTreeNode.TABLE_TREE_NODE_EMPTY_ARRAY);
				}
			} else {
				node = node.getParent();
			}
			path.add(node);
			checkParent = true;
		}
	}

	// **************************************************************************
	// Node operations
	/**
	 * Invoked this to insert newChild at location index in parents children.
	 * This will then message nodesWereInserted to create the appropriate event.
	 * This is the preferred way to add children as it will create the
	 * appropriate event.
	 */
	public void insertNodeInto(IMutableTableTreeNode newChild, IMutableTableTreeNode parent, int index) {
		parent.insert(newChild, index);
		int[] newIndexs = new int[1];
		newIndexs[0] = index;
		nodesWereInserted(parent, newIndexs);
	}

	/**
	 * Message this to remove node from its parent. This will message
	 * nodesWereRemoved to create the appropriate event. This is the preferred
	 * way to remove a node as it handles the event creation for you.
	 * 
	 * @exception IllegalArgumentException
	 *                if <code>node</code> has no parent
	 */
	public void removeNodeFromParent(IMutableTableTreeNode node) {
		IMutableTableTreeNode parent = (IMutableTableTreeNode) node.getParent();

		if (!AbstractTableTreeModel.alternateFlow && parent == null) {
			throw new IllegalArgumentException(messages[0]);
		}
		int index = parent.getIndex(node);
		parent.remove(index);
		nodesWereRemoved(parent, new int[] { index }, new Object[] { node });
	}

	/**
	 * Sets the root to <code>root</code>, which must not be null.
	 */
	public void setRoot(ITableTreeNode root) {
		AssertUtilities.assertNotNull(root,messages[1]);
		this.root = root;
		nodeStructureChanged(root);
	}

	/**
	 * Invoke this method if you've modified the ITableTreeNodes upon which this
	 * model depends. The model will notify all of its listeners that the model
	 * has changed below the given node.
	 * 
	 * @param node
	 *            the node that has changed
	 */
	public void nodeChanged(final ITableTreeNode node) {
		nodeChanged(new TreePath(getPathToRoot(node)));
	}

	/**
	 * Invoke this method if you've modified the ITableTreeNodes or their data
	 * upon which this model depends. The model will notify all of its listeners
	 * that the model has changed below the given node.
	 * 
	 * @param node
	 *            the node that has changed
	 * @param column
	 *            The index of the column
	 */
	public void nodeChanged(final ITableTreeNode node, int column) {
		nodeChanged(new TreePath(getPathToRoot(node)), column);
	}

	/**
	 * Invoke this method if you've modified the ITableTreeNodes upon which this
	 * model depends. The model will notify all of its listeners that the model
	 * has changed below the given node.
	 * 
	 * @param node
	 *            the node that has changed
	 */
	public void nodesChanged(final ITableTreeNode node, int[] indices) {
		super.nodesChanged(new TreePath(getPathToRoot(node)), indices);
	}

	/**
	 * Invoke this method after you've changed the structure below node. If you
	 * have modified the children of a ITableTreeNode, use
	 * nodesChanged(ITableTreeNode, int[]) instead.
	 * 
	 * @param node
	 *            the node that has changed
	 * @see #nodesWereInserted
	 * @see #nodesWereRemoved
	 */
	public void nodeStructureChanged(final ITableTreeNode node) {
		super.nodeStructureChanged(new TreePath(getPathToRoot(node)));
	}

	/**
	 * Invoke this method after you've inserted some ITableTreeNodes into node.
	 * childIndices should be the index of the new elements and must be sorted in
	 * ascending order.
	 */
	public void nodesWereInserted(ITableTreeNode node, int[] childIndices) {
		super.nodesWereInserted(new TreePath(getPathToRoot(node)), childIndices);
	}

	/**
	 * Invoke this method after you've removed some ITableTreeNodes from node.
	 * childIndices should be the index of the removed elements and must be
	 * sorted in ascending order. And removedChildren should be the array of the
	 * children objects that were removed.
	 */
	public void nodesWereRemoved(ITableTreeNode node, int[] childIndices, Object[] removedChildren) {
		super.nodesWereRemoved(new TreePath(getPathToRoot(node)), childIndices, removedChildren);
	}
}
