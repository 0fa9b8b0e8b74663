package com.solvozo.base.client.tabletree;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of a {@link JTableTree}: holds the expansion state and the rows, and paints the tree column.
 */
public class TableTreeTree extends JTree {

    private static final long serialVersionUID = 1L;

    private final JTableTree tableTree;

    private final DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();

    private Component lastRendererComponent;

    public TableTreeTree(JTableTree tableTree) {
        super((TreeModel) null);
        this.tableTree = tableTree;
        setRootVisible(true);
        setShowsRootHandles(true);
        setOpaque(false);
        setCellRenderer(new NodeRenderer());
    }

    private TreeExpansionListener rowExpansionListener;

    /**
     * Sets the listener told of each expansion and collapse after the tree has updated its rows.
     */
    void setRowExpansionListener(TreeExpansionListener listener) {
        rowExpansionListener = listener;
    }

    @Override
    public void fireTreeExpanded(TreePath path) {
        super.fireTreeExpanded(path);
        if (rowExpansionListener != null) {
            rowExpansionListener.treeExpanded(new TreeExpansionEvent(this, path));
        }
    }

    @Override
    public void fireTreeCollapsed(TreePath path) {
        super.fireTreeCollapsed(path);
        if (rowExpansionListener != null) {
            rowExpansionListener.treeCollapsed(new TreeExpansionEvent(this, path));
        }
    }

    public JTableTree getTableTree() {
        return tableTree;
    }

    /**
     * Shows the nodes of the table tree model specified.
     */
    public void setTableTreeModel(TableTreeModel model) {
        TreeModel oldModel = getModel();
        if (oldModel instanceof TreeModelAdapter) {
            TreeModelAdapter oldAdapter = (TreeModelAdapter) oldModel;
            oldAdapter.model.removeTableTreeModelListener(oldAdapter);
        }
        setModel(model == null ? null : new TreeModelAdapter(model));
    }

    /**
     * @return the component that rendered the node last
     */
    public Component getLastRendererComponent() {
        return lastRendererComponent;
    }

    /**
     * Renders the nodes with the renderer of the tree column, or with icons and text where the table tree shows
     * icons or the column has no renderer.
     */
    private class NodeRenderer implements TreeCellRenderer {

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
            TableTreeModel model = tableTree.getModel();
            int treeColumn = tableTree.getTreeColumnViewIndex();
            Object cellValue = model == null || value == null ? value : model.getValueAt(value, model.getTreeColumn());
            TableTreeCellRenderer renderer = null;
            if (!tableTree.getShowsIcons() && treeColumn >= 0 && row >= 0) {
                tableTree.aboutToGetCellRenderer(row, treeColumn);
                renderer = tableTree.getColumnRenderer(treeColumn);
            }
            Component component;
            if (renderer != null) {
                component = renderer.getTableTreeCellRendererComponent(tableTree, cellValue, selected, hasFocus,
                    expanded, leaf, value, row, treeColumn);
            } else {
                component = defaultRenderer.getTreeCellRendererComponent(tree, cellValue == null ? "" : cellValue,
                    selected, expanded, leaf, row, hasFocus);
            }
            lastRendererComponent = component;
            return component;
        }
    }

    /**
     * Presents a table tree model as tree model.
     */
    static class TreeModelAdapter implements TreeModel, TableTreeModelListener {

        private final TableTreeModel model;

        private final List<TreeModelListener> listeners = new ArrayList<TreeModelListener>();

        TreeModelAdapter(TableTreeModel model) {
            this.model = model;
            model.addTableTreeModelListener(this);
        }

        @Override
        public Object getRoot() {
            return model.getRoot();
        }

        @Override
        public Object getChild(Object parent, int index) {
            return model.getChild(parent, index);
        }

        @Override
        public int getChildCount(Object parent) {
            return model.getChildCount(parent);
        }

        @Override
        public boolean isLeaf(Object node) {
            return model.isLeaf(node);
        }

        @Override
        public void valueForPathChanged(TreePath path, Object newValue) {
            model.setValueAt(newValue, path.getLastPathComponent(), model.getTreeColumn());
        }

        @Override
        public int getIndexOfChild(Object parent, Object child) {
            return model.getIndexOfChild(parent, child);
        }

        @Override
        public void addTreeModelListener(TreeModelListener l) {
            listeners.add(l);
        }

        @Override
        public void removeTreeModelListener(TreeModelListener l) {
            listeners.remove(l);
        }

        private TreeModelListener[] getListeners() {
            return listeners.toArray(new TreeModelListener[listeners.size()]);
        }

        @Override
        public void tableTreeStructureChanged(TableTreeModelEvent event) {
            TreeModelEvent e = toTreeModelEvent(event);
            for (TreeModelListener l : getListeners()) {
                l.treeStructureChanged(e);
            }
        }

        @Override
        public void tableTreeNodeStructureChanged(TableTreeModelEvent event) {
            TreeModelEvent e = toTreeModelEvent(event);
            for (TreeModelListener l : getListeners()) {
                l.treeStructureChanged(e);
            }
        }

        @Override
        public void tableTreeNodesInserted(TableTreeModelEvent event) {
            TreeModelEvent e = toTreeModelEvent(event);
            for (TreeModelListener l : getListeners()) {
                l.treeNodesInserted(e);
            }
        }

        @Override
        public void tableTreeNodesRemoved(TableTreeModelEvent event) {
            TreeModelEvent e = toTreeModelEvent(event);
            for (TreeModelListener l : getListeners()) {
                l.treeNodesRemoved(e);
            }
        }

        @Override
        public void tableTreeNodesChanged(TableTreeModelEvent event) {
            TreeModelEvent e = toTreeModelEvent(event);
            for (TreeModelListener l : getListeners()) {
                l.treeNodesChanged(e);
            }
        }

        private TreeModelEvent toTreeModelEvent(TableTreeModelEvent event) {
            return new TreeModelEvent(this, event.getTreePath(), event.getChildIndices(), event.getChildren());
        }
    }
}
