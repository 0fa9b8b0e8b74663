/*
 * Builds a JTree over a UITreeModelAdapter whose nodes, texts and optional server-side renderer
 * and editor components are loaded on demand. Each paint registers the tree as a pending-requests
 * owner with the session. addPendingRequests then collects the rows around the visible area, and
 * checkAndRequest asks the model, renderer and editor caches which descriptions are missing and
 * requests only those. setModel moves the renderer and editor caches onto the new adapter's server
 * listeners. Selection and expansion stay in step through separate models that reach the tree
 * through a PathConverter, which maps nodes to int[] descriptions and back.
 */
package com.solvozo.base.client;

import com.solvozo.base.client.tabletree.TableTreeCellRenderer;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree whose nodes the server provides lazily through a {@link UITreeModelAdapter}: the visible nodes are loaded
 * when the tree is painted.
 */
public class UITree extends UIComponent {

	/**
	 * Null until setModel; until then loading does nothing and text conversion falls back to
	 * JTree's default.
	 */
	UITreeModelAdapter treeModelAdapter;

	/** The editor used for nodes without an editor component of the server. */
	final TreeCellEditor defaultCellEditor = new DefaultCellEditor(new JTextField());

	/** The renderer used for nodes without a renderer component of the server. */
	final IRendererComponent defaultRenderer = new DefaultRendererComponent();

	final IRendererComponent defaultRendererComponent = defaultRenderer;

	boolean editorWithoutRenderer;

	private UITreeSelectionModel selectionModel;
	private UITreeExpansionModel expansionModel;
	private TreeNodeRenderer nodeRenderer;
	private TreeNodeCellEditor nodeEditor;
	/**
	 * When false, NodeRendererDelegate paints plain node texts and checkAndRequest does not ask
	 * for renderer components.
	 */
	private boolean customCellRenderer;
	/**
	 * When false, checkAndRequest does not ask the editor cache for missing descriptions.
	 */
	private boolean customCellEditor;

	@Override
	protected Object createBasicObject(Object[] args) {
		return new BasicTree();
	}

	public BasicTree getBasicTree() {
		return (BasicTree) getBasicObject();
	}

	@Override
	protected void preInitializeState() {
		super.preInitializeState();
		nodeRenderer = new TreeNodeRenderer(this);
		nodeEditor = new TreeNodeCellEditor(this);
		// The delegate is installed rather than nodeRenderer, so the tree always holds a
		// DefaultTreeCellRenderer and can choose on each call between custom and plain rendering.
		getBasicTree().setCellRenderer(new NodeRendererDelegate());
		getBasicTree().setCellEditor(nodeEditor);
	}

	public UITreeModelAdapter getModel() {
		return treeModelAdapter;
	}

	public void setModel(UITreeModelAdapter model) {
		if (treeModelAdapter != null) {
			// Detaches the caches from the old model so that its server changes no longer reach
			// them.
			treeModelAdapter.removeServerTreeModelListener(nodeRenderer.cache);
			treeModelAdapter.removeServerTreeModelListener(nodeEditor.cache);
		}
		treeModelAdapter = model;
		if (treeModelAdapter != null) {
			treeModelAdapter.addServerTreeModelListener(nodeRenderer.cache);
			treeModelAdapter.addServerTreeModelListener(nodeEditor.cache);
		}
		getBasicTree().setModel(model);
	}

	public void setSelectionModel(UITreeSelectionModel selectionModel) {
		this.selectionModel = selectionModel;
		// The selection model receives the tree's Swing selection model and a converter, and
		// applies any selection it has already received at this point.
		selectionModel.setInitialData(getBasicTree().getSelectionModel(), new PathConverter());
	}

	public void setExpansionModel(UITreeExpansionModel expansionModel) {
		if (this.expansionModel != null) {
			// Removing the old model first keeps the old and new models from both reacting to
			// expansion events.
			getBasicTree().removeTreeExpansionListener(this.expansionModel);
		}
		this.expansionModel = expansionModel;
		expansionModel.setInitialData(new TreeExpansionWidget(), new PathConverter());
		getBasicTree().addTreeExpansionListener(expansionModel);
	}

