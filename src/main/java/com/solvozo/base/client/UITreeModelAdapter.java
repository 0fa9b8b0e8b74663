/*
 * Serves as the Swing TreeModel for UITree, answering queries from two caches keyed by int[]
 * descriptions, which are child-index paths from the root with the empty array standing for the
 * root. TreeCache holds the node objects and values, and StructureCache holds the leaf flags and
 * child counts. The server fills both through setData and setStructure and reports changes through
 * the treeNodes methods, which notify the server-model listeners before the Swing listeners.
 * Missing entries are found with getInvalidData and getInvalidStructure and fetched with
 * requestData and requestStructure. Edits made in the tree go into the cache at once, are queued
 * in dirtyNodes and are sent together by flushDirtyData.
 */
package com.solvozo.base.client;

import com.valnevo.common.AssertUtilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The client-side model of a tree: caches the structure and the node texts the server sends, asks the server for
 * missing ones and reports edited values back.
 */
public class UITreeModelAdapter extends UIProxy implements TreeModel, IDirtyDataOwner {

	/**
	 * Method names for invokeULC: index 0 requests data, 1 requests structure, and 2 sends edited
	 * values.
	 */
	private static final String[] LOOKUP = { "", "", "" };

	private final List<TreeModelListener> treeModelListeners = new ArrayList<TreeModelListener>();
	private final List<IServerTreeModelListener> serverListeners = new ArrayList<IServerTreeModelListener>();
	/**
	 * Keyed by the description's Arrays.toString form, for example {0, 2} as "[0, 2]", so editing
	 * the same node twice keeps one entry; insertion order is the order in which values are sent.
	 */
	private final Map<String, int[]> dirtyNodes = new LinkedHashMap<String, int[]>();

	private TreeCache cache;
	private StructureCache structureCache;

	@Override
	protected Object createBasicObject(Object[] arguments) {
		// The adapter is its own basic object and has no Swing widget.
		return this;
	}

	@Override
	protected void preInitializeState() {
		super.preInitializeState();
		cache = new TreeCache();
		structureCache = new StructureCache();
		// The caches are registered here, so they update before listeners added later, such as
		// UITree's renderer and editor caches.
		addServerTreeModelListener(cache);
		addServerTreeModelListener(structureCache);
	}

	@Override
	protected int getDefaultEventDeliveryMode() {
		return 2;
	}

	// ----------------------------------------------------------------------
	// state sent by the server
	// ----------------------------------------------------------------------

	public void setData(int[][] descriptions, List<Object> data) {
		for (int i = 0; i < descriptions.length; i++) {
			// data holds one value per description, in the same order.
			cache.setValue(data.get(i), descriptions[i]);
		}
		nodesChanged(descriptions);
	}

	public void setStructure(int[][] descriptions, List<Object> data) {
		// data holds two entries per description, the leaf flag and then the child count; for
		// example, descriptions {{}, {0}} with data [false, 3, true, 0] make the root a node with
		// three children and its first child a leaf.
		int index = 0;
		for (int i = 0; i < descriptions.length; i++) {
			boolean leaf = Boolean.TRUE.equals(data.get(index++));
			int childCount = ((Number) data.get(index++)).intValue();
			// Only a real change (a new entry, a different leaf flag or a different count) fires a
			// structure event, so repeated answers do not make the views rebuild that subtree.
			boolean changed = !structureCache.isStructureValid(descriptions[i]) || structureCache.isLeaf(descriptions[i]) != leaf
					|| structureCache.getChildCount(descriptions[i]) != childCount;
			structureCache.setStructure(leaf, childCount, descriptions[i]);
			if (changed) {
				fireTreeStructureChanged(new TreeModelEvent(this, getPathForDescription(descriptions[i])));
			}
		}
	}

	/**
	 * Updates the cache only and fires no event; UITree uses it to give a node children just
	 * before expanding it.
	 */
	public void setStructure(boolean leaf, int childCount, int[] description) {
		structureCache.setStructure(leaf, childCount, description);
	}

	public void treeNodesChanged(int[] description, int[] childIndices) {
		ServerTreeModelEvent event = new ServerTreeModelEvent(description, childIndices);
		for (IServerTreeModelListener listener : getServerListeners()) {
			listener.serverTreeNodesChanged(event);
		}
		fireTreeNodesChanged(createEvent(description, childIndices, children(description, childIndices)));
	}

	public void treeNodesInserted(int[] description, int[] childIndices) {
		ServerTreeModelEvent event = new ServerTreeModelEvent(description, childIndices);
		for (IServerTreeModelListener listener : getServerListeners()) {
			listener.serverTreeNodesInserted(event);
		}
		fireTreeNodesInserted(createEvent(description, childIndices, children(description, childIndices)));
	}

	public void treeNodesRemoved(int[] description, int[] childIndices) {
		// The removed children are looked up before the server listeners handle the removal, so
		// the event carries the nodes as they were.
		Object[] removed = children(description, childIndices);
		ServerTreeModelEvent event = new ServerTreeModelEvent(description, childIndices);
		for (IServerTreeModelListener listener : getServerListeners()) {
			listener.serverTreeNodesRemoved(event);
		}
		fireTreeNodesRemoved(createEvent(description, childIndices, removed));
	}

	public void treeStructureChanged(int[] description, int[] childIndices) {
		ServerTreeModelEvent event = new ServerTreeModelEvent(description, childIndices);
		for (IServerTreeModelListener listener : getServerListeners()) {
			listener.serverTreeStructureChanged(event);
		}
		// The event names only the changed node and lists no children.
		fireTreeStructureChanged(createEvent(description, null, null));
	}

