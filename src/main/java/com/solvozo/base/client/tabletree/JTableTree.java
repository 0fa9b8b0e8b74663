/*
 * Pairs a tree (TableTreeTree) with a table (TableTreeTable) that fills the component: the tree
 * supplies rows, paths and expansion state, the table supplies columns, painting, editing and row
 * selection, and most public methods forward to one of the two. The inner SelectionModel is
 * installed on the tree and listens to the table's row selection, copying each change to the other
 * side, with a flag so a copy never echoes back. While the table's rows change, setRowsChanging
 * suspends that copying and afterwards rebuilds the row selection from the selected paths.
 * Listeners, keyboard actions, drop targets and scrolling are handed to the table, and an
 * enclosing scroll pane gets the table's header.
 */
package com.solvozo.base.client.tabletree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.Scrollable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A table whose rows are the visible nodes of a tree: one column (the tree column) shows the tree with its handles,
 * the other columns show further values of the nodes. Rows are expanded and collapsed as in a tree.
 */
public class JTableTree extends JComponent implements Scrollable {

    private static final long serialVersionUID = 1L;

    /** Switch of the column helpers; 0 is the normal mode. */
    public static int mode;

    /**
     * Holds the mapping from rows to tree paths and the expansion state behind the table's rows;
     * the table is given it when created.
     */
    private final TableTreeTree tree;

    private final TableTreeTable table;

    /**
     * Assigned only after the table has been created, so a call back from the table during
     * construction sees null, which setRowsChanging checks for.
     */
    private final SelectionModel selectionModel;

    /**
     * Null until setModel is called; getTreeColumnViewIndex and getToggledPaths treat null as no
     * tree column and no expanded paths.
     */
    private TableTreeModel model;

    private boolean showsIcons = true;

    private boolean autoCreateColumnsFromModel = true;

    public JTableTree() {
        this(null);
    }

    /**
     * Order matters: the tree must exist before the table, which receives it, and the selection
     * model comes after both, since its constructor reads the tree's row mapper and the table's
     * selection model.
     */
    public JTableTree(TableTreeModel model) {
        setLayout(new BorderLayout());
        tree = createTableTreeTree();
        table = createTableTreeTable(this, null, tree);
        add(table, BorderLayout.CENTER);
        selectionModel = new SelectionModel();
        tree.setSelectionModel(selectionModel);
        // Without a model the table keeps the null model it was created with.
        if (model != null) {
            setModel(model);
        }
    }

    /**
     * @return the table tree whose table is the table specified, or <code>null</code>
     */
    static JTableTree getTableTree(JTable table) {
        // Only tables of type TableTreeTable know their table tree; any other table gives null,
        // which both wrapper classes handle.
        return table instanceof TableTreeTable ? ((TableTreeTable) table).getTableTree() : null;
    }

    /**
     * Factory hook run from the constructor before any subclass field is initialised, so an
     * override must not rely on subclass state.
     */
    protected TableTreeTree createTableTreeTree() {
        return new TableTreeTree(this);
    }

    /**
     * Called with a null model; the model reaches the table later through setTableTreeModel.
     */
    protected TableTreeTable createTableTreeTable(JTableTree tableTree, TableTreeModel tableTreeModel, TableTreeTree tree) {
        return new TableTreeTable(tableTree, tableTreeModel, tree);
    }

    public TableTreeTree getBasicTree() {
        return tree;
    }

    public TableTreeTable getBasicTable() {
        return table;
    }

    public TableTreeModel getModel() {
        return model;
    }

    /**
     * The table receives the new model before listeners hear of the change, so they see a table
     * already showing it.
     */
    public void setModel(TableTreeModel model) {
        TableTreeModel oldModel = this.model;
        this.model = model;
        table.setTableTreeModel(model);
        firePropertyChange("model", oldModel, model);
        revalidate();
        repaint();
    }

    public boolean getAutoCreateColumnsFromModel() {
        return autoCreateColumnsFromModel;
    }

    public void setAutoCreateColumnsFromModel(boolean autoCreateColumnsFromModel) {
        this.autoCreateColumnsFromModel = autoCreateColumnsFromModel;
    }

