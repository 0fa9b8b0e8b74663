/*
 * Keeps the set of selected tree paths, each mapped to the row that the row mapper assigns it, and
 * mirrors that set into UI state as int-array descriptions built by the path converter. Public
 * mutators copy the old key set, change the map, trim it to the selection mode and then call
 * notifySelectionChanged, which uploads the descriptions and fires an event only when the set
 * changed. Incoming selections go through the dispatcher instead: updateSelection rebuilds the map
 * from descriptions and stores previousPaths, and a later createTreeSelectionEvent diffs against
 * that copy.
 */
package com.solvozo.base.application.tree;

import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.enabler.IHasChangedSource;
import com.solvozo.base.application.event.ITreeSelectionListener;
import com.solvozo.base.application.event.TreeSelectionEvent;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.IPathConverter;
import com.solvozo.base.server.IRowMapper;
import com.solvozo.base.server.TreePathSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ULCTreeSelectionModel extends ULCProxy implements IHasChangedSource, IEnabler
{
	private static final long serialVersionUID = 1L;

	/**
	 * The three modes are distinct bit values; keepLeadingRows and retainContiguousRows throw
	 * IllegalStateException for any other selectionMode once more than one path is selected.
	 */
	public static final int SINGLE_TREE_SELECTION = 1;
	
	public static final int CONTIGUOUS_TREE_SELECTION = 2;
	
	public static final int DISCONTIGUOUS_TREE_SELECTION = 4;

	/**
	 * Supplies the row number stored for every selected path, both when paths are added and when
	 * resetRowSelection recomputes them.
	 */
	private IRowMapper rowMapper;
	
	/**
	 * Translates between TreePath objects and the int[] descriptions exchanged as UI state, in
	 * both directions.
	 */
	private IPathConverter pathConverter;

	/**
	 * The currently selected TreePath objects, mapped to the row that the tree has assigned to
	 * them.
	 */
	private Map<TreePath, Integer> pathRows;

	/**
	 * The current selection mode.
	 */
	private int selectionMode;

	/**
	 * Used to keep the informations that need to fire the event, when its time to fire them
	 */
	private Set<TreePath> previousPaths;

	@Override
	protected String typeString()
	{
		return strings[3];
	}

	@Override
	protected void uploadStateUI()
	{
		super.uploadStateUI();
		// Sends the mode and the descriptions of every selected path after the inherited state.
		setStateUI(strings[2], 4, selectionMode);
		setStateUI(strings[1], getDescriptions());
	}

	private int[][] getDescriptions()
	{
		// One description per selected path, in the HashMap's key iteration order, so the array is
		// not ordered by row.
		int[][] result = new int[pathRows.keySet().size()][];
		int i = 0;
		for (Iterator iter = pathRows.keySet().iterator(); iter.hasNext();)
		{
			TreePath path = (TreePath)iter.next();
			result[i] = pathConverter.getDescriptionForPath(path);
			i++;
		}
		return result;
	}
	
	protected void updateSelection(int[][] descriptions)
	{
		// The old key set is kept for createTreeSelectionEvent, because this method fires nothing
		// itself; descriptions the converter cannot resolve to a path are dropped.
		previousPaths = new HashSet<TreePath>(pathRows.keySet());
		pathRows.clear();
		for (int i = 0; i < descriptions.length; i++)
		{
			TreePath path = pathConverter.getPathForDescription(descriptions[i]);
			if (path != null)
			{
				pathRows.put(path, rowMapper.getRowForPath(path));
			}
		}
	}

	/**
	 * Verifies that the correct amount of rows is selected in all selection modes to keep
	 * up the invariant.
	 */
	private void keepLeadingRows()
	{
		// Zero or one selected path satisfies every mode, so nothing needs trimming.
		if (pathRows.size() <= 1)
		{
			return;
		}

		Integer firstRow = null;
		switch (selectionMode)
		{
			case SINGLE_TREE_SELECTION:
				// retainAll on the values view removes whole map entries; with rows {4, 7, 9} only
				// the path at row 4 stays, and several paths sharing that row would all stay.
				firstRow = Collections.min(pathRows.values());
				pathRows.values().retainAll(Collections.singleton(firstRow));
				break;
			case CONTIGUOUS_TREE_SELECTION:
				// Keeps the run of consecutive rows that starts at the lowest row: rows {2, 3, 5,
				// 6} keep only the paths at 2 and 3.
				List<Integer> rowsList = new ArrayList<Integer>(pathRows.values());
				Collections.sort(rowsList);
				int start = 0;
				int end = findRunEnd(rowsList, start);
				List<Integer> runColection = rowsList.subList(start, end);
				pathRows.values().retainAll(runColection);
				break;
			case DISCONTIGUOUS_TREE_SELECTION:
				break;
			default:
				throw new IllegalStateException(strings[0]);
		}
	}

	/**
	 * Restricts the selection to what the selection mode allows: the row of the first given path
	 * in single mode, the first continuous run of selected rows that contains a row of the given
	 * paths in contiguous mode.
	 */
	private void retainContiguousRows(TreePath[] visibleRows)
	{
		if (pathRows.size() <= 1)
		{
			return;
		}

		switch (selectionMode)
		{
			case SINGLE_TREE_SELECTION:
				// Keeps only entries whose row equals the row of the first given path, looked up
				// again through the row mapper.
				pathRows.values().retainAll(Collections.singleton(rowMapper.getRowForPath(visibleRows[0])));
				break;
			case CONTIGUOUS_TREE_SELECTION:
				List<Integer> rowsList = new ArrayList<Integer>(pathRows.values());
				Collections.sort(rowsList);
				// Runs are scanned from the lowest row upward and the first one touching a given
				// path wins: rows 2, 3, 5, 6, 7 with a given path at row 6 skip [2, 3] and keep
				// [5, 6, 7].
				int i = 0;
				while (true)
				{
					int start = i;
					int end = findRunEnd(rowsList, start);
					List<Integer> runColection = rowsList.subList(start, end);
					if (containsAnyRow(runColection, visibleRows))
					{
						pathRows.values().retainAll(runColection);
						break;
					}

					i = end;
				}
				break;
			case DISCONTIGUOUS_TREE_SELECTION:
				break;
			default:
				throw new IllegalStateException(strings[0]);
		}
	}

	/**
	 * Returns the exclusive end index of the run that begins at start: for [2, 3, 5] and start 0
	 * the result is 2, since 3 is followed by 5.
	 */
	private int findRunEnd(List rowsList, int start)
	{
		int end = start + 1;
		while (end < rowsList.size() && (Integer)rowsList.get(end - 1) + 1 == (Integer)rowsList.get(end))
		{
			end++;
		}
		return end;
	}

	private boolean containsAnyRow(List<Integer> rows, TreePath[] paths)
	{
		boolean contains = false;
		for (int i = 0; i < paths.length; i++)
		{
			// Each path's row comes from the row mapper rather than from the map, and the loop
			// stops at the first match.
			contains |= rows.contains(rowMapper.getRowForPath(paths[i]));
			if (contains)
			{
				break;
			}
		}
		return contains;
	}

	public String toString()
	{
		return pathRows.toString();
	}

	protected void fireTreeSelectionChanged(TreeSelectionEvent evt)
	{
		// Uses the same listener key as addTreeSelectionListener, so the registered listeners
		// receive the event.
		dispatchEvent(strings[4], strings[5], evt);
	}

	protected TreeSelectionEvent createTreeSelectionEvent()
	{
		return buildSelectionEvent(previousPaths);
	}

	protected void processTreeSelectionEvent(String eventHandlerName, String eventProcessorName, TreeSelectionEvent evt)
	{
		dispatchEvent(eventHandlerName, eventProcessorName, evt);
	}

	/**
	 * Constructs a TreeSelectionEvent representing the selection change effected by the arguments.
	 */
	private TreeSelectionEvent buildSelectionEvent(Set<TreePath> previousPaths)
	{
		// getRemovedPaths yields paths selected now but not before, and getAddedPaths the reverse;
		// the first group is flagged true in areNew. With previous {A} and current {B}, nodes is
		// [B, A] and areNew is [true, false].
		Set<TreePath> removedPaths = getRemovedPaths(previousPaths);
		Set<TreePath> addedPaths = getAddedPaths(previousPaths);
		List<TreePath> nodes = new ArrayList<TreePath>(removedPaths.size() + addedPaths.size());
		nodes.addAll(removedPaths);
		nodes.addAll(addedPaths);

		// Returns null when the set is unchanged, so notifySelectionChanged fires nothing.
		if (nodes.size() <= 0)
		{
			return null;
		}

		boolean[] areNew = new boolean[nodes.size()];
		Arrays.fill(areNew, 0, removedPaths.size(), true);
		Arrays.fill(areNew, removedPaths.size(), areNew.length, false);
		return new TreeSelectionEvent(this, nodes.toArray(new TreePath[nodes.size()]), areNew);
	}

	private void notifySelectionChanged(Set<TreePath> oldSelection)
	{
		// Descriptions are uploaded before the diff, even when no event follows.
		syncDescriptions();
		TreeSelectionEvent evt = buildSelectionEvent(oldSelection);
		if (evt != null)
		{
			fireTreeSelectionChanged(evt);
		}
	}

	private Set<TreePath> getAddedPaths(Set<TreePath> previousPaths)
	{
		Set<TreePath> result = new HashSet<TreePath>(previousPaths);
		result.removeAll(pathRows.keySet());
		return result;
	}

	private Set<TreePath> getRemovedPaths(Set<TreePath> previousPaths)
	{
		Set<TreePath> result = new HashSet<TreePath>(pathRows.keySet());
		result.removeAll(previousPaths);
		return result;
	}

	private void syncDescriptions()
	{
		setStateUI(strings[1], getDescriptions());
	}

	public void removeDescendantsFrom(TreePath changedPath, boolean toSelect)
	{
		// Works on a copy; setSelectionPaths applies it and fires the event. With three paths
		// selected of which two descend from changedPath, the copy shrinks to one, so when
		// toSelect is true changedPath is added back.
		TreePathSet paths = new TreePathSet(pathRows.keySet());
		paths.removeDescendantsFrom(changedPath);

		if (toSelect && this.getSelectionCount() > paths.size())
		{
			paths.add(changedPath);
		}
		setSelectionPaths(paths.toArray(new TreePath[paths.size()]));
	}

	public void removeDescendantsFrom(TreePath changedPath, Object[] toSelect)
	{
		TreePathSet paths = new TreePathSet(pathRows.keySet());
		// The pruned copy goes through setSelectionPaths, so mode trimming and the event apply as
		// for any new selection.
		paths.removeDescendants(changedPath, toSelect);
		setSelectionPaths(paths.toArray(new TreePath[paths.size()]));
	}

	public ULCTreeSelectionModel(IRowMapper rowMapper, IPathConverter pathConverter)
	{
		this.rowMapper = rowMapper;
		this.pathConverter = pathConverter;
		pathRows = new HashMap<TreePath, Integer>();
		// Starts with the mode that allows every combination, so nothing is trimmed until
		// setSelectionMode is called.
		selectionMode = DISCONTIGUOUS_TREE_SELECTION;
		previousPaths = new HashSet<TreePath>();
	}

	/**
	 *Adds the path to the set of selected paths. If the given path is null, or the path is already
	 * present in the set of selected paths, the selection remains unchanged
	 */
	public void addSelectionPath(TreePath path)
	{
		addSelectionPaths(new TreePath[] { path });
	}

	/**
	 * Adds the paths to the set of selected paths.
	 */
	public void addSelectionPaths(TreePath[] paths)
	{
		if (paths == null)
		{
			return;
		}

		// Null entries and already selected paths are skipped, and the trim is done against the
		// given paths, so in contiguous mode the run that survives is one touching a newly given
		// path.
		Set<TreePath> oldSelection = new HashSet<TreePath>(pathRows.keySet());
		for (int i = 0; i < paths.length; i++)
		{
			if (paths[i] == null || pathRows.containsKey(paths[i]))
			{
				continue;
			}
			pathRows.put(paths[i], rowMapper.getRowForPath(paths[i]));
		}
		retainContiguousRows(paths);
		notifySelectionChanged(oldSelection);
	}

	public void addTreeSelectionListener(ITreeSelectionListener l)
	{
		addListener(strings[4], l);
	}

	/**
	 * Empties the current selection.
	 */
	public void clearSelection()
	{
		Set<TreePath> oldSelection = new HashSet<TreePath>(pathRows.keySet());
		pathRows.clear();
		notifySelectionChanged(oldSelection);
	}

	/**
	 * Gets the number of selected TreePaths.
	 */
	public int getSelectionCount()
	{
		return pathRows.size();
	}

	/**
	 * Gets the current selection mode.
	 */
	public int getSelectionMode()
	{
		return selectionMode;
	}

	/**
	 * Gets the first path in the Set of selected paths
	 */
	public TreePath getSelectionPath()
	{
		TreePath[] paths = getSelectionPaths();
		if (paths == null)
		{
			return null;
		}

		// The first path in the map's iteration order, not the path at the lowest row.
		return paths[0];
	}

	/**
	 * Gets the set of selected paths.
	 */
	public TreePath[] getSelectionPaths()
	{
		// An empty selection yields null rather than an empty array; isSelectionEmpty and
		// getSelectionPath rely on that.
		if (pathRows.size() <= 0)
		{
			return null;
		}
		return pathRows.keySet().toArray(new TreePath[pathRows.size()]);
	}

	/**
	 * Returns an array of registered selection listeners.
	 */
	public ITreeSelectionListener[] getTreeSelectionListeners()
	{
		return getListeners(strings[4], ITreeSelectionListener.class);
	}

	/**
	 * Returns true if the given path is selected.
	 */
	public boolean isPathSelected(TreePath path)
	{
		return pathRows.containsKey(path);
	}

	public boolean isSelectionEmpty()
	{
		return (getSelectionPaths() == null);
	}

	/**
	 * Removes the given path from the paths that are selected.
	 */
	public void removeSelectionPath(TreePath path)
	{
		removeSelectionPaths(new TreePath[] { path });
	}

	/**
	 * Removes the selection at every path in the given array, from the set of paths that are
	 * selected.
	 */
	public void removeSelectionPaths(TreePath[] paths)
	{
		if (paths == null)
		{
			return;
		}

		Set<TreePath> oldSelection = new HashSet<TreePath>(pathRows.keySet());
		// With no given paths left to anchor on, the remaining rows are trimmed to the lowest row
		// or the lowest run.
		pathRows.keySet().removeAll(Arrays.asList(paths));
		keepLeadingRows();
		notifySelectionChanged(oldSelection);
	}

	public void removeTreeSelectionListener(ITreeSelectionListener l)
	{
		removeListener(strings[4], l);
	}

	/**
	 * Recomputes the rows of the selected paths from the row mapper.
	 */
	public void resetRowSelection()
	{
		// Every selected path keeps its place but gets a freshly looked-up row number.
		Set<TreePath> oldRows = new HashSet<TreePath>(pathRows.keySet());
		pathRows.clear();
		for (Iterator<TreePath> iter = oldRows.iterator(); iter.hasNext();)
		{
			TreePath path = iter.next();
			pathRows.put(path, rowMapper.getRowForPath(path));
		}
		syncDescriptions();
		// Taken after remapping, whose key set is unchanged, so the event reports only the paths
		// that keepLeadingRows drops under the new rows.
		Set<TreePath> newRows = new HashSet<TreePath>(pathRows.keySet());
		keepLeadingRows();
		notifySelectionChanged(newRows);
	}

	/**
	 * Sets the selection mode.
	 */
	public void setSelectionMode(int mode)
	{
		Set<TreePath> oldSelection = new HashSet<TreePath>(pathRows.keySet());
		// The field takes whatever setStateUI returns when given the old and the new mode.
		selectionMode = setStateUI(strings[2], selectionMode, mode);
		keepLeadingRows();
		notifySelectionChanged(oldSelection);
	}

	/**
	 * Sets the selection to path.
	 */
	public void setSelectionPath(TreePath path)
	{
		setSelectionPaths(new TreePath[] { path });
	}

	/**
	 * Sets the selection to paths.
	 */
	public void setSelectionPaths(TreePath[] paths)
	{
		if (paths == null)
		{
			return;
		}

		Set<TreePath> oldSelection = new HashSet<TreePath>(pathRows.keySet());
		// Replaces the whole selection; null entries are skipped, and an empty array clears the
		// selection and still fires an event for the removed paths.
		pathRows.clear();
		for (int i = 0; i < paths.length; i++)
		{
			if (paths[i] == null)
			{
				continue;
			}
			pathRows.put(paths[i], rowMapper.getRowForPath(paths[i]));
		}
		retainContiguousRows(paths);
		notifySelectionChanged(oldSelection);
	}

	public int getMaxSelectionRow()
	{
		// Stays -1 when nothing is selected.
		int max = -1;
		for (Iterator iter = pathRows.values().iterator(); iter.hasNext();)
		{
			Integer row = (Integer)iter.next();
			if (row >= max)
			{
				max = row;
			}
		}
		return max;
	}

	public int getMinSelectionRow()
	{
		int min = Integer.MAX_VALUE;
		for (Iterator iter = pathRows.values().iterator(); iter.hasNext();)
		{
			Integer row = (Integer)iter.next();
			if (row <= min)
			{
				min = row;
			}
		}
		// The Integer.MAX_VALUE start value is replaced by -1 for an empty selection.
		return isSelectionEmpty() ? -1 : min;
	}

	protected Class getTreeSelectionListenerClass()
	{
		return ITreeSelectionListener.class;
	}

	/**
	 * Exposes the protected incoming-selection methods through public final forwarders that always
	 * act on the enclosing model.
	 */
	protected class ULCTreeSelectionModelDispatcher extends ULCProxyDispatcher
	{
		private static final long serialVersionUID = 1L;

		protected ULCTreeSelectionModelDispatcher()
		{
			super();
		}

		public final void updateSelection(int[][] descriptions)
		{
			ULCTreeSelectionModel.this.updateSelection(descriptions);
		}

		public final TreeSelectionEvent createTreeSelectionEvent()
		{
			return ULCTreeSelectionModel.this.createTreeSelectionEvent();
		}

		public final void processTreeSelectionEvent(String eventHandlerName, String eventProcessorName, TreeSelectionEvent evt)
		{
			ULCTreeSelectionModel.this.processTreeSelectionEvent(eventHandlerName, eventProcessorName, evt);
		}

		public final Class getTreeSelectionListenerClass()
		{
			return ULCTreeSelectionModel.this.getTreeSelectionListenerClass();
		}
	}

	@Override
	protected IDispatcher createDispatcher()
	{
		return new ULCTreeSelectionModelDispatcher();
	}

	/**
	 * Filled once by the static block; its entries serve as state keys, the listener key, the type
	 * string and the exception message.
	 */
	private static final String[] strings;

	// Decodes the string constants with a repeating five-value XOR key.
	static
	{
		String[] as = new String[] { "", "", "", "", "", "" };
		for (int i = 0; i < as.length; i++)
		{
			char[] ac = as[i].toCharArray();
			for (int l = 0; l < ac.length; l++)
			{
				int key;
				switch (l % 5)
				{
					case 0:
						key = 115;
						break;
					case 1:
						key = 82;
						break;
					case 2:
						key = 94;
						break;
					case 3:
						key = 74;
						break;
					default:
						key = 75;
						break;
				}
				ac[l] = (char)(ac[l] ^ key);
			}

			as[i] = (new String(ac)).intern();
		}
		strings = as;
	}
}
