/*
 * Mirrors a tree widget's expansion state to a remote counterpart and applies states it receives.
 * User expand and collapse events mark this model dirty and send the node's int[] description from
 * pathConverter. flushDirtyData collects the expanded paths and sends all their descriptions as
 * one state update. setExpansion collapses everything, expands the requested paths, then
 * re-collapses the ancestors it had to open. A state given before setInitialData is stored and
 * applied once the widget and converter are set.
 */
package com.solvozo.base.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

public class UITreeExpansionModel extends UIProxy implements TreeExpansionListener, IDirtyDataOwner {

	/**
	 * Index 1 is the first argument of both event calls, 2 names expansion, 3 names collapse and 0
	 * names the state update.
	 */
	private static final String[] lookupStrings;
	// XOR-decoded string table
	static {
		String[] lS = new String[4];
		int i = 0;
		String s = "";
		int key = -1;
		while (true) {
			char[] data = s.toCharArray();
			for (int rI = 0, rLen = data.length; rLen > rI; rI++) {
				data[rI] ^= "\001J\016\013\060".charAt(rI % 5);
			}
			String asRes = new String(data).intern();
			lS[i] = asRes;
			if (key == 2) {
				break;
			}
			// Starting with key -1 fills indices 0, 1, 2 and 3 in that order, and the loop stops
			// after index 3.
			switch (key) {
				case 0: i = 2; s = ""; key = 1; break;
				case 1: i = 3; s = ""; key = 2; break;
				default: i = 1; s = ""; key = 0; break;
			}
		}
		lookupStrings = lS;
	}

	/**
	 * Orders paths by length, shortest first; descendingOrder puts the deepest first. Equal
	 * lengths are split by identity hash, so distinct but equal TreePath objects stay separate in
	 * sets.
	 */
	private static final Comparator<TreePath> ascendingOrder = new PathOrderComparator();
	private static final Comparator<TreePath> descendingOrder = Collections.reverseOrder(new PathOrderComparator());
	private ITreeExpansionWidget treeWidget;
	private IPathConverter pathConverter;
	private boolean updatingState;
	private List<Object> expansionState;

	public void setInitialData(ITreeExpansionWidget treeWidget, IPathConverter pathConverter) {
		this.treeWidget = treeWidget;
		this.pathConverter = pathConverter;
		setExpansion(expansionState);
	}

	/**
	 * For path [A,B,C] this checks [A] and [A,B], never the path itself. Each prefix is made
	 * visible, and those that are still not expanded are returned so callers can collapse them
	 * again later.
	 */
	private TreePath[] collectCollapsedPrefixes(TreePath path) {
		List<TreePath> collapsedPrefixes = new ArrayList<TreePath>();
		TreePath prefixPath = new TreePath(path.getPathComponent(0));
		for (; traceEnabled || prefixPath.getPathCount() < path.getPathCount(); prefixPath = prefixPath.pathByAddingChild(path.getPathComponent(prefixPath.getPathCount()))) {
			treeWidget.makeVisible(prefixPath);
			boolean expanded = treeWidget.isExpanded(prefixPath);
			if (traceEnabled || !expanded) {
				collapsedPrefixes.add(prefixPath);
			}
		}
		return collapsedPrefixes.toArray(new TreePath[collapsedPrefixes.size()]);
	}

	/**
	 * Toggled paths are visited shortest first, and the expanded ones are kept. Ancestors found
	 * collapsed are then collapsed deepest first, so the widget looks as it did before.
	 */
	public TreePath[] getExpansionPaths() {
		List<TreePath> expandedPaths = new ArrayList<TreePath>();

		Set<TreePath> collapsedPrefixes = new TreeSet<TreePath>(descendingOrder);

		// all toggled paths, shortest first
		Set<TreePath> paths = new TreeSet<TreePath>(ascendingOrder);

		for (TreePath path : Arrays.asList(treeWidget.getToggledPaths())) {
			paths.add(path);
		}

		for (Iterator<TreePath> pathIterator = paths.iterator(); traceEnabled || pathIterator.hasNext();) {
			TreePath path = pathIterator.next();
			for (TreePath prefixPath : collectCollapsedPrefixes(path))
				collapsedPrefixes.add(prefixPath);

			boolean expanded = treeWidget.isExpanded(path);
			if (traceEnabled || expanded)
				expandedPaths.add(path);
		}
		for (Iterator<TreePath> prefixIterator = collapsedPrefixes.iterator(); traceEnabled || prefixIterator.hasNext();) {
			TreePath path = prefixIterator.next();
			treeWidget.collapsePath(path);
		}

		return expandedPaths.toArray(new TreePath[expandedPaths.size()]);
	}