    public boolean getShowsIcons() {
        return showsIcons;
    }

    /**
     * @param showsIcons <code>true</code> to render the tree column with icons and text instead of the column's
     *        renderer
     */
    public void setShowsIcons(boolean showsIcons) {
        // Only a repaint is needed, since the switch changes how cells are drawn.
        this.showsIcons = showsIcons;
        repaint();
    }

    // ----------------------------------------------------------------------
    // hooks
    // ----------------------------------------------------------------------

    /**
     * Called before the renderer of a cell is asked for; does nothing by default.
     */
    public void aboutToGetCellRenderer(int row, int column) {
    }

    /**
     * Called before the editor of a cell is asked for; does nothing by default.
     */
    public void aboutToGetCellEditor(int row, int column) {
    }

    /**
     * Called before the table is painted; does nothing by default.
     */
    public void aboutToPaint(Graphics g) {
    }

    // ----------------------------------------------------------------------
    // columns
    // ----------------------------------------------------------------------

    public TableColumnModel getColumnModel() {
        return table.getColumnModel();
    }

    public void setColumnModel(TableColumnModel columnModel) {
        table.setColumnModel(columnModel);
    }

    public int getColumnCount() {
        return table.getColumnCount();
    }

    public int convertColumnIndexToModel(int viewColumn) {
        return table.convertColumnIndexToModel(viewColumn);
    }

    public int convertColumnIndexToView(int modelColumn) {
        return table.convertColumnIndexToView(modelColumn);
    }

    int getTreeColumnViewIndex() {
        // Maps the model's tree column to its view position, e.g. model column 0 shown third gives
        // 2; -1 without a model, or when the column isn't shown, because convertColumnIndexToView
        // then gives -1.
        return model == null ? -1 : table.convertColumnIndexToView(model.getTreeColumn());
    }

    TableTreeCellRenderer getColumnRenderer(int viewColumn) {
        // Only a TableCellRendererWrapper yields a table tree renderer; any other renderer, or
        // none, gives null.
        TableCellRenderer renderer = getColumnModel().getColumn(viewColumn).getCellRenderer();
        return renderer instanceof TableCellRendererWrapper ? ((TableCellRendererWrapper) renderer).getTableTreeCellRenderer() : null;
    }

    // ----------------------------------------------------------------------
    // rows and tree
    // ----------------------------------------------------------------------

    public int getRowCount() {
        return table.getRowCount();
    }

    public int getRowHeight() {
        return table.getRowHeight();
    }

    public void setRowHeight(int rowHeight) {
        table.setRowHeight(rowHeight);
    }

    public TreePath getPathForRow(int row) {
        return tree.getPathForRow(row);
    }

    public int getRowForPath(TreePath path) {
        return tree.getRowForPath(path);
    }

    Object getNodeForRow(int row) {
        // A row outside the tree's visible rows has no path, so it gives a null node.
        TreePath path = tree.getPathForRow(row);
        return path == null ? null : path.getLastPathComponent();
    }

    public boolean isExpanded(int row) {
        return tree.isExpanded(row);
    }

    public boolean isExpanded(TreePath path) {
        return tree.isExpanded(path);
    }

    public void expandPath(TreePath path) {
        tree.expandPath(path);
    }

    public void collapsePath(TreePath path) {
        tree.collapsePath(path);
    }

    public void expandRow(int row) {
        tree.expandRow(row);
    }

    public void collapseRow(int row) {
        tree.collapseRow(row);
    }

    public void makeVisible(TreePath path) {
        tree.makeVisible(path);
    }

    public boolean isRootVisible() {
        return tree.isRootVisible();
    }

    public void setRootVisible(boolean rootVisible) {
        tree.setRootVisible(rootVisible);
    }

    public boolean getShowsRootHandles() {
        return tree.getShowsRootHandles();
    }

    public void setShowsRootHandles(boolean showsRootHandles) {
        tree.setShowsRootHandles(showsRootHandles);
    }

