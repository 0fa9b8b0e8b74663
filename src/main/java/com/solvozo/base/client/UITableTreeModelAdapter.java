/*
 * Serves as both the proxy and its own basic object, implementing TableTreeModel for the client
 * views. Nodes are addressed by descriptions, which are arrays of child indices from the root,
 * with the empty array as the root. Server pushes go first to the two caches, registered as server
 * listeners, and then out to the views as TableTreeModelEvents. The views read structure from
 * StructureCache and values from TableTreeCache, and callers can find missing parts and request
 * them. User edits are cached at once, queued per cell in dirtyCells, and sent in one call at
 * flush.
 */
package com.solvozo.base.client;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.solvozo.base.client.tabletree.TableTreeModel;
import com.solvozo.base.client.tabletree.TableTreeModelEvent;
import com.solvozo.base.client.tabletree.TableTreeModelListener;
import com.solvozo.base.client.util.ChangedSupport;
import com.solvozo.base.client.util.IChangedListener;
import com.solvozo.base.client.util.IHasChangedSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

/**
 * The client-side model of a table tree: caches the structure and the cell values the server sends, asks the server
 * for missing ones and reports edited values back.
 */
public class UITableTreeModelAdapter extends UIProxy implements TableTreeModel, IDirtyDataOwner, IHasChangedSource {

	private static final String[] LOOKUP = { "", "", "" };

	/**
	 * Dispatch runs over an array copy, so a listener may add or remove listeners during a
	 * callback.
	 */
	private final List<TableTreeModelListener> tableTreeModelListeners = new ArrayList<TableTreeModelListener>();
	/**
	 * The two caches are the first entries, registered in preInitializeState, so they apply each
	 * server change before any other server listener and before the views are notified.
	 */
	private final List<IServerTableTreeModelListener> serverListeners = new ArrayList<IServerTableTreeModelListener>();
	private final ChangedSupport changedSupport = new ChangedSupport();
	/**
	 * Keyed by a string built from description and column, so editing the same cell twice leaves
	 * one entry; for example, description {0, 2} and column 1 give "[0, 2]:1". The LinkedHashMap
	 * keeps first-edit order for the flush arrays.
	 */
	private final Map<String, Object[]> dirtyCells = new LinkedHashMap<String, Object[]>();

	private TableTreeCache cache;
	private StructureCache structureCache;

	private int columnCount;
	/**
	 * Start as empty arrays so that getColumnName and getColumnClass fall back to defaults before
	 * the server sends anything.
	 */
	private String[] columnNames = new String[0];
	private Class<?>[] columnClasses = new Class<?>[0];
	private int treeColumn;

	@Override
	protected Object createBasicObject(Object[] arguments) {
		// Returning this makes getBasicObject hand out the adapter itself as the TableTreeModel.
		return this;
	}

	@Override
	protected void preInitializeState() {
		super.preInitializeState();
		// Both caches must exist before any server push or model query, since every accessor below
		// dereferences them.
		cache = new TableTreeCache();
		structureCache = new StructureCache();
		addServerTableTreeModelListener(cache);
		addServerTableTreeModelListener(structureCache);
	}

	@Override
	protected int getDefaultEventDeliveryMode() {
		return 2;
	}