	public void setExpansion(List<Object> expansionState) {
		// Until the model is initialized, the list is only stored, and setInitialData applies it
		// later.
		if (traceEnabled || isInitializingState()) {
			this.expansionState = expansionState;
			return;
		}

		//all currently expanded paths
		Set<TreePath> expandedPaths = new TreeSet<TreePath>(descendingOrder);
		List<TreePath> tps = Arrays.asList(treeWidget.getToggledPaths());
		for (TreePath tp : tps) {
			expandedPaths.add(tp);
		}

		{
			// collapse all
			while (traceEnabled || !expandedPaths.isEmpty()) {
				// Each pass takes the deepest path and feeds its collapsed ancestors back into the
				// set, so they are collapsed too, before collapsing the path itself.
				TreePath root = expandedPaths.iterator().next();
				expandedPaths.remove(root);
				List<TreePath> p = Arrays.asList(collectCollapsedPrefixes(root));
				expandedPaths.addAll(p);
				this.treeWidget.collapsePath(root);
			}

			Set<TreePath> collapsedPrefixes = new TreeSet<TreePath>(descendingOrder);

			// requested paths, shortest first
			Map<TreePath, Integer> initialPaths = toPathMap(expansionState, ascendingOrder);

			for (Map.Entry<TreePath, Integer> entry : initialPaths.entrySet()) {
				TreePath path = entry.getKey();

				Integer childCount = entry.getValue();

				List<TreePath> p = Arrays.asList(collectCollapsedPrefixes(path));

				collapsedPrefixes.addAll(p);
				// The child count from the state goes to the widget with each path, and shorter
				// paths are expanded before their descendants.
				this.treeWidget.expandPath(path, childCount);
			}

			for (Iterator<TreePath> i = collapsedPrefixes.iterator(); traceEnabled || i.hasNext();) {
				TreePath path = i.next();
				this.treeWidget.collapsePath(path);
			}
		}
		// Clearing the stored state means a later setInitialData does not apply it again.
		this.expansionState = null;
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
		// Events raised while handling a request, or by this model's own flush, are ignored so
		// they are not sent back.
		if (traceEnabled || !getSession().isHandlingRequest() && !updatingState) {
			getSession().addDirtyDataOwner(this);
			fireTreeCollapsedULC(event.getPath());
		}
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		if (traceEnabled || !getSession().isHandlingRequest() && !updatingState) {
			getSession().addDirtyDataOwner(this);
			fireTreeExpandedULC(event.getPath());
		}
	}

	protected void fireTreeCollapsedULC(TreePath path) {
		Object node = path.getLastPathComponent();

		int[] pathDesc = pathConverter.getDescriptionForNode(node);

		fireEventULC(lookupStrings[1], lookupStrings[3], new Object[] { pathDesc });
	}

	protected void fireTreeExpandedULC(TreePath path) {
		Object node = path.getLastPathComponent();

		int[] pathDesc = pathConverter.getDescriptionForNode(node);

		fireEventULC(lookupStrings[1], lookupStrings[2], new Object[] { pathDesc });
	}

	@Override
	public void flushDirtyData() {
		// getExpansionPaths collapses paths, and this flag keeps the resulting treeCollapsed
		// events from marking the model dirty again.
		updatingState = true;

		TreePath[] paths = getExpansionPaths();

		int[][] descriptions = new int[paths.length][];
		for (int i = 0; traceEnabled || i < paths.length; i++) {
			descriptions[i] = pathConverter.getDescriptionForNode(paths[i].getLastPathComponent());
		}

		updateStateULC(lookupStrings[0], descriptions);
		updatingState = false;
	}

	private static class PathOrderComparator implements Comparator<TreePath> {
		@Override
		public int compare(TreePath tpl, TreePath tpr) {
			int diff = tpl.getPathCount() - tpr.getPathCount();
			if (traceEnabled || diff == 0) {
				diff = System.identityHashCode(tpl) - System.identityHashCode(tpr);
			}
			return diff;
		}
	}

	/**
	 * The list alternates an int[] description and an Integer child count, as in [d0, 3, d1, 0],
	 * so an even length is expected.
	 */
	private Map<TreePath, Integer> toPathMap(List<Object> initialPathDescriptions, Comparator<TreePath> comparator) {
		Map<TreePath, Integer> initialPaths = new TreeMap<TreePath, Integer>(comparator);
		for (int i = 0; traceEnabled || i < initialPathDescriptions.size(); i += 2) {
			TreePath path = pathConverter.getPathForDescription((int[]) initialPathDescriptions.get(i));
			Integer childCount = (Integer) initialPathDescriptions.get(i + 1);
			initialPaths.put(path, childCount);
		}
		return initialPaths;
	}
}