    /**
     * @return the expanded paths
     */
    public TreePath[] getToggledPaths() {
        // Collects the paths the tree reports as expanded under the root; without a model or a
        // root the result is an empty array, never null.
        List<TreePath> result = new ArrayList<TreePath>();
        Object root = model == null ? null : model.getRoot();
        if (root != null) {
            Enumeration<TreePath> expanded = tree.getExpandedDescendants(new TreePath(root));
            // The tree gives null when the root isn't expanded, which leaves the list empty.
            while (expanded != null && expanded.hasMoreElements()) {
                result.add(expanded.nextElement());
            }
        }
        return result.toArray(new TreePath[result.size()]);
    }

    public void addTreeExpansionListener(TreeExpansionListener listener) {
        tree.addTreeExpansionListener(listener);
    }

    public void removeTreeExpansionListener(TreeExpansionListener listener) {
        tree.removeTreeExpansionListener(listener);
    }

    // ----------------------------------------------------------------------
    // selection
    // ----------------------------------------------------------------------

    /**
     * @return the selection of nodes, kept in step with the row selection of the table
     */
    public TreeSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public TreePath[] getSelectedPaths() {
        return tree.getSelectionPaths();
    }

    public int[] getSelectedRows() {
        return table.getSelectedRows();
    }

    public int[] getSelectedColumns() {
        return table.getSelectedColumns();
    }

    public int getSelectedRow() {
        return table.getSelectedRow();
    }

    public int getSelectedColumn() {
        return table.getSelectedColumn();
    }

    public boolean isRowSelected(int row) {
        return table.isRowSelected(row);
    }

    public boolean isColumnSelected(int column) {
        return table.isColumnSelected(column);
    }

    public boolean isCellSelected(int row, int column) {
        return table.isCellSelected(row, column);
    }

    public boolean isCellFocused(int row, int column) {
        // A cell counts as focused only while the table owns the focus and both the row and the
        // column lead selection indexes point at it; row and column are view indexes.
        return table.isFocusOwner() && table.getSelectionModel().getLeadSelectionIndex() == row
            && table.getColumnModel().getSelectionModel().getLeadSelectionIndex() == column;
    }

    public void setRowSelectionInterval(int index0, int index1) {
        table.setRowSelectionInterval(index0, index1);
    }

    public void removeRowSelectionInterval(int index0, int index1) {
        table.removeRowSelectionInterval(index0, index1);
    }

    public void removeColumnSelectionInterval(int index0, int index1) {
        table.removeColumnSelectionInterval(index0, index1);
    }

    public boolean getRowSelectionAllowed() {
        return table.getRowSelectionAllowed();
    }

    public void setRowSelectionAllowed(boolean allowed) {
        table.setRowSelectionAllowed(allowed);
    }

    public boolean getColumnSelectionAllowed() {
        return table.getColumnSelectionAllowed();
    }

    public void setColumnSelectionAllowed(boolean allowed) {
        table.setColumnSelectionAllowed(allowed);
    }

    /**
     * Called by the table around changes of its rows: while the rows change, the row selection follows the
     * selected paths instead of the other way round.
     */
    void setRowsChanging(boolean changing) {
        // The table may call this before the selection model exists during construction.
        if (selectionModel == null) {
            return;
        }
        // Suspension blocks copying in both directions while rows are renumbered.
        selectionModel.suspended = changing;
        if (!changing) {
            // On resume the rows are rebuilt from the paths because the selected nodes may sit on
            // other rows now, e.g. a node on row 5 moves to row 8 after a node above it expands
            // three children.
            selectionModel.updateRows();
        }
    }

    // ----------------------------------------------------------------------
    // cells
    // ----------------------------------------------------------------------

    public int rowAtPoint(Point point) {
        // Points come in this component's coordinates and are shifted by the table's offset inside
        // it before the table looks them up.
        return table.rowAtPoint(SwingUtilitiesHelper.toTable(this, point));
    }

