/*
 * Keeps the server-side record of which tree paths are expanded, and turns it into row numbers,
 * expansion events and state sent to the UI. The public expand, collapse and makeVisible calls
 * change the set through addExpandedPath and removeExpandedPath, which fire one event per path
 * that actually changes. When anything changed, refreshStateUI pushes a list of description and
 * child-count pairs. Row lookups walk the structure model depth first, and descend into a node
 * only when isExpanded accepts it. Calls arriving through the dispatcher reach updateExpansion,
 * which replaces the set wholesale.
 */
package com.solvozo.base.server;

import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.application.event.ITreeExpansionListener;
import com.solvozo.base.application.event.TreeExpansionEvent;
import com.solvozo.base.application.tree.TreePath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ULCTreeExpansionModel extends ULCProxy {

	private static final long serialVersionUID = 1L;

	private final IPathConverter pathConverter;
	private final ITreeStructureModel structureModel;
	private boolean rootVisible;
	/**
	 * A path counts as expanded only if it and every ancestor are in this set. A child can
	 * therefore stay here under a collapsed parent and show as expanded again once the parent
	 * reopens.
	 */
	private final TreePathSet expandedPaths;
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	// Reverses the XOR masking applied to the string constants.
	private static String decode(String value) {
		// The key cycles with the position modulo 5, so it repeats every five characters.
		// Interning makes equal results share one instance.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 18;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ULCTreeExpansionModel(IPathConverter pathConverter, ITreeStructureModel structureModel) {
		this.pathConverter = pathConverter;
		this.structureModel = structureModel;
		this.expandedPaths = new TreePathSet();
	}

	@Override
	protected String typeString() {
		return STRINGS[2];
	}

	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		setStateUI(STRINGS[1], buildStateList());
	}

	private List buildStateList() {
		// Snapshots the set into an array. The list alternates an int[] description with a child
		// count, so n expanded paths give 2n entries, such as [desc1, count1, desc2, count2].
		TreePath[] paths = expandedPaths.toArray(new TreePath[expandedPaths.size()]);
		List answer = new ArrayList(paths.length * 2);
		for (int i = 0; i < paths.length; i++) {
			answer.add(pathConverter.getDescriptionForPath(paths[i]));
			answer.add(structureModel.getChildCount(paths[i].getLastPathComponent()));
		}
		return answer;
	}

	public void setRootVisible(boolean rootVisible) {
		this.rootVisible = rootVisible;
	}

	protected void fireTreeCollapsed(TreeExpansionEvent event) {
		dispatchEvent(STRINGS[0], STRINGS[3], event);
	}

	protected void fireTreeExpanded(TreeExpansionEvent event) {
		dispatchEvent(STRINGS[0], STRINGS[4], event);
	}

	protected TreeExpansionEvent createTreeExpansionEvent(int[] description) {
		return new TreeExpansionEvent(this, pathConverter.getPathForDescription(description));
	}

	protected void processTreeExpansionEvent(String methodName, String typeString, TreeExpansionEvent event) {
		dispatchEvent(methodName, typeString, event);
	}

	/**
	 * Fires no expansion events and does not push state back to the UI.
	 */
	protected void updateExpansion(int[][] pathDescriptions) {
		expandedPaths.clear();
		for (int i = 0; i < pathDescriptions.length; i++) {
			TreePath path = pathConverter.getPathForDescription(pathDescriptions[i]);
			expandedPaths.add(path);
		}
	}

	private void refreshStateUI() {
		// When the structure model reports null, no state is sent.
		if (!structureModel.isNull()) {
			setStateUI(STRINGS[1], buildStateList());
		}
	}

	/**
	 * Walks down from the root component. At each step it adds the visible rows of the siblings
	 * before the next node, then one for that node. Example with a hidden root and collapsed A
	 * before B: the row starts at -1, A adds 1 to make 0, and the step adds 1 to give B row 1.
	 */
	public int getRowForPath(TreePath path) {
		if (!isVisible(path)) {
			return -1;
		}
		// Starting at -1 means a hidden root occupies no row.
		int row = rootVisible ? 0 : -1;
		TreePath beginTreePath = new TreePath(path.getPathComponent(0));
		while (!beginTreePath.equals(path)) {
			Object beginNode = beginTreePath.getLastPathComponent();
			Object nextNode = path.getPathComponent(beginTreePath.getPathCount());
			int index = structureModel.getIndexOfChild(beginNode, nextNode);
			for (int i = 0; i < index; i++) {
				Object child = structureModel.getChild(beginNode, i);
				row += countVisibleRows(beginTreePath.pathByAddingChild(child));
			}
			row++;
			beginTreePath = beginTreePath.pathByAddingChild(nextNode);
		}
		return row;
	}

	private int countVisibleRows(TreePath path) {
		// The root path counts only when rootVisible, and every deeper node counts 1. Children are
		// added only when isExpanded accepts the whole ancestor chain.
		int answer = path.getPathCount() > 1 || rootVisible ? 1 : 0;
		if (isExpanded(path)) {
			Object node = path.getLastPathComponent();
			for (int i = 0; i < structureModel.getChildCount(node); i++) {
				answer += countVisibleRows(path.pathByAddingChild(structureModel.getChild(node, i)));
			}
		}
		return answer;
	}

	public int getRowCount() {
		return countVisibleRows(new TreePath(structureModel.getRoot()));
	}

	/**
	 * Returns null when no row matches, because foundPath is never set.
	 */
	public TreePath getPathForRow(int row) {
		return new RowPathFinder(row).getPath();
	}

	public void addTreeExpansionListener(ITreeExpansionListener listener) {
		addListener(STRINGS[0], listener);
	}

	public void collapsePaths(TreePath[] paths, boolean collapseAll) {
		if (paths == null || structureModel.isNull()) {
			return;
		}
		List pathsToCollapse = new LinkedList();
		// Keeps each expanded path that isDescendant of some given path accepts, so whole subtrees
		// close.
		if (collapseAll) {
			pathsToCollapse.addAll(expandedPaths);
			for (Iterator iter = pathsToCollapse.iterator(); iter.hasNext();) {
				TreePath currPath = (TreePath) iter.next();
				if (!isUnderAnyPath(paths, currPath)) {
					iter.remove();
				}
			}
		} else {
			pathsToCollapse.addAll(Arrays.asList(paths));
		}
		// Deepest paths come first, so descendants close and fire their events before their
		// ancestors.
		Collections.sort(pathsToCollapse, new PathDepthComparator());

		boolean collapsed = false;
		for (Iterator iter = pathsToCollapse.iterator(); iter.hasNext();) {
			TreePath path = (TreePath) iter.next();
			if (path == null) {
				continue;
			}
			if (structureModel.isLeaf(path.getLastPathComponent())) {
				continue;
			}
			// Adds the parent chain before removing the path so the collapsed node stays
			// reachable. This can fire expanded events for ancestors during a collapse.
			collapsed |= addExpandedPath(path.getParentPath());
			collapsed |= removeExpandedPath(path);
		}
		if (collapsed) {
			refreshStateUI();
		}
	}

	private boolean isUnderAnyPath(TreePath[] paths, TreePath path) {
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].isDescendant(path)) {
				return true;
			}
		}
		return false;
	}

	private boolean removeExpandedPath(TreePath path) {
		// A collapsed event fires only when the path was actually in the set.
		boolean collapsed = expandedPaths.remove(path);
		if (collapsed) {
			TreeExpansionEvent event = new TreeExpansionEvent(this, path);
			fireTreeCollapsed(event);
		}
		return collapsed;
	}

	public void expandPaths(TreePath[] paths, boolean expandAll) {
		if (paths == null || structureModel.isNull()) {
			return;
		}
		List pathsToExpand = new LinkedList();
		if (expandAll) {
			for (int i = 0; i < paths.length; i++) {
				// Gathers every non-leaf node in each subtree in preorder, parent before children.
				collectExpandablePaths(pathsToExpand, paths[i]);
			}
		} else {
			pathsToExpand.addAll(Arrays.asList(paths));
		}
		boolean expanded = false;
		for (Iterator iter = pathsToExpand.iterator(); iter.hasNext();) {
			TreePath path = (TreePath) iter.next();
			if (path == null) {
				continue;
			}
			if (structureModel.isLeaf(path.getLastPathComponent())) {
				continue;
			}
			expanded |= addExpandedPath(path);
		}
		if (expanded) {
			refreshStateUI();
		}
	}

	private void collectExpandablePaths(List paths, TreePath path) {
		Object lastNode = path.getLastPathComponent();
		if (structureModel.isLeaf(lastNode)) {
			return;
		}
		paths.add(path);
		for (int i = 0; i < structureModel.getChildCount(lastNode); i++) {
			collectExpandablePaths(paths, path.pathByAddingChild(structureModel.getChild(lastNode, i)));
		}
	}

	/**
	 * Recurses to the root first, so missing ancestors are added and their events fire top-down
	 * before this path's. Returns true if this path or any ancestor was newly added. Example: with
	 * an empty set, adding /r/a adds /r and then /r/a, firing two events.
	 */
	private boolean addExpandedPath(TreePath path) {
		boolean expanded = false;
		if (path == null) {
			return expanded;
		}
		expanded = addExpandedPath(path.getParentPath());
		boolean containsPath = expandedPaths.contains(path);

		if (!containsPath) {
			expandedPaths.add(path);
			expanded = true;
			TreeExpansionEvent event = new TreeExpansionEvent(this, path);
			fireTreeExpanded(event);
		}
		return expanded;
	}

	public Enumeration<TreePath> getExpandedDescendants(TreePath path) {
		List<TreePath> result = new ArrayList<>();
		for (Iterator iter = expandedPaths.iterator(); iter.hasNext();) {
			TreePath currPath = (TreePath) iter.next();
			// The path itself is excluded. Descendants that sit under a collapsed intermediate are
			// left out by isExpanded.
			if (path.equals(currPath) || !path.isDescendant(currPath)) {
				continue;
			}
			if (isExpanded(currPath)) {
				result.add(currPath);
			}
		}
		// Returns null, not an empty enumeration, when nothing qualifies.
		return result.size() <= 0 ? null : Collections.enumeration(result);
	}

	public ITreeExpansionListener[] getTreeExpansionListeners() {
		return (ITreeExpansionListener[]) getListeners(STRINGS[0], ITreeExpansionListener.class);
	}

	/**
	 * Swaps the first stored path whose converted description equals that of the given path for
	 * the given path. If nothing matches, the set is unchanged.
	 */
	public void updateTreePath(TreePath path) {
		int[] newPathRepresentation = pathConverter.getDescriptionForPath(path);
		TreePath oldPath = null;
		for (Iterator iter = expandedPaths.iterator(); iter.hasNext();) {
			TreePath currPath = (TreePath) iter.next();
			int[] currPathRepresentation = pathConverter.getDescriptionForPath(currPath);
			if (Arrays.equals(currPathRepresentation, newPathRepresentation)) {
				oldPath = currPath;
				iter.remove();
				break;
			}
		}
		if (oldPath != null) {
			expandedPaths.add(path);
		}
	}

	public boolean isExpanded(TreePath path) {
		// Treating null as expanded ends the recursion above the root, so the result is true only
		// when every prefix is in the set.
		if (path == null) {
			return true;
		}
		boolean expanded = expandedPaths.contains(path);
		if (!expanded) {
			return false;
		}
		return isExpanded(path.getParentPath());
	}

	public boolean isVisible(TreePath path) {
		// Climbs parents until one is not expanded. The path is visible only if the climb ran past
		// the root, so a root path is always visible.
		do {
			path = path.getParentPath();
		} while (path != null && isExpanded(path));
		return path == null ? true : false;
	}

	public void makeVisible(TreePath[] paths) {
		if (paths == null) {
			return;
		}
		if (structureModel.isNull()) {
			return;
		}
		boolean expanded = false;
		for (int i = 0; i < paths.length; i++) {
			if (paths[i] == null) {
				continue;
			}
			// Only the ancestors are expanded, not the path itself.
			expanded |= addExpandedPath(paths[i].getParentPath());
		}
		if (expanded) {
			refreshStateUI();
		}
	}

	public void removeTreeExpansionListener(ITreeExpansionListener listener) {
		removeListener(STRINGS[0], listener);
	}

	public void clearExpansion() {
		expandedPaths.clear();
		refreshStateUI();
	}

	/**
	 * State is pushed even when nothing was removed.
	 */
	public void removeDescendantsFrom(TreePath path) {
		expandedPaths.removeDescendantsFrom(path);
		refreshStateUI();
	}

	public void removeDescendants(TreePath path, Object[] descendants) {
		expandedPaths.removeDescendants(path, descendants);
		refreshStateUI();
	}

	private static class PathDepthComparator implements Comparator<TreePath>, Serializable {

		public PathDepthComparator() {
		}

		@Override
		public int compare(TreePath path1, TreePath path2) {
			// A larger path count sorts first. Subtracting counts this small cannot overflow.
			return path2.getPathCount() - path1.getPathCount();
		}

		private static final long serialVersionUID = 1L;
	}

	private class RowPathFinder implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Never reached by row counters, which start at -1 or 0 and only grow.
		 */
		private static final int FOUND = Integer.MIN_VALUE;
		private TreePath foundPath = null;

		public RowPathFinder(int row) {
			TreePath rootPath = new TreePath(structureModel.getRoot());
			int rootRow = rootVisible ? 0 : -1;
			findPathForRow(row, rootPath, rootRow);
		}

		/**
		 * Returns FOUND, or the row number that follows this subtree, so siblings continue
		 * counting from there. With a hidden root, the root is row -1 and its first child row 0.
		 */
		private int findPathForRow(int searchedRow, TreePath currentPath, int currentRow) {
			if (searchedRow == currentRow) {
				foundPath = currentPath;
				return FOUND;
			}
			currentRow++;
			if (isExpanded(currentPath)) {
				Object currentNode = currentPath.getLastPathComponent();
				for (int i = 0; i < structureModel.getChildCount(currentNode); i++) {
					int result = findPathForRow(searchedRow, currentPath.pathByAddingChild(structureModel.getChild(currentNode, i)), currentRow);
					if (result == FOUND) {
						return result;
					}
					currentRow = result;
				}
			}
			return currentRow;
		}

		public TreePath getPath() {
			return foundPath;
		}
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCTreeExpansionModelDispatcher();
	}

	protected class ULCTreeExpansionModelDispatcher extends ULCProxyDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCTreeExpansionModelDispatcher() {
			super();
		}

		/**
		 * Each method forwards to the enclosing model's method of the same name.
		 */
		public final void updateExpansion(int[][] pathDescriptions) {
			ULCTreeExpansionModel.this.updateExpansion(pathDescriptions);
		}

		public final TreeExpansionEvent createTreeExpansionEvent(int[] description) {
			return ULCTreeExpansionModel.this.createTreeExpansionEvent(description);
		}

		public final void processTreeExpansionEvent(String methodName, String typeString, TreeExpansionEvent event) {
			ULCTreeExpansionModel.this.processTreeExpansionEvent(methodName, typeString, event);
		}

		public final Class getTreeExpansionListenerClass() {
			return ULCTreeExpansionModel.this.getTreeExpansionListenerClass();
		}
	}

	protected Class getTreeExpansionListenerClass() {
		return ITreeExpansionListener.class;
	}
}