	// ----------------------------------------------------------------------
	// state sent by the server
	// ----------------------------------------------------------------------

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}

	public void setColumnClasses(String[] columnClassNames) {
		// The old array is replaced as a whole, one Class per name, resolved in order through
		// ClassUtilities.forName.
		columnClasses = new Class<?>[columnClassNames.length];
		for (int i = 0; i < columnClasses.length; i++) {
			columnClasses[i] = ClassUtilities.forName(columnClassNames[i]);
		}
	}

	public void setTreeColumn(int treeColumn) {
		this.treeColumn = treeColumn;
	}

	/**
	 * Stores the values and editable flags (pairs in <code>data</code>) of the cells specified.
	 */
	public void setData(int[][] descriptions, int[] columns, List<Object> data) {
		// data is flat: for each description in turn, for each column in turn, a value followed by
		// an editable flag. For example, 2 descriptions and 3 columns need 12 entries, and cell
		// (i, j) starts at index 2 * (i * 3 + j), so (1, 2) uses entries 10 and 11.
		int index = 0;
		for (int i = 0; i < descriptions.length; i++) {
			for (int j = 0; j < columns.length; j++) {
				Object value = data.get(index++);
				Boolean editable = (Boolean) data.get(index++);
				// Boolean.TRUE.equals makes a null flag count as not editable.
				cache.setValueAt(new CellValue(value, Boolean.TRUE.equals(editable)), descriptions[i], columns[j]);
			}
		}
		// With a single column the event names that column; otherwise the whole rows are marked as
		// changed.
		nodesChanged(descriptions, columns.length == 1 ? columns[0] : TableTreeModelEvent.ALL_COLUMNS);
	}

	/**
	 * Stores the leaf flags and child counts (pairs in <code>data</code>) of the nodes specified.
	 */
	public void setStructure(int[][] descriptions, List<Object> data) {
		int index = 0;
		for (int i = 0; i < descriptions.length; i++) {
			// data holds a leaf flag and then a child count for each description, and a null leaf
			// flag reads as false.
			boolean leaf = Boolean.TRUE.equals(data.get(index++));
			int childCount = ((Number) data.get(index++)).intValue();
			boolean known = structureCache.isStructureValid(descriptions[i]);
			// Views hear only of real changes: an unknown node, a different leaf flag or a
			// different child count. For example, a node cached as a non-leaf with 3 children and
			// sent again the same way fires nothing, while a count of 4 fires a node-structure
			// event.
			boolean changed = !known || structureCache.isLeaf(descriptions[i]) != leaf
					|| structureCache.getChildCount(descriptions[i]) != childCount;
			// Stored before firing so that listeners reading the model during the event already
			// see the new values.
			structureCache.setStructure(leaf, childCount, descriptions[i]);
			if (changed) {
				fireTableTreeNodeStructureChanged(createEvent(descriptions[i], null, null, TableTreeModelEvent.ALL_COLUMNS));
			}
		}
	}

	/**
	 * Stores the leaf flag and child count of a node as the server sends them with an expansion. Used to expand a node
	 * whose structure is not known yet.
	 */
	public void setStructure(boolean leaf, int childCount, int[] description) {
		// Stores the values without firing any event to the views.
		structureCache.setStructure(leaf, childCount, description);
	}

	public void tableTreeStructureChanged(int[] description, int[] childIndices, int column) {
		ServerTableTreeModelEvent event = new ServerTableTreeModelEvent(description, childIndices, column);
		for (IServerTableTreeModelListener listener : getServerListeners()) {
			listener.serverTableTreeStructureChanged(event);
		}
		// Whatever description the server gave, the views get one event at the root path, after
		// the caches have updated.
		fireTableTreeStructureChanged(createEvent(new int[0], null, null, column));
	}

	public void tableTreeNodeStructureChanged(int[] description, int[] childIndices, int column) {
		ServerTableTreeModelEvent event = new ServerTableTreeModelEvent(description, childIndices, column);
		for (IServerTableTreeModelListener listener : getServerListeners()) {
			listener.serverTableTreeNodeStructureChanged(event);
		}
		fireTableTreeNodeStructureChanged(createEvent(description, null, null, column));
	}

	public void tableTreeNodesInserted(int[] description, int[] childIndices, int column) {
		ServerTableTreeModelEvent event = new ServerTableTreeModelEvent(description, childIndices, column);
		for (IServerTableTreeModelListener listener : getServerListeners()) {
			listener.serverTableTreeNodesInserted(event);
		}
		// Children are read after the caches have applied the insert, so the event carries the
		// nodes now found at the new indices.
		fireTableTreeNodesInserted(createEvent(description, childIndices, children(description, childIndices), column));
	}

	public void tableTreeNodesRemoved(int[] description, int[] childIndices, int column) {
		// Read before the caches drop the children; afterwards those indices would point at other
		// nodes or at none.
		Object[] removed = children(description, childIndices);
		ServerTableTreeModelEvent event = new ServerTableTreeModelEvent(description, childIndices, column);
		for (IServerTableTreeModelListener listener : getServerListeners()) {
			listener.serverTableTreeNodesRemoved(event);
		}
		fireTableTreeNodesRemoved(createEvent(description, childIndices, removed, column));
	}

	public void tableTreeNodesChanged(int[] description, int[] childIndices, int column) {
		ServerTableTreeModelEvent event = new ServerTableTreeModelEvent(description, childIndices, column);
		for (IServerTableTreeModelListener listener : getServerListeners()) {
			listener.serverTableTreeNodesChanged(event);
		}
		fireTableTreeNodesChanged(createEvent(description, childIndices, children(description, childIndices), column));
	}

	private Object[] children(int[] description, int[] childIndices) {
		// With no parent or no indices there are no children to list, and the event carries null.
		if (description == null || childIndices == null) {
			return null;
		}
		Object[] children = new Object[childIndices.length];
		for (int i = 0; i < childIndices.length; i++) {
			children[i] = cache.getChildAt(description, childIndices[i]);
		}
		return children;
	}

	private TableTreeModelEvent createEvent(int[] description, int[] childIndices, Object[] children, int column) {
		// A null description maps to the root path.
		TreePath path = getPathForDescription(description == null ? new int[0] : description);
		return new TableTreeModelEvent(this, path, childIndices, children, column);
	}

	// ----------------------------------------------------------------------
	// cache access and requests
	// ----------------------------------------------------------------------

	public int[] getDescriptionForNode(Object node) {
		return cache.getDescriptionForNode(node);
	}

	public TreePath getPathForDescription(int[] description) {
		return cache.getPathForDescription(description);
	}

	public boolean isValueAtValid(int[] description, int column) {
		return cache.isValueAtValid(description, column);
	}

	/**
	 * The three lookups below only delegate to the caches, so callers can narrow a request to what
	 * is missing before calling requestMissingStructure or requestData.
	 */
	public int[][] getInvalidStructure(int[][] descriptions) {
		return structureCache.getInvalidDescriptions(descriptions);
	}

	public int[][] getInvalidData(int[][] descriptions, int[] columns) {
		return cache.getInvalidDescriptions(descriptions, columns);
	}

	public int[] getInvalidDataColumns(int[][] descriptions, int[] columns) {
		return cache.getInvalidColumns(descriptions, columns);
	}

	public void requestMissingStructure(int[][] descriptions) {
		invokeULC(LOOKUP[0], new Object[] { descriptions });
	}

	public void requestData(int[][] descriptions, int[] columns) {
		invokeULC(LOOKUP[1], new Object[] { descriptions, columns });
	}

	/**
	 * Tells the views that the nodes specified have changed in the column specified.
	 */
	public void nodesChanged(int[][] descriptions, int column) {
		for (int i = 0; i < descriptions.length; i++) {
			int[] description = descriptions[i];
			// The root has no parent, so it is reported by its own path with no child indices.
			if (description.length == 0) {
				fireTableTreeNodesChanged(createEvent(description, null, null, column));
				continue;
			}
			// Any other node is reported as a child of its parent; for example, description {1, 4}
			// becomes parent {1} with child index {4}.
			int[] parent = new int[description.length - 1];
			System.arraycopy(description, 0, parent, 0, parent.length);
			int[] childIndices = new int[] { description[description.length - 1] };
			fireTableTreeNodesChanged(createEvent(parent, childIndices, children(parent, childIndices), column));
		}
	}

	// ----------------------------------------------------------------------
	// TableTreeModel
	// ----------------------------------------------------------------------

	@Override
	public Object getRoot() {
		// The root node is the last component of the cached path for the empty description.
		return cache.getPathForDescription(new int[0]).getLastPathComponent();
	}

	@Override
	public Object getChild(Object parent, int index) {
		return cache.getChildAt(getDescriptionForNode(parent), index);
	}

	@Override
	public int getChildCount(Object parent) {
		return structureCache.getChildCount(getDescriptionForNode(parent));
	}

	@Override
	public boolean isLeaf(Object node) {
		return structureCache.isLeaf(getDescriptionForNode(node));
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// Null arguments and the root, which has an empty description, have no index.
		if (parent == null || child == null) {
			return -1;
		}
		int[] childDescription = getDescriptionForNode(child);
		if (childDescription.length == 0) {
			return -1;
		}
		// The cached parent must be the very object passed in; a node under another parent gives
		// -1.
		return cache.getParent(childDescription) == parent ? cache.getIndexOfChild(childDescription) : -1;
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public String getColumnName(int column) {
		// Indices past the names the server sent give null rather than failing.
		return column < columnNames.length ? columnNames[column] : null;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Object.class until the server has sent a class for that column.
		return column < columnClasses.length ? columnClasses[column] : Object.class;
	}

	@Override
	public int getTreeColumn() {
		return treeColumn;
	}

	@Override
	public Object getValueAt(Object node, int column) {
		int[] description = getDescriptionForNode(node);
		// Cells not yet cached read as null; cached entries are CellValue wrappers and are
		// unwrapped here.
		return cache.isValueAtValid(description, column) ? ((CellValue) cache.getValueAt(description, column)).getValue() : null;
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		int[] description = getDescriptionForNode(node);
		// Uncached cells are never editable.
		return cache.isValueAtValid(description, column) && ((CellValue) cache.getValueAt(description, column)).isEditable();
	}

	@Override
	public void setValueAt(Object value, Object node, int column) {
		int[] description = getDescriptionForNode(node);
		// The editable flag carries over from the cached cell, and a cell edited before its value
		// arrived counts as editable.
		CellValue oldValue = cache.isValueAtValid(description, column) ? (CellValue) cache.getValueAt(description, column) : null;
		cache.setValueAt(new CellValue(value, oldValue == null || oldValue.isEditable()), description, column);
		// The description array itself is kept with the column, so flushDirtyData can rebuild the
		// request without parsing the key.
		dirtyCells.put(java.util.Arrays.toString(description) + ':' + column, new Object[] { description, Integer.valueOf(column) });
		getSession().addDirtyDataOwner(this);
		// The cache is updated first, so the views repaint with the edited value.
		nodesChanged(new int[][] { description }, column);
		changedSupport.fireChanged();
		fireModelUpdateULC();
	}

	@Override
	public void flushDirtyData() {
		if (dirtyCells.isEmpty()) {
			return;
		}
		// The three arrays are parallel, one slot per dirty cell in first-edit order.
		int[][] descriptions = new int[dirtyCells.size()][];
		int[] columns = new int[dirtyCells.size()];
		Object[] values = new Object[dirtyCells.size()];
		int i = 0;
		for (Object[] cell : dirtyCells.values()) {
			descriptions[i] = (int[]) cell[0];
			columns[i] = ((Integer) cell[1]).intValue();
			// Values are read from the cache at flush time, so a cell edited several times sends
			// only its last value.
			values[i] = ((CellValue) cache.getValueAt(descriptions[i], columns[i])).getValue();
			i++;
		}
		// Cleared before sending, so each queued edit goes out in exactly one call.
		dirtyCells.clear();
		invokeULC(LOOKUP[2], new Object[] { descriptions, columns, values });
	}

	// ----------------------------------------------------------------------
	// listeners
	// ----------------------------------------------------------------------

	@Override
	public void addTableTreeModelListener(TableTreeModelListener listener) {
		// The assertion helper rejects null listeners before they can enter the dispatch lists.
		AssertUtilities.assertNotNull(listener, "listener");
		tableTreeModelListeners.add(listener);
	}

	@Override
	public void removeTableTreeModelListener(TableTreeModelListener listener) {
		tableTreeModelListeners.remove(listener);
	}

	public void addServerTableTreeModelListener(IServerTableTreeModelListener listener) {
		AssertUtilities.assertNotNull(listener, "listener");
		serverListeners.add(listener);
	}

	public void removeServerTableTreeModelListener(IServerTableTreeModelListener listener) {
		serverListeners.remove(listener);
	}

	private IServerTableTreeModelListener[] getServerListeners() {
		// Copies the list so that listeners added or removed during dispatch do not disturb the
		// loop.
		return serverListeners.toArray(new IServerTableTreeModelListener[serverListeners.size()]);
	}

	private TableTreeModelListener[] getTableTreeModelListeners() {
		return tableTreeModelListeners.toArray(new TableTreeModelListener[tableTreeModelListeners.size()]);
	}

	protected void fireTableTreeStructureChanged(TableTreeModelEvent event) {
		for (TableTreeModelListener listener : getTableTreeModelListeners()) {
			listener.tableTreeStructureChanged(event);
		}
	}

	protected void fireTableTreeNodeStructureChanged(TableTreeModelEvent event) {
		for (TableTreeModelListener listener : getTableTreeModelListeners()) {
			listener.tableTreeNodeStructureChanged(event);
		}
	}

	protected void fireTableTreeNodesInserted(TableTreeModelEvent event) {
		for (TableTreeModelListener listener : getTableTreeModelListeners()) {
			listener.tableTreeNodesInserted(event);
		}
	}

	protected void fireTableTreeNodesRemoved(TableTreeModelEvent event) {
		for (TableTreeModelListener listener : getTableTreeModelListeners()) {
			listener.tableTreeNodesRemoved(event);
		}
	}

	protected void fireTableTreeNodesChanged(TableTreeModelEvent event) {
		for (TableTreeModelListener listener : getTableTreeModelListeners()) {
			listener.tableTreeNodesChanged(event);
		}
	}

	@Override
	public void addHasChangedListener(IChangedListener changedListener) {
		changedSupport.addChangedListener(changedListener);
	}

	@Override
	public void removeHasChangedListener(IChangedListener changedListener) {
		changedSupport.removeChangedListener(changedListener);
	}

	@Override
	public List<IChangedListener> getHasChangedListeners() {
		return changedSupport.getChangedListeners();
	}

	/**
	 * Pairs a cached value with its editable flag so that both travel through the cache as one
	 * entry.
	 */
	private static class CellValue {
		private final Object value;
		private final boolean editable;

		CellValue(Object value, boolean editable) {
			this.value = value;
			this.editable = editable;
		}

		Object getValue() {
			return value;
		}

		boolean isEditable() {
			return editable;
		}
	}
}