	public void setCellRenderer(boolean hasCustomRenderer) {
		customCellRenderer = hasCustomRenderer;
		// Components cached under the previous setting are dropped, and the repaint triggers a
		// fresh load through paintComponent.
		nodeRenderer.clearCache();
		getBasicTree().repaint();
	}

	public void setCellEditor(boolean hasCustomEditor) {
		customCellEditor = hasCustomEditor;
		nodeEditor.clearCache();
	}

	public void setEditorWithoutRenderer(boolean editorWithoutRenderer) {
		this.editorWithoutRenderer = editorWithoutRenderer;
	}

	public void setCellRendererComponents(int[][] descriptions, List<Object> components) {
		nodeRenderer.updateDescriptions(descriptions, components);
	}

	public void setCellEditorComponents(int[][] descriptions, List<Object> components) {
		nodeEditor.updateDescriptions(descriptions, components);
	}

	public void scrollPathToVisible(int[] description) {
		// Requires setModel to have been called, since the description is resolved through the
		// adapter.
		getBasicTree().scrollPathToVisible(treeModelAdapter.getPathForDescription(description));
	}

	private class PathConverter implements IPathConverter {
		private static final long serialVersionUID = 1L;

		@Override
		public int[] getDescriptionForNode(Object node) {
			return treeModelAdapter.getDescriptionForNode(node);
		}

		@Override
		public TreePath getPathForDescription(int[] description) {
			return treeModelAdapter.getPathForDescription(description);
		}
	}

	private class TreeExpansionWidget implements ITreeExpansionWidget {
		@Override
		public void collapsePath(TreePath path) {
			getBasicTree().collapsePath(path);
		}

		@Override
		public void expandPath(TreePath path, int childCount) {
			// A node still cached as a leaf is first given the child count, so the JTree has
			// children to show when it expands.
			if (getModel().isLeaf(path.getLastPathComponent())) {
				getModel().setStructure(false, childCount, getModel().getDescriptionForNode(path.getLastPathComponent()));
			}
			getBasicTree().expandPath(path);
		}

		@Override
		public boolean isExpanded(TreePath path) {
			return getBasicTree().isExpanded(path);
		}

		@Override
		public TreePath[] getToggledPaths() {
			List<TreePath> result = new ArrayList<TreePath>();
			TreeModel model = getBasicTree().getModel();
			if (model != null && model.getRoot() != null) {
				// JTree returns null here when the root is not expanded, hence the null check in
				// the loop.
				java.util.Enumeration<TreePath> e = getBasicTree().getExpandedDescendants(new TreePath(model.getRoot()));
				while (e != null && e.hasMoreElements()) {
					result.add(e.nextElement());
				}
			}
			return result.toArray(new TreePath[result.size()]);
		}

		@Override
		public void makeVisible(TreePath path) {
			getBasicTree().makeVisible(path);
		}
	}