	private Object[] children(int[] description, int[] childIndices) {
		// Returns null when either the parent or the indices are missing, which gives an event
		// without children.
		if (description == null || childIndices == null) {
			return null;
		}
		Object[] children = new Object[childIndices.length];
		for (int i = 0; i < childIndices.length; i++) {
			children[i] = cache.getChildAt(description, childIndices[i]);
		}
		return children;
	}

	private TreeModelEvent createEvent(int[] description, int[] childIndices, Object[] children) {
		// A null description stands for the root.
		return new TreeModelEvent(this, getPathForDescription(description == null ? new int[0] : description), childIndices, children);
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

	/**
	 * @return the text of the node, <code>null</code> if not loaded yet
	 */
	public Object getValue(Object node) {
		int[] description = getDescriptionForNode(node);
		// Returns null while the value is not loaded, which UITree shows as an empty text.
		return cache.isValueValid(description) ? cache.getValue(description) : null;
	}

	public int[][] getInvalidData(int[][] descriptions) {
		return cache.getInvalidDescriptions(descriptions);
	}

	public int[][] getInvalidStructure(int[][] descriptions) {
		return structureCache.getInvalidDescriptions(descriptions);
	}

	public void requestData(int[][] descriptions) {
		invokeULC(LOOKUP[0], new Object[] { descriptions });
	}

	public void requestStructure(int[][] descriptions) {
		invokeULC(LOOKUP[1], new Object[] { descriptions });
	}

	/**
	 * Tells the views that the nodes specified have changed.
	 */
	public void nodesChanged(int[][] descriptions) {
		for (int i = 0; i < descriptions.length; i++) {
			int[] description = descriptions[i];
			// The root has no parent, so its change is fired with the root path and no child
			// indices.
			if (description.length == 0) {
				fireTreeNodesChanged(createEvent(description, null, null));
				continue;
			}
			// For example, {1, 4} becomes parent {1} with child index 4, the form TreeModelEvent
			// uses for a changed child.
			int[] parent = new int[description.length - 1];
			System.arraycopy(description, 0, parent, 0, parent.length);
			int[] childIndices = new int[] { description[description.length - 1] };
			fireTreeNodesChanged(createEvent(parent, childIndices, children(parent, childIndices)));
		}
	}

	// ----------------------------------------------------------------------
	// TreeModel
	// ----------------------------------------------------------------------

	@Override
	public Object getRoot() {
		// The root is the last component of the path for the empty description.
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
		// A null node, or the root with its empty description, has no index under a parent and
		// yields -1.
		if (parent == null || child == null) {
			return -1;
		}
		int[] childDescription = getDescriptionForNode(child);
		if (childDescription.length == 0) {
			return -1;
		}
		// The identity check confirms that the child belongs to this parent before its last index
		// is returned.
		return cache.getParent(childDescription) == parent ? cache.getIndexOfChild(childDescription) : -1;
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		int[] description = getDescriptionForNode(path.getLastPathComponent());
		cache.setValue(newValue, description);
		dirtyNodes.put(java.util.Arrays.toString(description), description);
		getSession().addDirtyDataOwner(this);
		nodesChanged(new int[][] { description });
		// The cache and the views are updated before the server is told of the change.
		fireModelUpdateULC();
	}

	@Override
	public void flushDirtyData() {
		if (dirtyNodes.isEmpty()) {
			return;
		}
		// Values are read from the cache at flush time, so the latest edit of each node is the one
		// sent.
		int[][] descriptions = dirtyNodes.values().toArray(new int[dirtyNodes.size()][]);
		Object[] values = new Object[descriptions.length];
		for (int i = 0; i < descriptions.length; i++) {
			values[i] = cache.getValue(descriptions[i]);
		}
		dirtyNodes.clear();
		invokeULC(LOOKUP[2], new Object[] { descriptions, values });
	}

	// ----------------------------------------------------------------------
	// listeners
	// ----------------------------------------------------------------------

	@Override
	public void addTreeModelListener(TreeModelListener listener) {
		AssertUtilities.assertNotNull(listener, "listener");
		treeModelListeners.add(listener);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener listener) {
		treeModelListeners.remove(listener);
	}

	public void addServerTreeModelListener(IServerTreeModelListener listener) {
		AssertUtilities.assertNotNull(listener, "listener");
		serverListeners.add(listener);
	}

	public void removeServerTreeModelListener(IServerTreeModelListener listener) {
		serverListeners.remove(listener);
	}

	private IServerTreeModelListener[] getServerListeners() {
		// The listeners are copied before each dispatch, so a listener may add or remove listeners
		// while being notified.
		return serverListeners.toArray(new IServerTreeModelListener[serverListeners.size()]);
	}

	private TreeModelListener[] getTreeModelListeners() {
		return treeModelListeners.toArray(new TreeModelListener[treeModelListeners.size()]);
	}

	protected void fireTreeNodesChanged(TreeModelEvent event) {
		for (TreeModelListener listener : getTreeModelListeners()) {
			listener.treeNodesChanged(event);
		}
	}

	protected void fireTreeNodesInserted(TreeModelEvent event) {
		for (TreeModelListener listener : getTreeModelListeners()) {
			listener.treeNodesInserted(event);
		}
	}

	protected void fireTreeNodesRemoved(TreeModelEvent event) {
		for (TreeModelListener listener : getTreeModelListeners()) {
			listener.treeNodesRemoved(event);
		}
	}

	protected void fireTreeStructureChanged(TreeModelEvent event) {
		for (TreeModelListener listener : getTreeModelListeners()) {
			listener.treeStructureChanged(event);
		}
	}
}
