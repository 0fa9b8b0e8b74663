/*
 * Wraps a BasicTableTreeColumn and picks its per-cell renderer and editor from two TableTreeCache
 * instances, each created only when the matching custom flag is set. Components arrive through
 * setCellRendererComponents and setCellEditorComponents, keyed by a node description. Before a
 * cell is drawn or edited, setRenderer and setEditor choose one of those components by the cell's
 * state, use a pending component while the cache entry is invalid, or install null when no custom
 * one is defined. Server tree-model events are rebuilt with column ZERO_INDEX and forwarded to
 * whichever caches exist. Width changes on the basic column register an inner dirty-data owner
 * that later pushes width and preferred width through updateStateULC.
 */
package com.solvozo.base.client;

import com.solvozo.base.client.tabletree.TableTreeCellEditor;
import com.solvozo.base.client.tabletree.TableTreeCellRenderer;
import com.solvozo.base.client.tabletree.TableTreeColumn;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class UITableTreeColumn extends UIProxy implements IServerTableTreeModelListener {
	public static final UITableTreeColumn[] TABLE_TREE_COLUMN_EMPTY_ARRAY = new UITableTreeColumn[0];

	/**
	 * Each cache belongs to one column, so its entries are all stored and queried under column 0.
	 */
	private static final int ZERO_INDEX = 0;
	/**
	 * Null unless setCellRenderer(true) was called; setCellRendererComponents does not check the
	 * flag, so it needs this cache to exist.
	 */
	private TableTreeCache cellRendererCache;
	/**
	 * Null unless setCellEditor(true) was called; setCellEditorComponents needs it to exist.
	 */
	private TableTreeCache cellEditorCache;

	// dynamic
	private boolean customCellRenderer;
	private boolean customCellEditor;
	private boolean customHeaderRenderer;
	private TableTreeCellRenderer headerRenderer;
	/**
	 * Installed while a cell's components have not arrived, so the column is never left without an
	 * editor or renderer in custom mode.
	 */
	private IEditorComponent pendingEditorComponent = new PendingCellEditorComponent();
	private IRendererComponent pendingRendererComponent  = new PendingCellRendererComponent();
	
	public UITableTreeColumn() {
		
	}
	
	@Override
	protected Object createBasicObject(Object[] arguments) {
		// Unlike the table model adapter, this proxy creates a separate Swing-side column object.
		return new BasicTableTreeColumn();
	}

	public BasicTableTreeColumn getBasicTableTreeColumn() {
		return (BasicTableTreeColumn) getBasicObject();
	}

	@Override
	protected void preInitializeState() {
		super.preInitializeState();
		// Added once here, so width changes made on the Swing side reach the server through
		// WidthSyncListener.
		getBasicTableTreeColumn().addPropertyChangeListener(new WidthSyncListener());
		// Captured default header renderer; isHeaderRendererInvalid compares against it by
		// identity.
		headerRenderer = getBasicTableTreeColumn().getHeaderRenderer();
	}

	// ----------------------------------------------------------------------
	// implementation
	// ----------------------------------------------------------------------

	public void setHeaderRenderer(boolean hasCustomRenderer) {
		customHeaderRenderer = hasCustomRenderer;
		// Reinstalls the captured default, so with the custom flag set the header counts as
		// invalid until setHeaderRendererComponent installs another renderer.
		getBasicTableTreeColumn().setHeaderRenderer(headerRenderer);
	}

	public void setCellEditor(boolean hasCell) {
		customCellEditor = hasCell;
		// Calling this again replaces the cache and drops any components already stored.
		cellEditorCache = customCellEditor ? new TableTreeCache() : null;
	}

	public void setCellRenderer(boolean hasCell) {
		customCellRenderer = hasCell;
		cellRendererCache = customCellRenderer ? new TableTreeCache() : null;
	}

	public TableTreeColumn getTableTreeColumn() {
		return getBasicTableTreeColumn();
	}

	// ----------------------------------------------------------------------
	// renderer data retrieval and storage
	// ----------------------------------------------------------------------

	public int[][] getInvalidCellRendererDescriptions(int[][] descriptions) {
		// Without a custom renderer an empty array means nothing needs fetching; new int[1] holds
		// a single 0, matching ZERO_INDEX.
		return customCellRenderer ? cellRendererCache.getInvalidDescriptions(descriptions, new int[1]) : new int[0][];
	}

	public void setCellRendererComponents(IRendererComponent[] components, int[] description) {
		// The array is indexed by setRenderer up to 4 + 2 + 1 = 7, so it needs at least eight
		// entries.
		cellRendererCache.setValueAt(components, description, ZERO_INDEX);
	}

	public int[][] getInvalidCellEditorDescriptions(int[][] descriptions) {
		return customCellEditor ? cellEditorCache.getInvalidDescriptions(descriptions, new int[1]) : new int[0][];
	}

	public void setCellEditorComponents(IEditorComponent[] components, int[] description) {
		// setEditor indexes this array up to 2 + 1 = 3, so it needs at least four entries.
		cellEditorCache.setValueAt(components, description, ZERO_INDEX);
	}
	// ----------------------------------------------------------------------
	// Basic classes setters
	// ----------------------------------------------------------------------

	public void setRenderer(int[] description, boolean cellSelected, boolean expanded, boolean leaf, boolean hasFocus) {
		TableTreeCellRenderer r = null;
		if (!customCellRenderer) {
		    // custom renderer is not used at all
		} else  if(!cellRendererCache.isValueAtValid(description, ZERO_INDEX)) {
		    // pending renderer for this call
	    	r = pendingRendererComponent.getTableTreeCellRenderer();
	    } else {
			IRendererComponent[] components = (IRendererComponent[]) cellRendererCache.getValueAt(description, ZERO_INDEX);
			// Bits for selected, focus and expanded; a selected, unfocused, expanded cell gives 4
			// + 0 + 1 = 5. leaf does not take part.
			int i = (cellSelected ? 4 : 0) + (hasFocus ? 2 : 0) + (expanded ? 1 : 0);
			r = components[i].getTableTreeCellRenderer();
		}

		// Null is passed when no custom renderer is defined.
		getBasicTableTreeColumn().setCellRenderer(r);
	}

	public void setEditor(int[] description, boolean leaf, boolean cellSelected, boolean expanded) {

		TableTreeCellEditor e = null;
		if (!customCellEditor) {
			// custom editor is not used at all
		} else if (!cellEditorCache.isValueAtValid(description, ZERO_INDEX)) {
			// pending component for this call
			e = pendingEditorComponent.getTableTreeCellEditor();
		} else {
			IEditorComponent[] components = (IEditorComponent[]) cellEditorCache.getValueAt(description, ZERO_INDEX);
			// A leaf that is not selected gives 2 + 0 = 2; expanded does not take part.
			int i = (leaf ? 2 : 0) + (cellSelected ? 1 : 0);
			e = components[i].getTableTreeCellEditor();
		}

		getBasicTableTreeColumn().setCellEditor(e);
	}

	void clear() {
		// Keeps the flags but discards every stored component, so each cell must be fetched again.
		cellEditorCache = customCellEditor ? new TableTreeCache() : null;
		cellRendererCache = customCellRenderer ? new TableTreeCache() : null;
	}

	// ----------------------------------------------------------------------
	// IServerTableTreeModelListener implementation - intermediate cache invalidation
	// ----------------------------------------------------------------------

	@Override
	public void serverTableTreeNodesChanged(ServerTableTreeModelEvent e) {
		// Each handler rebuilds the event with column ZERO_INDEX to match how entries are stored,
		// and forwards only to caches whose flag is set, since the other is null.
		ServerTableTreeModelEvent event = new ServerTableTreeModelEvent(e.getDescription(), e.getChildIndices(), ZERO_INDEX);
		if (customCellRenderer) {
			cellRendererCache.serverTableTreeNodesChanged(event);
		}
		if (customCellEditor) {
			cellEditorCache.serverTableTreeNodesChanged(event);
		}
	}

	@Override
	public void serverTableTreeNodesInserted(ServerTableTreeModelEvent e) {
		ServerTableTreeModelEvent event = new ServerTableTreeModelEvent(e.getDescription(), e.getChildIndices(), ZERO_INDEX);
		if (customCellRenderer) {
			cellRendererCache.serverTableTreeNodesInserted(event);
		}
		if (customCellEditor) {
			cellEditorCache.serverTableTreeNodesInserted(event);
		}
	}

	@Override
	public void serverTableTreeNodesRemoved(ServerTableTreeModelEvent e) {
		ServerTableTreeModelEvent event = new ServerTableTreeModelEvent(e.getDescription(), e.getChildIndices(), ZERO_INDEX);
		if (customCellRenderer) {
			cellRendererCache.serverTableTreeNodesRemoved(event);
		}
		if (customCellEditor) {
			cellEditorCache.serverTableTreeNodesRemoved(event);
		}
	}

	@Override
	public void serverTableTreeNodeStructureChanged(ServerTableTreeModelEvent e) {
		ServerTableTreeModelEvent event = new ServerTableTreeModelEvent(e.getDescription(), e.getChildIndices(), ZERO_INDEX);
		if (customCellRenderer) {
			cellRendererCache.serverTableTreeNodeStructureChanged(event);
		}
		if (customCellEditor) {
			cellEditorCache.serverTableTreeNodeStructureChanged(event);
		}
	}

	@Override
	public void serverTableTreeStructureChanged(ServerTableTreeModelEvent e) {
		ServerTableTreeModelEvent event = new ServerTableTreeModelEvent(e.getDescription(), e.getChildIndices(), ZERO_INDEX);
		if (customCellRenderer) {
			cellRendererCache.serverTableTreeStructureChanged(event);
		}
		if (customCellEditor) {
			cellEditorCache.serverTableTreeStructureChanged(event);
		}
	}

	// ----------------------------------------------------------------------
	// other
	// ----------------------------------------------------------------------
	
	private class WidthSyncListener implements PropertyChangeListener, IDirtyDataOwner {
		@Override
		public void propertyChange(PropertyChangeEvent e) {
			// Only registers for a later flush; the widths are read at flush time, so several
			// changes before one flush send only the latest values.
			if (e.getPropertyName().equals(LOOKUP[1]) || e.getPropertyName().equals(LOOKUP[0]))  {
				getSession().addDirtyDataOwner(this);
			}
		}
		@Override
		public void flushDirtyData() {
			// Both widths are sent on every flush, whichever property fired.
			updateStateULC(LOOKUP[1], getBasicTableTreeColumn().getWidth());
			updateStateULC(LOOKUP[0], getBasicTableTreeColumn().getPreferredWidth());
		}
	}

	public boolean isHeaderRendererInvalid() {
		// True while a custom header renderer is expected but the column still holds the default
		// captured in preInitializeState.
		return customHeaderRenderer && getBasicTableTreeColumn().getHeaderRenderer() == headerRenderer;
	}

	public void setHeaderRendererComponent(IRendererComponent cellRendererComponent) {
		getBasicTableTreeColumn().setHeaderRenderer(cellRendererComponent.getTableTreeCellRenderer());
	}

	public boolean isCustomCellRendererDefined() {
		// Lets callers skip requesting renderer components for columns without a custom renderer.
		return customCellRenderer;
	}

	public class BasicTableTreeColumn extends TableTreeColumn {
	}

	// ----------------------------------------------------------------------
	// string obfuscation
	// ----------------------------------------------------------------------

	private static final String[] LOOKUP = new String[2];
	static {
		// Same XOR-and-intern loop as the table model adapter, but r only runs from -1 to 0,
		// filling slots 0 and 1 before case 0 leaves the loop.
		String s = "";
		String[] t = LOOKUP;
		int u = 0, r = -1, i, l;
		loop: while (true) {
			char[] c = s.toCharArray();
			for (i = 0, l = c.length; i < l; i++)
				c[i] ^= i % 5 == 0 ? 'U' : i % 5 == 1 ? '\u0012' : i % 5 == 2 ? '=' : i % 5 == 3 ? 'O' : '\u001E';
			t[u] = new String(c).intern();
			switch (r) {
			case -1:
				r = 0;
				t = LOOKUP;
				u = 1;
				s = "";
				continue loop;
			case 0:
				break loop;
			}
			throw new RuntimeException(String.valueOf(r));
		}
	}
}