	/**
	 * The renderer of the tree: a default tree cell renderer (as the node editor expects) that hands on to the
	 * node renderer.
	 */
	private class NodeRendererDelegate extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public java.awt.Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			// With a custom renderer nodeRenderer supplies the component; otherwise the text from
			// convertValueToText is painted with the default look.
			if (customCellRenderer) {
				return nodeRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			}
			return super.getTreeCellRendererComponent(tree, tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus),
					selected, expanded, leaf, row, hasFocus);
		}
	}

	private static class DefaultRendererComponent implements IRendererComponent {
		private final DefaultTreeCellRenderer treeCellRenderer = new DefaultTreeCellRenderer();

		@Override
		public TableCellRenderer getTableCellRenderer() {
			return null;
		}

		@Override
		public TreeCellRenderer getTreeCellRenderer() {
			return treeCellRenderer;
		}

		@Override
		public ListCellRenderer getListCellRenderer() {
			return null;
		}

		@Override
		public TableTreeCellRenderer getTableTreeCellRenderer() {
			return null;
		}
	}

	public class BasicTree extends JTree implements IPendingRequestsOwner {
		private static final long serialVersionUID = 1L;

		public BasicTree() {
			// Starts without a model so that JTree does not create its sample model; setModel
			// supplies the real one.
			super((TreeModel) null);
		}

		@Override
		public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			if (treeModelAdapter != null && value != null) {
				Object text = treeModelAdapter.getValue(value);
				// A node whose text has not arrived yet is shown empty rather than with the node
				// object's toString.
				return text == null ? "" : text.toString();
			}
			return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (getSession() != null) {
				// Each paint registers this tree with the session for addPendingRequests, so rows
				// that just became visible get requested.
				getSession().addPendingRequestsOwner(this);
			}
			super.paintComponent(g);
		}

		@Override
		public void addPendingRequests() {
			// Nothing is loaded when there is no model, no parent or isRegistered is false.
			if (treeModelAdapter == null || getParent() == null || !isRegistered()) {
				return;
			}
			load(getVisiblePaths());
		}

		private TreePath[] getVisiblePaths() {
			Rectangle rect = getVisibleRect();
			int first;
			int last;
			// With lazy loading disabled, every row is loaded.
			if (isLazyLoadingDisabled()) {
				first = 0;
				last = getRowCount() - 1;
			} else {
				// Falls back to 16 pixels when rows have no fixed height (0 or less), and uses at
				// least 1 so the division below cannot fail.
				int height = Math.max(1, getRowHeight() > 0 ? getRowHeight() : 16);
				// One screenful extra is loaded on each side; for example, a 200-pixel view with
				// 20-pixel rows gives rows = 200 / 20 + 1 = 11, so the range spans 11 rows above
				// the first visible row and 11 below the last.
				int rows = rect.height / height + 1;
				first = getClosestRowForLocation(rect.x, rect.y);
				last = getClosestRowForLocation(rect.x, rect.y + rect.height - 1);
				// Clamped to the existing rows; with no rows, last becomes -1 and the loop below
				// runs zero times.
				first = Math.max(0, first - rows);
				last = Math.min(getRowCount() - 1, last + rows);
			}
			List<TreePath> paths = new ArrayList<TreePath>();
			for (int row = first; row >= 0 && row <= last; row++) {
				TreePath path = getPathForRow(row);
				if (path != null) {
					paths.add(path);
				}
			}
			return paths.toArray(new TreePath[paths.size()]);
		}

		private int[][] toDescriptions(TreePath[] paths) {
			int[][] descriptions = new int[paths.length][];
			for (int i = 0; i < paths.length; i++) {
				descriptions[i] = treeModelAdapter.getDescriptionForNode(paths[i].getLastPathComponent());
			}
			return descriptions;
		}

		public boolean isLoaded(TreePath[] paths) {
			// Only checks the caches; nothing is requested.
			return checkAndRequest(false, paths);
		}

		public void load(TreePath[] paths) {
			checkAndRequest(true, paths);
		}

		/**
		 * Checks the node structure, then the node data, then the renderer and editor components
		 * when custom ones are in use. Returns true only if none of them has a missing
		 * description, and when request is set each cache asks only for its own missing ones.
		 */
		private boolean checkAndRequest(boolean request, TreePath[] paths) {
			if (treeModelAdapter == null) {
				return true;
			}
			int[][] descriptions = toDescriptions(paths);
			boolean complete = true;
			int[][] invalid = treeModelAdapter.getInvalidStructure(descriptions);
			if (invalid.length > 0) {
				complete = false;
				if (request) {
					treeModelAdapter.requestStructure(invalid);
				}
			}
			invalid = treeModelAdapter.getInvalidData(descriptions);
			if (invalid.length > 0) {
				complete = false;
				if (request) {
					treeModelAdapter.requestData(invalid);
				}
			}
			if (customCellRenderer) {
				invalid = nodeRenderer.getInvalidDescriptions(descriptions);
				if (invalid.length > 0) {
					complete = false;
					if (request) {
						nodeRenderer.sendDescriptions(invalid);
					}
				}
			}
			if (customCellEditor) {
				invalid = nodeEditor.getInvalidDescriptions(descriptions);
				if (invalid.length > 0) {
					complete = false;
					if (request) {
						nodeEditor.sendDescriptions(invalid);
					}
				}
			}
			return complete;
		}
	}
}