    public int columnAtPoint(Point point) {
        return table.columnAtPoint(SwingUtilitiesHelper.toTable(this, point));
    }

    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        return table.getCellRect(row, column, includeSpacing);
    }

    public boolean isCellEditable(int row, int column) {
        return table.isCellEditable(row, column);
    }

    public boolean editCellAt(int row, int column) {
        return table.editCellAt(row, column);
    }

    public boolean isEditing() {
        return table.isEditing();
    }

    public TableCellEditor getCellEditor() {
        return table.getCellEditor();
    }

    public Object getValueAt(int row, int column) {
        return table.getValueAt(row, column);
    }

    public void scrollCellToVisible(TreePath path, int column) {
        // Expands the ancestors first so the path gets a row; a path still without one, e.g. one
        // not in the model, is ignored.
        tree.makeVisible(path);
        int row = tree.getRowForPath(path);
        if (row < 0) {
            return;
        }
        // Spacing is included so the whole cell, grid lines and all, is scrolled into view.
        Rectangle cell = table.getCellRect(row, column, true);
        table.scrollRectToVisible(cell);
    }

    /**
     * Mouse, key and focus listeners are registered on the table, which is what receives these
     * events, so the table is their source.
     */
    @Override
    public synchronized void addMouseListener(MouseListener l) {
        table.addMouseListener(l);
    }

    @Override
    public synchronized void removeMouseListener(MouseListener l) {
        table.removeMouseListener(l);
    }

    @Override
    public synchronized void addKeyListener(KeyListener l) {
        table.addKeyListener(l);
    }

    @Override
    public synchronized void removeKeyListener(KeyListener l) {
        table.removeKeyListener(l);
    }

    @Override
    public synchronized void addFocusListener(FocusListener l) {
        table.addFocusListener(l);
    }

    @Override
    public synchronized void removeFocusListener(FocusListener l) {
        table.removeFocusListener(l);
    }

    /**
     * Registers the action with the table, which holds the focus of the table tree.
     */
    @Override
    public void registerKeyboardAction(ActionListener anAction, String aCommand, KeyStroke aKeyStroke, int aCondition) {
        table.registerKeyboardAction(anAction, aCommand, aKeyStroke, aCondition);
    }

    @Override
    public void unregisterKeyboardAction(KeyStroke aKeyStroke) {
        table.unregisterKeyboardAction(aKeyStroke);
    }

    @Override
    public void setDropTarget(java.awt.dnd.DropTarget dropTarget) {
        // The table's own drop target is cleared only when this one is removed; setting a new one
        // leaves the table's unchanged.
        super.setDropTarget(dropTarget);
        if (table != null && dropTarget == null) {
            table.setDropTarget(null);
        }
    }

    // ----------------------------------------------------------------------
    // scroll pane
    // ----------------------------------------------------------------------

    @Override
    public void addNotify() {
        // The header can only be placed once the component has its parent chain, so this runs
        // after super.addNotify.
        super.addNotify();
        configureEnclosingScrollPane();
    }

    /**
     * Shows the header of the table as column header of an enclosing scroll pane.
     */
    protected void configureEnclosingScrollPane() {
        Container parent = getParent();
        if (!(parent instanceof JViewport)) {
            return;
        }
        Container grandParent = parent.getParent();
        // Acts only when this component is the scroll pane's view itself and the table has a
        // header; a viewport outside a scroll pane is left alone.
        if (grandParent instanceof JScrollPane && ((JScrollPane) grandParent).getViewport().getView() == this
            && table.getTableHeader() != null) {
            ((JScrollPane) grandParent).setColumnHeaderView(table.getTableHeader());
        }
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // Sizes and increments come from the table, so scrolling behaves as it would for the table
        // alone.
        return table.getPreferredScrollableViewportSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return table.getScrollableUnitIncrement(visibleRect, orientation, direction);
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return table.getScrollableBlockIncrement(visibleRect, orientation, direction);
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return table.getScrollableTracksViewportWidth();
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return table.getScrollableTracksViewportHeight();
    }

    /**
     * The selection of tree paths, kept in step with the row selection of the table in both directions.
     */
    private class SelectionModel extends DefaultTreeSelectionModel implements ListSelectionListener {

        private static final long serialVersionUID = 1L;

        /**
         * Set while one side is being copied to the other, so the event or override set off by
         * that copy returns at once instead of copying back.
         */
        private boolean updating;

        /**
         * Set by setRowsChanging while the table's rows change; blocks copying in both directions.
         */
        private boolean suspended;

        /**
         * The table selection model currently listened to; replaced whenever the table's
         * selectionModel property changes.
         */
        private ListSelectionModel listSelectionModel;

        SelectionModel() {
            // Discontiguous so any set of rows can be selected, as in the table, and the tree's
            // row mapper lets paths be turned into rows.
            setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
            setRowMapper(tree.getSelectionModel().getRowMapper());
            listenTo(table.getSelectionModel());
            // Follows a replaced table selection model so the listener moves to the new one.
            table.addPropertyChangeListener("selectionModel", new java.beans.PropertyChangeListener() {
                @Override
                public void propertyChange(java.beans.PropertyChangeEvent evt) {
                    listenTo(table.getSelectionModel());
                }
            });
        }

        private void listenTo(ListSelectionModel newModel) {
            // Detaching from the old model first stops events of a discarded model from reaching
            // this selection.
            if (listSelectionModel != null) {
                listSelectionModel.removeListSelectionListener(this);
            }
            listSelectionModel = newModel;
            if (listSelectionModel != null) {
                listSelectionModel.addListSelectionListener(this);
            }
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Rebuilds the selected paths from the selected rows, e.g. rows 1 and 3 selected give
            // the paths of rows 1 and 3 while row 2 is skipped.
            if (updating || suspended) {
                return;
            }
            updating = true;
            try {
                List<TreePath> paths = new ArrayList<TreePath>();
                ListSelectionModel rows = table.getSelectionModel();
                int min = rows.getMinSelectionIndex();
                int max = rows.getMaxSelectionIndex();
                // A minimum index of -1 means nothing is selected, so the loop doesn't run and the
                // paths are cleared.
                for (int row = Math.max(0, min); min >= 0 && row <= max; row++) {
                    if (rows.isSelectedIndex(row)) {
                        TreePath path = tree.getPathForRow(row);
                        if (path != null) {
                            paths.add(path);
                        }
                    }
                }
                // Calls the inherited setter, bypassing the override that would write the paths
                // back to rows.
                super.setSelectionPaths(paths.toArray(new TreePath[paths.size()]));
            } finally {
                updating = false;
            }
        }

        /**
         * Replaces the row selection with the rows of the selected paths; a path with no row, e.g.
         * under a collapsed node, stays selected as a path but marks no row.
         */
        private void updateRows() {
            if (updating || suspended) {
                return;
            }
            updating = true;
            try {
                ListSelectionModel rows = table.getSelectionModel();
                // The clear and the additions are marked as adjusting so listeners of the table
                // selection can treat them as one change.
                rows.setValueIsAdjusting(true);
                rows.clearSelection();
                TreePath[] paths = getSelectionPaths();
                for (int i = 0; paths != null && i < paths.length; i++) {
                    int row = tree.getRowForPath(paths[i]);
                    if (row >= 0) {
                        rows.addSelectionInterval(row, row);
                    }
                }
                rows.setValueIsAdjusting(false);
            } finally {
                updating = false;
            }
        }

        /**
         * Each mutator updates the paths first and then copies them to the table's rows.
         */
        @Override
        public void setSelectionPaths(TreePath[] paths) {
            super.setSelectionPaths(paths);
            updateRows();
        }

        @Override
        public void addSelectionPaths(TreePath[] paths) {
            super.addSelectionPaths(paths);
            updateRows();
        }

        @Override
        public void removeSelectionPaths(TreePath[] paths) {
            super.removeSelectionPaths(paths);
            updateRows();
        }

        @Override
        public void clearSelection() {
            super.clearSelection();
            updateRows();
        }
    }

    /**
     * Converts points of the table tree to points of its table.
     */
    private static final class SwingUtilitiesHelper {

        private SwingUtilitiesHelper() {
        }

        /**
         * Subtracts the table's position inside the table tree, e.g. (50, 30) with the table at
         * (0, 20) becomes (50, 10).
         */
        static Point toTable(JTableTree tableTree, Point point) {
            Component table = tableTree.getBasicTable();
            return new Point(point.x - table.getX(), point.y - table.getY());
        }
    }
}
