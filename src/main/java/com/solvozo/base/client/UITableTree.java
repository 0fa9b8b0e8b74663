/*
 * Client-side Swing half of a table-tree widget: it wraps a BasicTableTree (a JTableTree) and
 * links it to server-side models through the session registry and invokeULC calls. Data,
 * structure, renderers and editors load lazily. Each paint registers the tree as a
 * pending-requests owner, and addPendingRequests then works out the rows and columns near the
 * visible area and asks the model adapter and the columns for anything missing. Server model
 * events reach every column through ServerTableTreeListener. setTransferHandler wires drag and
 * drop: it builds a gesture listener, a drag source listener and a drop target, and during a drag
 * the drop listener swaps in temporary selection models and puts the originals back afterwards.
 * preInitializeState creates the interaction monitor and column handler that setModel and
 * setTableTreeHeader rely on, and postInitializeState hooks the selection, column and expansion
 * models to them.
 */
package com.solvozo.base.client;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ThrowableUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.client.dnd.AbstractDragGestureListener;
import com.solvozo.base.client.dnd.AbstractDragSourceListener;
import com.solvozo.base.client.dnd.AbstractDropTargetListener;
import com.solvozo.base.client.dnd.AbstractResetableIterator;
import com.solvozo.base.client.dnd.DefaultDragGestureRecognizer;
import com.solvozo.base.client.dnd.DefaultDragSourceListener;
import com.solvozo.base.client.dnd.DnDTableTreeData;
import com.solvozo.base.client.dnd.DnDUtilities;
import com.solvozo.base.client.dnd.DragImage;
import com.solvozo.base.client.dnd.IDnDData;
import com.solvozo.base.client.dnd.UITransferHandlerAdapter;
import com.solvozo.base.client.tabletree.JTableTree;
import com.solvozo.base.client.tabletree.TableTreeModel;
import com.solvozo.base.client.tabletree.TableTreeTable;
import com.solvozo.base.client.tabletree.TableTreeTree;
import com.solvozo.base.client.tabletree.TreeColumnCellRenderer;
import com.solvozo.base.shared.printing.PrintResult;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Proxy whose basic object is a BasicTableTree; it keeps the adapter, selection, expansion and
 * column models in the fields below and hands them to the Swing component as they are set.
 */
public class UITableTree extends UIComponent {
    private static final Logger logger = Logger.getLogger(UITableTree.class);

    /**
     * Watches the header, the inner table and whichever editor component is active;
     * postInitializeState registers the row selection, column selection and column models as its
     * listeners.
     */
    private UserInteractionMonitor interactionMonitor;
    /**
     * The current model adapter; setModel moves the column handler's registration from the old
     * adapter to the new one.
     */
    private UITableTreeModelAdapter model;
    private UITreeExpansionModel expansionModel;
    private UITreeSelectionModel selectionModel;
    private UITableTreeColumnModel columnModel;
    private UITableTreeHeader tableTreeHeader;
    /**
     * Forwards server model events to every column; setModel registers it with the model adapter.
     */
    private ServerTableTreeListener columnHandler;
    /**
     * Mirrored onto the inner table and tree by setDragEnabled and read by the drag gesture
     * listener through getDragEnabled.
     */
    private boolean dragEnabled;
    private UITransferHandlerAdapter transferHandlerAdapter;
    /**
     * Set by setTransferHandler; BasicTableTreeTable asks it whether to swallow mouse events while
     * a gesture is being recognized.
     */
    private DragGestureRecognizer dragGestureRecognizer;

    /**
     * Created and installed in postInitializeState and disposed in dispose, so dispose expects
     * postInitializeState to have run.
     */
    private CellEditorFocusHandler cellEditorHandler;

    /**
     * Six slots filled once by the static initializer at the end of the class; they serve as
     * assertion messages (1, 2), log formats (3, 5), a table client property key (4) and the
     * server method name for print results (0).
     */
    private static final String[] messages = new String[6];

    @Override
    protected Object createBasicObject(Object[] initArguments) {
        // getBasicTableTree casts the basic object back to this type.
        return new BasicTableTree();
    }

    public BasicTableTree getBasicTableTree() {
        return (BasicTableTree) getBasicObject();
    }

    @Override
    public void addClientProperty(Object name, Object value) {
        super.addClientProperty(name, value);
        getBasicTableTree().getBasicTree().putClientProperty(name, value);
        getBasicTableTree().getBasicTable().putClientProperty(name, value);
    }

    /**
     * Stops monitoring the previous header's component and starts monitoring the new one. Passing
     * null detaches the header from the inner table and leaves nothing to monitor.
     */
    public void setTableTreeHeader(UITableTreeHeader tableTreeHeader) {
        if (!UIProxy.skipGuards) {
            if (this.tableTreeHeader != null) {
                interactionMonitor.removeMonitoredComponent(this.tableTreeHeader.getBasicComponent());
            }
            this.tableTreeHeader = tableTreeHeader;
        }
        // A null proxy becomes a null JTableHeader, which removes the header from the inner table.
        JTableHeader th = ((this.tableTreeHeader == null) ? null : (JTableHeader) this.tableTreeHeader.getBasicComponent());
        getBasicTableTree().getBasicTable().setTableHeader(th);
        if (!UIProxy.skipGuards) {
            if (this.tableTreeHeader == null) {
                return;
            }
        }
        interactionMonitor.addMonitoredComponent(this.tableTreeHeader.getBasicComponent());
    }

    /**
     * Finds the column proxy by id in the session registry and gives it the header renderer. When
     * a header is installed it is resized and repainted so it re-measures with the new renderer;
     * with no header only the column is updated.
     */
    public void setHeaderRendererComponent(int componentId, IRendererComponent headerRenderer) {
        UITableTreeColumn c = (UITableTreeColumn) getSession().getRegistry().find(componentId);
        c.setHeaderRendererComponent(headerRenderer);
        if (!UIProxy.skipGuards) {
            if (tableTreeHeader == null) {
                return;
            }
        }
        final JTableHeader th = (JTableHeader) tableTreeHeader.getBasicComponent();
        th.resizeAndRepaint();
    }

    /**
     * components is a flat list read in groups of eight, one group per node: with two nodes, node
     * 0 gets entries 0 to 7 and node 1 gets 8 to 15. The list needs at least eight entries per
     * node, or get throws IndexOutOfBoundsException. Afterwards the model reports those nodes
     * changed in this column's view index so their cells are rendered again.
     */
    public void setCellRendererComponents(final int columnId, final int[][] nodes, final List components) {
        final UITableTreeColumn c = (UITableTreeColumn) getSession().getRegistry().find(columnId);
        int rendererIdx = 0;
        for (int i = 0; i < nodes.length; i++) {
            final IRendererComponent[] renderers = new IRendererComponent[8];
            for (int j = 0; j < renderers.length; j++) {
                renderers[j] = (IRendererComponent) components.get(rendererIdx++);
            }
            c.setCellRendererComponents(renderers, nodes[i]);
        }
        getModel().nodesChanged(nodes, UITableTreeColumnModel.findColumnIndex(getColumnModel(), columnId));
    }

    /**
     * Same grouping as setCellRendererComponents, but in fours: node i gets entries 4i to 4i+3. No
     * change notification follows, since editors take effect only when an edit starts.
     */
    public void setCellEditorComponents(final int columnId, final int[][] nodes, final List components) {
        final UITableTreeColumn c = (UITableTreeColumn) getSession().getRegistry().find(columnId);
        int editorIdx = 0;
        for (int i = 0; i < nodes.length; i++) {
            final IEditorComponent[] editors = new IEditorComponent[4];
            for (int j = 0; j < editors.length; j++) {
                editors[j] = (IEditorComponent) components.get(editorIdx++);
            }
            c.setCellEditorComponents(editors, nodes[i]);
        }
    }

    /**
     * The server identifies a node by an int[] description; the model adapter turns it into the
     * TreePath the Swing component needs.
     */
    public void scrollCellToVisible(int[] node, int column) {
        TreePath path = getModel().getPathForDescription(node);
        getBasicTableTree().scrollCellToVisible(path, column);
    }

    protected UserInteractionMonitor getUserInteractionMonitor() {
        return this.interactionMonitor;
    }

    protected ServerTableTreeListener getColumnHandler() {
        return columnHandler;
    }

    /**
     * Rejects null through AssertUtilities. Setting the same adapter again returns early, so the
     * column handler is never registered twice on one adapter.
     */
    public void setModel(UITableTreeModelAdapter newModel) {
        AssertUtilities.assertNotNull(newModel, messages[2]);
        if (!UIProxy.skipGuards) {
            if (model == newModel) {
                return;
            }
        }
        if (!UIProxy.skipGuards) {
            {
                // The handler is removed from the old adapter and each column's cached state is
                // cleared before the switch, so nothing left over from the old model is used with
                // the new one.
                if (model != null) {
                    model.removeServerTableTreeModelListener(getColumnHandler());
                    getColumnHandler().clearColumns();
                }
                model = newModel;
                getBasicTableTree().setModel(model);
            }
        }
        model.addServerTableTreeModelListener(getColumnHandler());
    }

    protected UITableTreeModelAdapter getModel() {
        return model;
    }

    /**
     * The flag is kept here and also pushed to both inner components;
     * TableTreeDragGestureListener.isDragEnabled reads it back through getDragEnabled.
     */
    public void setDragEnabled(final boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
        getBasicTableTree().getBasicTable().setDragEnabled(dragEnabled);
        getBasicTableTree().getBasicTree().setDragEnabled(dragEnabled);
    }

    public boolean getDragEnabled() {
        return dragEnabled;
    }

    /**
     * The adapter must be stored first because the factory methods read it through
     * getTransferHandlerAdapter. The drag source listener is built before the gesture listener,
     * which takes it as an argument. The recognizer is kept in a field for mouse-event filtering,
     * and the drop target is attached to the inner table with the adapter's target actions. Each
     * call builds a new set of listeners and a new recognizer.
     */
    public void setTransferHandler(UITransferHandlerAdapter transferHandler) {
        transferHandlerAdapter = transferHandler;
        AbstractDropTargetListener dropListener = createDropTargetListener();
        AbstractDragSourceListener dragSourceListener = createDragSourceListener();
        AbstractDragGestureListener dragGestureListener = createDragGestureListener(dragSourceListener);
        dragGestureRecognizer = createDragGestureRecognizer(dragGestureListener);
        final DropTarget dropTarget = new DropTarget(getBasicTableTree().getBasicTable(), transferHandlerAdapter.getTargetActions(), dropListener);
        getBasicTableTree().getBasicTable().setDropTarget(dropTarget);
    }

    public UITransferHandlerAdapter getTransferHandlerAdapter() {
        return transferHandlerAdapter;
    }

    /**
     * Focus goes to the editor component only if editCellAt actually started an edit, so typing
     * goes straight into the editor.
     */
    public void editCellAt(final int row, final int column) {
        boolean result = getBasicTableTree().editCellAt(row, column);
        if (!UIProxy.skipGuards) {
            if (result) {
                getBasicTableTree().getBasicTable().getEditorComponent().requestFocusInWindow();
            }
        }
    }

    /**
     * The recognizer watches the inner table and allows the adapter's source actions; it depends
     * on setTransferHandler having stored the adapter.
     */
    protected DragGestureRecognizer createDragGestureRecognizer(AbstractDragGestureListener dragGestureListener) {
        return new DefaultDragGestureRecognizer(DragSource.getDefaultDragSource(), getBasicTableTree().getBasicTable(), transferHandlerAdapter.getSourceActions(),
                                                dragGestureListener);
    }

    /**
     * Factory methods are protected so subclasses can supply their own drag and drop listeners.
     */
    protected AbstractDragGestureListener createDragGestureListener(final AbstractDragSourceListener dragSourceListener) {
        return new TableTreeDragGestureListener(dragSourceListener);
    }

    protected AbstractDragSourceListener createDragSourceListener() {
        return new DefaultDragSourceListener(getTransferHandlerAdapter());
    }

    protected AbstractDropTargetListener createDropTargetListener() {
        return new TableTreeDropTargetListener(getTransferHandlerAdapter());
    }

    @Override
    protected void preInitializeState() {
        // Removes any drop target from the outer component; setTransferHandler later installs one
        // on the inner table. The monitor and column handler are created here because
        // setTableTreeHeader, setModel and postInitializeState use them.
        super.preInitializeState();

        this.interactionMonitor = createUserInteractionMonitor();

        getBasicTableTree().setDropTarget(null);
        this.columnHandler = createColumnHandler();
    }

    protected UserInteractionMonitor createUserInteractionMonitor() {
        return new UserInteractionMonitor();
    }

    protected ServerTableTreeListener createColumnHandler() {
        return new ServerTableTreeListener();
    }

    @Override
    protected void postInitializeState() {
        super.postInitializeState();
        interactionMonitor.addUserInteractionListener(selectionModel);
        interactionMonitor.addUserInteractionListener((UIListSelectionModel) getBasicTableTree().getColumnModel().getSelectionModel());
        // The column model proxy is looked up in the registry by the Swing column model currently
        // installed, not read from the columnModel field.
        final UITableTreeColumnModel columnModel = (UITableTreeColumnModel) this.getSession().getRegistry().findByBasicObject(getBasicTableTree().getColumnModel());
        interactionMonitor.addUserInteractionListener(columnModel);

        getBasicTableTree().addTreeExpansionListener(expansionModel);

        // One handler serves both mouse clicks and the Enter key while the component has focus.
        final IActionMouseListener tableTreeActionHandler = createActionHandler();
        getBasicTableTree().addMouseListener(tableTreeActionHandler);
        getBasicTableTree().registerKeyboardAction(tableTreeActionHandler, null, ComponentActionAdapter.enterKeyStroke, JComponent.WHEN_FOCUSED);

        // Ends a cell edit when focus leaves the table for its own window; see
        // CellEditorFocusHandler.
        this.cellEditorHandler = new CellEditorFocusHandler(getBasicTableTree().getBasicTable());
        this.cellEditorHandler.install();

        interactionMonitor.addMonitoredComponent(getBasicTableTree().getBasicTable());
    }

    protected IActionMouseListener createActionHandler() {
        return new TableTreeActionHandler();
    }

    @Override
    public void dispose() {
        super.dispose();
        this.cellEditorHandler.dispose();
    }

    /**
     * The shared PrintMode is mapped to JTable.PrintMode by constant name, so each of its
     * constants needs a JTable counterpart or valueOf throws IllegalArgumentException. A
     * PrinterException is only logged at INFO level, formatted with messages[3].
     */
    public void print(com.solvozo.base.shared.printing.PrintMode printMode) {
        try {
            getBasicTableTree().getBasicTable().print(JTable.PrintMode.valueOf(printMode.name()));
        } catch (PrinterException e) {
            logger.log(Level.INFO, String.format(messages[3], printMode), e);
        }
    }

    /**
     * Same as the single-argument print, with header and footer; their patterns are included in
     * the log message built from messages[5].
     */
    public void print(com.solvozo.base.shared.printing.PrintMode printMode, MessageFormat header, MessageFormat footer) {
        try {
            getBasicTableTree().getBasicTable().print(JTable.PrintMode.valueOf(printMode.name()), header, footer);
        } catch (PrinterException e) {
            logger.log(Level.INFO, String.format(messages[5], printMode, header.toPattern(), footer.toPattern()), e);
        }
    }

    /**
     * Unlike the overloads without printId, the outcome goes back to the server under printId,
     * both the boolean from JTable.print and any PrinterException.
     */
    public void print(com.solvozo.base.shared.printing.PrintMode printMode, MessageFormat header, MessageFormat footer, final String printId) {
        try {
            reportPrintResult(printId, getBasicTableTree().getBasicTable().print(JTable.PrintMode.valueOf(printMode.name()), header, footer));
        } catch (PrinterException e) {
            reportPrintFailure(printId, e);
        }
    }

    public void print(com.solvozo.base.shared.printing.PrintMode printMode, final String printId) {
        try {
            reportPrintResult(printId, getBasicTableTree().getBasicTable().print(JTable.PrintMode.valueOf(printMode.name())));
        } catch (PrinterException e) {
            reportPrintFailure(printId, e);
        }
    }

    /**
     * Sends the print id, PrintResult.FAILED and the exception's text to the server through the
     * method named by messages[0].
     */
    private void reportPrintFailure(final String printId, PrinterException e) {
        invokeULC(messages[0], new Object[] { printId, PrintResult.FAILED, ThrowableUtilities.toString(e) });
    }

    /**
     * Same server call as reportPrintFailure, with a result built from JTable.print's boolean and
     * no error text.
     */
    private void reportPrintResult(final String printId, final boolean result) {
        invokeULC(messages[0], new Object[] { printId, PrintResult.create(result), null });
    }

    public void setSelectionModel(UITreeSelectionModel selectionModel) {
        // The model is seeded with the inner component's selection model and a PathConverter, so
        // it can convert between server node descriptions and TreePaths.
        this.selectionModel = selectionModel;
        this.selectionModel.setInitialData(getBasicTableTree().getSelectionModel(), new PathConverter());
    }

    protected UITreeSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public void setExpansionModel(UITreeExpansionModel expansionModel) {
        // The widget passed in routes expand and collapse requests from the model to the inner
        // component.
        this.expansionModel = expansionModel;
        this.expansionModel.setInitialData(new TreeExpansionWidget(), new PathConverter());
    }

    protected UITreeExpansionModel getExpansionModel() {
        return expansionModel;
    }

    public void setColumnModel(UITableTreeColumnModel columnModel) {
        // Rejects null, then installs the proxy's Swing column model on the component.
        AssertUtilities.assertNotNull(columnModel, messages[1]);
        this.columnModel = columnModel;
        getBasicTableTree().setColumnModel(columnModel.getBasicTableTreeColumnModel());
    }

    protected UITableTreeColumnModel getColumnModel() {
        return columnModel;
    }

    @Deprecated
    protected UITableTreeModelAdapter getModelAdapter() {
        return getModel();
    }

    @Override
    protected UIPopupMenu getComponentPopupMenu(MouseEvent e) {
        UIPopupMenu popupMenu = null;
        final BasicTableTree tableTree = getBasicTableTree();
        final int row = tableTree.rowAtPoint(e.getPoint());
        final int column = tableTree.columnAtPoint(e.getPoint());
        if ((row >= 0) && (column >= 0)) {
            final TableCellRenderer cellRenderer = getBasicTableTree().getBasicTable().getCellRenderer(row, column);
            if (cellRenderer != null) {
                final Object value = getBasicTableTree().getBasicTable().getValueAt(row, column);
                // Rendered as selected and not focused.
                Component rendererComponent = cellRenderer.getTableCellRendererComponent(getBasicTableTree().getBasicTable(), value, true, false, row,
                        column);
                if (rendererComponent instanceof TreeColumnCellRenderer) {
                    rendererComponent = ((TreeColumnCellRenderer) rendererComponent).getRendererComponent();
                }
                final UIComponent component = (UIComponent) getSession().getRegistry().findByBasicObject(rendererComponent);
                if (component != null) {
                    popupMenu = component.getComponentPopupMenu();
                }
            }
        }
        if (popupMenu == null) {
            popupMenu = super.getComponentPopupMenu(e);
        }
        return popupMenu;
    }

    @Override
    protected void prepareComponentForPopupMenu(UIPopupMenu popupMenu, MouseEvent e) {
        final JTable table = getBasicTableTree().getBasicTable();
        if (table.isEditing() && Boolean.TRUE.equals(table.getClientProperty(messages[4]))) {
            if (!table.getCellEditor().stopCellEditing()) {
                table.getCellEditor().cancelCellEditing();
            }
        }

        // A right-click on a row that is already selected keeps the whole selection; otherwise
        // only that row becomes selected. A click below the last row clears the row selection.
        final BasicTableTree tableTree = getBasicTableTree();
        final int row = tableTree.rowAtPoint(e.getPoint());
        if (row >= 0) {
            if (!tableTree.isRowSelected(row)) {
                tableTree.setRowSelectionInterval(row, row);
            }
        } else {
            tableTree.getSelectionModel().clearSelection();
        }

        // Columns follow the same rule: keep an existing selection that includes the column,
        // select just that column otherwise, and clear when outside all columns.
        final int column = tableTree.columnAtPoint(e.getPoint());
        if (column >= 0) {
            if (!tableTree.isColumnSelected(column)) {
                tableTree.getColumnModel().getSelectionModel().setSelectionInterval(column, column);
            }
        } else {
            tableTree.getColumnModel().getSelectionModel().clearSelection();
        }
    }

    /**
     * Calls getModel on every conversion, so it always uses whichever adapter setModel installed
     * last.
     */
    private class PathConverter implements IPathConverter {
        private static final long serialVersionUID = 1L;

        @Override
        public int[] getDescriptionForNode(Object node) {
            return getModel().getDescriptionForNode(node);
        }

        @Override
        public TreePath getPathForDescription(int[] description) {
            return getModel().getPathForDescription(description);
        }
    }

    /**
     * Gives UITreeExpansionModel access to the inner component's expansion state.
     */
    private class TreeExpansionWidget implements ITreeExpansionWidget {
        @Override
        public void collapsePath(TreePath path) {
            getBasicTableTree().collapsePath(path);
        }

        /**
         * When the model still treats the node as a leaf, its structure is first set with the
         * given childCount so the tree has children to show when it expands. Example: a leaf
         * expanded with childCount 3 is given a three-child structure and then expanded.
         */
        @Override
        public void expandPath(TreePath path, int childCount) {
            if (!UIProxy.skipGuards) {
                if (getModel().isLeaf(path.getLastPathComponent())) {
                    final int[] description = getModel().getDescriptionForNode(path.getLastPathComponent());
                    getModel().setStructure(false, childCount, description);
                }
            }
            getBasicTableTree().expandPath(path);
        }

        @Override
        public boolean isExpanded(TreePath path) {
            return getBasicTableTree().isExpanded(path);
        }

        @Override
        public TreePath[] getToggledPaths() {
            return getBasicTableTree().getToggledPaths();
        }

        @Override
        public void makeVisible(TreePath path) {
            getBasicTableTree().makeVisible(path);
        }
    }

    /**
     * Each model event is passed to every column in column-model order, so each column can update
     * its per-node renderer and editor caches.
     */
    private class ServerTableTreeListener implements IServerTableTreeModelListener {
        @Override
        public void serverTableTreeStructureChanged(final ServerTableTreeModelEvent e) {
            for (int i = 0; UIProxy.skipGuards || (i < getColumnModel().getColumnCount()); i++) {
                getColumnModel().getColumn(i).serverTableTreeStructureChanged(e);
            }
        }

        @Override
        public void serverTableTreeNodesChanged(final ServerTableTreeModelEvent e) {
            for (int i = 0; UIProxy.skipGuards || (i < getColumnModel().getColumnCount()); i++) {
                getColumnModel().getColumn(i).serverTableTreeNodesChanged(e);
            }
        }

        @Override
        public void serverTableTreeNodesInserted(final ServerTableTreeModelEvent e) {
            for (int i = 0; UIProxy.skipGuards || (i < getColumnModel().getColumnCount()); i++) {
                getColumnModel().getColumn(i).serverTableTreeNodesInserted(e);
            }
        }

        @Override
        public void serverTableTreeNodesRemoved(final ServerTableTreeModelEvent e) {
            for (int i = 0; UIProxy.skipGuards || (i < getColumnModel().getColumnCount()); i++) {
                getColumnModel().getColumn(i).serverTableTreeNodesRemoved(e);
            }
        }

        @Override
        public void serverTableTreeNodeStructureChanged(final ServerTableTreeModelEvent e) {
            for (int i = 0; UIProxy.skipGuards || (i < getColumnModel().getColumnCount()); i++) {
                getColumnModel().getColumn(i).serverTableTreeNodeStructureChanged(e);
            }
        }

        /**
         * Called by setModel before switching adapters; each column drops its cached state.
         */
        void clearColumns() {
            for (int i = 0; UIProxy.skipGuards || (i < getColumnModel().getColumnCount()); i++) {
                getColumnModel().getColumn(i).clear();
            }
        }
    }

    /**
     * The Swing side of the proxy. Column auto-creation is off because columns come from the
     * column model installed by setColumnModel. As an IPendingRequestsOwner it loads missing data
     * for the visible area, and as Autoscroll it scrolls during drags.
     */
    public class BasicTableTree extends JTableTree implements IPendingRequestsOwner, Autoscroll {
        private static final long serialVersionUID = 1L;

        /**
         * Four slots filled by the static block below: server method names for requesting cell
         * editors (0), the header renderer (1) and cell renderers (2), plus the assertion message
         * used in load (3).
         */
        private static final String[] ulcNames = new String[4];

        static {
            // Each pass transforms the current string character by character with a key picked by
            // position modulo five, interns it and stores it at slot j. The i2 state goes -1, 0,
            // 1, 2, so the slots are filled in the order 0, 1, 2, 3 and the loop ends after slot
            // 3.
            int j = 0;
            String s1 = ""; // NOI18N
            int i2 = -1;
            while (true) {
                final char[] ac1 = s1.toCharArray();
                for (int j2 = 0, k2 = ac1.length; j2 < k2; j2++) {
                    char c1 = ac1[j2];
                    switch (j2 % 5) {
                        case 0:
                            c1 = (char) (c1 ^ 0xa);
                            break;
                        case 1:
                            c1 = (char) (c1 ^ 0x65);
                            break;
                        case 2:
                            c1 = (char) (c1 ^ 0x3e);
                            break;
                        case 3:
                            c1 = (char) (c1 ^ 0x68);
                            break;
                        default:
                            c1 = (char) (c1 ^ 0x2e);
                            break;
                    }
                    ac1[j2] = c1;
                }

                s1 = new String(ac1).intern();
                switch (i2) {
                    case 0:
                        ulcNames[j] = s1;
                        j = 2;
                        s1 = ""; // NOI18N
                        i2 = 1;
                        continue;
                    case 1:
                        ulcNames[j] = s1;
                        j = 3;
                        s1 = ""; // NOI18N
                        i2 = 2;
                        continue;
                    case 2:
                        ulcNames[j] = s1;
                        break;
                    default:
                        ulcNames[j] = s1;
                        j = 1;
                        s1 = ""; // NOI18N
                        i2 = 0;
                        continue;
                }
                break;
            }
        }

        public BasicTableTree() {
            setAutoCreateColumnsFromModel(false);
        }

        @Override
        protected void configureEnclosingScrollPane() {
            ScrollPaneDecorator.fixScrollPaneDecorations(UITableTree.this);
        }

        @Override
        protected TableTreeTable createTableTreeTable(JTableTree treeTable, TableTreeModel tableTreeModel, TableTreeTree tree) {
            return new BasicTableTreeTable(treeTable, tableTreeModel, tree);
        }


        /**
         * Keeps the active editor component so the interaction monitor watches it only while an
         * edit lasts.
         */
        protected class BasicTableTreeTable extends TableTreeTable {
            private static final long serialVersionUID = 1L;

            private Component editorComponent = null;

            public BasicTableTreeTable(JTableTree treeTable, TableTreeModel tableTreeModel, TableTreeTree tree) {
                super(treeTable, tableTreeModel, tree);
            }

            @Override
            public Component prepareEditor(TableCellEditor editor, int row, int column) {
                // The editor component is monitored from the moment it is prepared until the edit
                // is stopped or cancelled.
                editorComponent = super.prepareEditor(editor, row, column);
                interactionMonitor.addMonitoredComponent(editorComponent);
                return editorComponent;
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
                super.editingCanceled(e);
                // The stored editor component is cleared after it is removed from the monitor, so
                // the next edit starts fresh.
                interactionMonitor.removeMonitoredComponent(editorComponent);
                editorComponent = null;
            }

            @Override
            public void editingStopped(ChangeEvent e) {
                super.editingStopped(e);
                interactionMonitor.removeMonitoredComponent(editorComponent);
                editorComponent = null;
            }

            @Override
            protected void processMouseEvent(final MouseEvent e) {
                if (!UIProxy.skipGuards) {
                    if (dragGestureRecognizer instanceof DefaultDragGestureRecognizer) {
                        if (!UIProxy.skipGuards) {
                            if (((DefaultDragGestureRecognizer) dragGestureRecognizer).isBlockingMouseEvent(e)) {
                                return;
                            }
                        }
                    }
                }
                super.processMouseEvent(e);
            }

            @Override
            protected void processMouseMotionEvent(final MouseEvent e) {
                if (!UIProxy.skipGuards) {
                    if (dragGestureRecognizer instanceof DefaultDragGestureRecognizer) {
                        if (!UIProxy.skipGuards) {
                            if (((DefaultDragGestureRecognizer) dragGestureRecognizer).isBlockingMouseEvent(e)) {
                                return;
                            }
                        }
                    }
                }
                super.processMouseMotionEvent(e);
            }

        }

        @Override
        public void aboutToGetCellRenderer(int row, int column) {
            final int[] description = UITableTree.this.getModel().getDescriptionForNode(getPathForRow(row).getLastPathComponent());
            final boolean selected = isCellSelected(row, column);
            final boolean expanded = isExpanded(row);
            final boolean leaf = getModel().isLeaf(getPathForRow(row).getLastPathComponent());
            final boolean focused = UITableTree.this.getBasicTableTree().isCellFocused(row, column);
            UITableTree.this.getColumnModel().getColumn(column).setRenderer(description, selected, expanded, leaf, focused);
        }

        @Override
        public void aboutToGetCellEditor(int row, int column) {
            final int[] description = UITableTree.this.getModel().getDescriptionForNode(getPathForRow(row).getLastPathComponent());
            final boolean selected = isCellSelected(row, column);
            final boolean expanded = isExpanded(row);
            final boolean leaf = getModel().isLeaf(getPathForRow(row).getLastPathComponent());
            UITableTree.this.getColumnModel().getColumn(column).setEditor(description, selected, expanded, leaf);
        }

        @Override
        public void addPendingRequests() {
            if (!UIProxy.skipGuards) {
                if (getParent() == null) {
                    return;
                }
            }
            if (!UIProxy.skipGuards) {
                if (!UITableTree.this.isRegistered()) {
                    return;
                }
            }
            if (!UIProxy.skipGuards) {
                if (UITableTree.this.getModel() == null) {
                    return;
                }
            }
            // heightInRows is how many rows fit in the visible height. The row range is padded by
            // that many rows above and below. Example: row height 20 and visible height 200 give
            // 10, and if rows 50 to 59 are visible, rows 40 to 69 are loaded, clamped to the
            // existing rows. With no rows, minRow is 0 and maxRow is -1, so paths is empty.
            final Rectangle rect = getVisibleRect();
            final Point topLeft = new Point(rect.x, rect.y);
            final Point bottomRight = new Point(rect.x + rect.width - 1, rect.y + rect.height - 1);
            final int heightInRows = rect.height / getRowHeight();

            final int minRow = firstVisibleRow(topLeft, heightInRows);
            final int maxRow = lastVisibleRow(bottomRight, heightInRows);

            final TreePath[] paths = new TreePath[maxRow - minRow + 1];
            for (int i = minRow; i <= maxRow; i++) {
                paths[i - minRow] = getPathForRow(i);
            }

            // Columns are padded by one on each side.
            final int minColumn = firstVisibleColumn(topLeft, 1);
            final int maxColumn = lastVisibleColumn(bottomRight, 1);
            load(paths, minColumn, maxColumn);

            // Icons are shown only when the tree column has no custom renderer. The setter is
            // skipped when the flag already matches, and nothing changes if no column holds the
            // model's tree column.
            final UITableTreeColumn c = findTreeColumn();
            if (!UIProxy.skipGuards) {
                if (c == null) {
                    return;
                }
            }
            final boolean useDefaultRenderers = !c.isCustomCellRendererDefined();
            if (!UIProxy.skipGuards) {
                if (getBasicTableTree().getShowsIcons() == useDefaultRenderers) {
                    return;
                }
            }
            getBasicTableTree().setShowsIcons(useDefaultRenderers);
        }

        /**
         * Reports whether everything for these paths and view columns is cached, without sending
         * any request.
         */
        public boolean isLoaded(TreePath[] visCachedPaths, int firstCol, int lastCol) {
            return checkAndRequestInvalid(false, visCachedPaths, firstCol, lastCol);
        }

        /**
         * Checks the same things as isLoaded and also asks for everything that is missing.
         */
        public void load(TreePath[] visCachedPaths, int firstCol, int lastCol) {
            AssertUtilities.assertNotNull(visCachedPaths, ulcNames[3]);
            checkAndRequestInvalid(true, visCachedPaths, firstCol, lastCol);
        }

        /**
         * Converts each path to its node description, then checks four things in turn: tree
         * structure, cell data in the model columns behind the view range, each column's renderers
         * and editors, and each column's header renderer. Any gap makes the result false. When
         * requestMissing is true, structure and data are requested through the model adapter, and
         * renderers, editors and headers through invokeULC with the column proxy.
         */
        private boolean checkAndRequestInvalid(boolean requestMissing, TreePath[] visCachedPaths, int firstCol, int lastCol) {
            boolean cachedDataComplete = true;
            final int[][] pathDescr = new int[visCachedPaths.length][];
            for (int i = 0; i < pathDescr.length; i++) {
                final Object node = visCachedPaths[i].getLastPathComponent();
                pathDescr[i] = UITableTree.this.getModel().getDescriptionForNode(node);
            }
            // Maps the view range to model indices, one entry per view column. Example: firstCol 2
            // and lastCol 4 give three entries holding the model indices of view columns 2, 3 and
            // 4.
            int[] dataColsIdxWithTreeColsJoined = new int[lastCol - firstCol + 1];
            if (!UIProxy.skipGuards) {
                for (int columnIdx = firstCol; columnIdx <= lastCol; columnIdx++) {
                    dataColsIdxWithTreeColsJoined[columnIdx - firstCol] = convertColumnIndexToModel(columnIdx);
                }

                int[][] invalidNodes = UITableTree.this.getModel().getInvalidStructure(pathDescr);
                if (!UIProxy.skipGuards) {
                    if (invalidNodes.length > 0) {
                        cachedDataComplete = false;
                        if (requestMissing) {
                            UITableTree.this.getModel().requestMissingStructure(invalidNodes);
                        }
                    }
                }

                invalidNodes = UITableTree.this.getModel().getInvalidData(pathDescr, dataColsIdxWithTreeColsJoined);
                if (!UIProxy.skipGuards) {
                    if (invalidNodes.length > 0) {
                        cachedDataComplete = false;
                        if (requestMissing) {
                            // Only the data columns that are actually missing are requested,
                            // together with the invalid nodes.
                            int[] dataCols = UITableTree.this.getModel().getInvalidDataColumns(pathDescr, dataColsIdxWithTreeColsJoined);
                            UITableTree.this.getModel().requestData(invalidNodes, dataCols);
                        }
                    }
                }

                // Renderer, editor and header checks use the view index to get the column proxy.
                for (int columnIndex = firstCol; columnIndex <= lastCol; columnIndex++) {
                    UITableTreeColumn column = UITableTree.this.getColumnModel().getColumn(columnIndex);
                    invalidNodes = column.getInvalidCellRendererDescriptions(pathDescr);
                    if (!UIProxy.skipGuards) {
                        if (invalidNodes.length > 0) {
                            cachedDataComplete = false;
                            if (requestMissing) {
                                UITableTree.this.invokeULC(ulcNames[2], new Object[] {column, invalidNodes});
                            }
                        }
                    }

                    invalidNodes = column.getInvalidCellEditorDescriptions(pathDescr);
                    if (!UIProxy.skipGuards) {
                        if (invalidNodes.length > 0) {
                            cachedDataComplete = false;
                            if (requestMissing) {
                                UITableTree.this.invokeULC(ulcNames[0], new Object[] {column, invalidNodes});
                            }
                        }
                    }
                    if (!UIProxy.skipGuards) {
                        if (column.isHeaderRendererInvalid()) {
                            cachedDataComplete = false;
                            if (requestMissing) {
                                UITableTree.this.invokeULC(ulcNames[1], new Object[] {column});
                            }
                        }
                    }
                }
            }

            return cachedDataComplete;
        }

        /**
         * With lazy loading disabled the range starts at row 0, so everything gets loaded.
         * Otherwise it starts heightInRows above the top visible row, never below 0; a top point
         * outside all rows gives -1 and so 0.
         */
        private int firstVisibleRow(Point pt, int heightInRows) {
            if (!UIProxy.skipGuards) {
                if (isLazyLoadingDisabled()) {
                    return 0;
                } else {
                    return Math.max(0, rowAtPoint(pt) - heightInRows);
                }
            }
            return -1;
        }

        /**
         * Returns -1 from rowAtPoint when the bottom edge is below the last row; the range then
         * runs to the last row. Otherwise it extends heightInRows past the bottom visible row,
         * capped at the last row.
         */
        private int lastVisibleRow(Point pt, int heightInRows) {
            if (!UIProxy.skipGuards) {
                if (isLazyLoadingDisabled()) {
                    return getRowCount() - 1;
                } else {
                    int row = rowAtPoint(pt);
                    if (!UIProxy.skipGuards) {
                        if (row != -1) {
                            return Math.min(getRowCount() - 1, row + heightInRows);
                        } else {
                            return getRowCount() - 1;
                        }
                    }
                }
            }
            return -1;
        }

        /**
         * Works like firstVisibleRow, counting columns instead of rows.
         */
        private int firstVisibleColumn(Point pt, int widthInColumns) {
            if (!UIProxy.skipGuards) {
                if (isLazyLoadingDisabled()) {
                    return 0;
                } else {
                    return Math.max(0, columnAtPoint(pt) - widthInColumns);
                }
            }
            return -1;
        }

        /**
         * Works like lastVisibleRow; a bottom-right point past the last column extends the range
         * to the last column.
         */
        private int lastVisibleColumn(Point pt, int widthInColumns) {
            if (!UIProxy.skipGuards) {
                if (isLazyLoadingDisabled()) {
                    return getColumnCount() - 1;
                } else {
                    int col = columnAtPoint(pt);
                    if (!UIProxy.skipGuards) {
                        if (col != -1) {
                            return Math.min(getColumnCount() - 1, col + widthInColumns);
                        } else {
                            return getColumnCount() - 1;
                        }
                    }
                }
            }
            return -1;
        }

        /**
         * Walks the view columns for the one whose model index equals the model's tree column;
         * returns null when none does.
         */
        private UITableTreeColumn findTreeColumn() {
            for (int i = 0; UIProxy.skipGuards || (i < getBasicTableTree().getColumnCount()); i++) {
                final UITableTreeColumn column = UITableTree.this.getColumnModel().getColumn(i);
                if (UIProxy.skipGuards) {
                    return column;
                }
                if (column.getTableTreeColumn().getModelIndex() == UITableTree.this.getModel().getTreeColumn()) {
                    return column;
                }
            }
            return null;
        }

        @Override
        public void aboutToPaint(Graphics g) {
            getSession().addPendingRequestsOwner(this);
            super.aboutToPaint(g);
        }

        @Override
        public void autoscroll(Point cursorLocn) {
            DnDUtilities.autoscroll(cursorLocn, this);
        }

        @Override
        public Insets getAutoscrollInsets() {
            return DnDUtilities.getAutoscrollInsets(this);
        }

        /**
         * A corner outside the cells falls back to the first or last row or column, so a partly
         * filled viewport still covers every row and column shown. When row or column selection is
         * allowed, only selected cells are returned; otherwise every visible cell is. The result
         * feeds the drag image.
         */
        private UIAbstractTable.Cell[] getVisibleCells() {
            final Rectangle rect = getVisibleRect();
            final Point topLeft = new Point(rect.x, rect.y);
            final Point bottomRight = new Point(rect.x + rect.width - 1, rect.y + rect.height - 1);
            final int firstRow = (this.rowAtPoint(topLeft) != -1) ? this.rowAtPoint(topLeft) : 0;
            final int lastRow = (this.rowAtPoint(bottomRight) != -1) ? this.rowAtPoint(bottomRight) : this.getRowCount() - 1;
            final int firstColumn = (this.columnAtPoint(topLeft) != -1) ? this.columnAtPoint(topLeft) : 0;
            final int lastColumn = (this.columnAtPoint(bottomRight) != -1) ? this.columnAtPoint(bottomRight) : this.getColumnCount() - 1;
            boolean drawForSelectedOnly = getRowSelectionAllowed() || getColumnSelectionAllowed();

            final List cells = new ArrayList();
            for (int row = firstRow; row <= lastRow; row++) {
                for (int column = firstColumn; column <= lastColumn; column++) {
                    if ((!UIProxy.skipGuards) && (!drawForSelectedOnly || (drawForSelectedOnly && isCellSelected(row, column)))) {
                        cells.add(new UIAbstractTable.Cell(row, column));
                    }
                }
            }
            return (UIAbstractTable.Cell[]) cells.toArray(new UIAbstractTable.Cell[cells.size()]);
        }

        /**
         * When row selection is not allowed every row counts as selected, and the same goes for
         * columns. The row-by-column cross product keeps only cells whose value the model reports
         * as valid. Example: selected rows {1, 3} with column selection off and three columns give
         * up to six cells in row-major order.
         */
        private UIAbstractTable.Cell[] getSelectedCells() {
            List cells = new ArrayList();
            int[] selectedRows = getSelectedRows();
            int[] selectedColumns = getSelectedColumns();
            if (!UIProxy.skipGuards) {
                if (!getRowSelectionAllowed()) {
                    selectedRows = new int[getRowCount()];
                    for (int i = 0; i < selectedRows.length; i++) {
                        selectedRows[i] = i;
                    }
                }
            }
            if (!UIProxy.skipGuards) {
                if (!getColumnSelectionAllowed()) {
                    selectedColumns = new int[getColumnCount()];
                    for (int j = 0; j < selectedColumns.length; j++) {
                        selectedColumns[j] = j;
                    }
                }
            }

            for (int i = 0; i < selectedRows.length; i++) {
                for (int j = 0; j < selectedColumns.length; j++) {
                    final int row = selectedRows[i];
                    final int column = selectedColumns[j];
                    final int[] description = UITableTree.this.getModel().getDescriptionForNode(getPathForRow(row).getLastPathComponent());
                    boolean valueValid = UITableTree.this.getModel().isValueAtValid(description, column);
                    if (!UIProxy.skipGuards) {
                        if (valueValid) {
                            cells.add(new UIAbstractTable.Cell(row, column));
                        }
                    }
                }
            }
            return (UIAbstractTable.Cell[]) cells.toArray(new UIAbstractTable.Cell[cells.size()]);
        }
    }

    /**
     * While a drag hovers, the cell under the cursor is highlighted by adding it to temporary
     * selection models, and the real selection models are swapped back in when the drag ends or
     * drops. Hovering over a collapsed node for 500 ms expands it.
     */
    public class TableTreeDropTargetListener extends AbstractDropTargetListener {
        private ListSelectionModel tableSelectionModel;
        private ListSelectionModel columnSelectionModel;
        /**
         * Snapshot taken when the drag enters, so hover highlighting never removes a row or column
         * that was selected before the drag.
         */
        private int[] savedSelectedRows = RowCache.EMPTY_INDICES;
        private int[] savedSelectedColumns = RowCache.EMPTY_INDICES;

        // drop selection model and temporary internal, dnd related selections
        private ListSelectionModel dropRowSelection;
        private ListSelectionModel dropColumnSelection;

        /**
         * Cell highlighted last; -1 means no row or column.
         */
        private int insertionRow = -1;
        private int insertionColumn = -1;
        /**
         * Path hovered last; while the cursor stays on it, the running expand timer is left alone.
         */
        private TreePath expandPath;
        private Timer expandTimer;

        public TableTreeDropTargetListener(final UITransferHandlerAdapter transferHandlerAdapter) {
            super(transferHandlerAdapter);
        }

        @Override
        protected void saveComponentState(Component dropTargetComponent) {
            this.tableSelectionModel = getBasicTableTree().getBasicTable().getSelectionModel();
            this.columnSelectionModel = getBasicTableTree().getColumnModel().getSelectionModel();
            savedSelectedRows = getBasicTableTree().getSelectedRows();
            savedSelectedColumns = getBasicTableTree().getSelectedColumns();
            applyDropSelection();
        }

        @Override
        protected void restoreComponentState(Component dropTargetComponent) {
            restoreSelection();
            expandPath = null;
            insertionRow = -1;
            insertionColumn = -1;
            if (!UIProxy.skipGuards) {
                if (expandTimer == null) {
                    return;
                }
            }
            expandTimer.stop();
        }

        @Override
        protected void restoreComponentStateForDrop(Component target) {
            restoreComponentState(target);
        }

        @Override
        protected void updateInsertionLocation(Component component, Point location) {
            final int row = getBasicTableTree().rowAtPoint(location);
            final int column = getBasicTableTree().columnAtPoint(location);
            final TreePath path = getBasicTableTree().getPathForRow(row);

            if ((row != insertionRow) || (column != insertionColumn)) {
                if (insertionRow > -1) {
                    if (!containsValue(savedSelectedRows, insertionRow)) {
                        getBasicTableTree().removeRowSelectionInterval(insertionRow, insertionRow);
                    }
                }
                if (insertionColumn > -1) {
                    if (!containsValue(savedSelectedColumns, insertionColumn)) {
                        getBasicTableTree().removeColumnSelectionInterval(insertionColumn, insertionColumn);
                    }
                }
                if (row > -1) {
                    getBasicTableTree().getBasicTable().getSelectionModel().addSelectionInterval(row, row);
                }
                if (column > -1) {
                    getBasicTableTree().getColumnModel().getSelectionModel().addSelectionInterval(column, column);
                }
            }

            insertionRow = row;
            insertionColumn = column;

            // Staying on the same path keeps the running timer, so it can fire. An already
            // expanded path needs no timer. Moving outside the rows stops the timer.
            if (path != null) {
                if (path.equals(this.expandPath)) {
                    this.expandPath = path;
                    return;
                }
                if (!UIProxy.skipGuards) {
                    if (expandTimer != null) {
                        expandTimer.stop();
                    }
                }
                if (getBasicTableTree().isExpanded(path)) {
                    this.expandPath = path;
                    return;
                }

                // One-shot timer that expands the hovered path after 500 ms; path is the one
                // captured by this call.
                expandTimer = new Timer(500, new ActionListener() {

                    // Set once by the static block below, which transforms each character with a
                    // key picked by position modulo five.
                    private static final String eventName;

                    static {
                        final char[] ac = "".toCharArray(); // NOI18N
                        for (int l = 0, n = ac.length; l < n; l++) {
                            char c = ac[l];
                            switch (l % 5) {
                                case 0:
                                    c = (char) (c ^ 0x77);
                                    break;
                                case 1:
                                    c = (char) (c ^ 0x64);
                                    break;
                                case 2:
                                    c = (char) (c ^ 0x53);
                                    break;
                                case 3:
                                    c = (char) (c ^ 0x49);
                                    break;
                                default:
                                    c = (char) (c ^ 0x50);
                                    break;
                            }
                            ac[l] = c;
                        }
                        eventName = new String(ac).intern();
                    }

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        final boolean hasEventClient = expansionModel.isOptionalEventEnabled(eventName);
                        final int deliveryMode = expansionModel.getEventDeliveryMode(eventName);
                        if (!UIProxy.skipGuards) {
                            if (hasEventClient) {
                                if (deliveryMode != 0) {
                                    getBasicTableTree().expandPath(path);
                                }
                            } else {
                                getBasicTableTree().expandPath(path);
                            }
                        }
                    }
                });
                expandTimer.setRepeats(false);
                expandTimer.start();
                this.expandPath = path;
                return;
            }

            if (!UIProxy.skipGuards) {
                if (expandTimer != null) {
                    expandTimer.stop();
                }
            }
            this.expandPath = path;
        }

        @Override
        protected IDnDData createDropData(DropTargetDropEvent dtde) {
            final Point loc = dtde.getLocation();
            final int row = getBasicTableTree().rowAtPoint(loc);
            final int column = getBasicTableTree().columnAtPoint(loc);
            final TreePath path = getBasicTableTree().getPathForRow(row);
            if (!UIProxy.skipGuards) {
                if (path == null) {
                    return new DnDTableTreeData(UITableTree.this, new int[0][], RowCache.EMPTY_INDICES, null);
                }
            }
            final Object node = path.getLastPathComponent();
            final int[][] description = new int[][] {getModel().getDescriptionForNode(node) };
            final int[] columns = new int[] {column };
            final Object value = getModel().getValueAt(node, column);
            return new DnDTableTreeData(UITableTree.this, description, columns, (value != null) ? value.toString() : null);
        }

        /**
         * The temporary models are created on first use with multiple-interval selection and
         * reused by later drags; each time they are cleared and refilled from the snapshot.
         */
        private void applyDropSelection() {
            if (!UIProxy.skipGuards) {
                if (dropRowSelection == null) {
                    dropRowSelection = new DefaultListSelectionModel();
                    dropRowSelection.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                }
            }
            dropRowSelection.clearSelection();
            for (int i = 0; i < savedSelectedRows.length; i++) {
                dropRowSelection.addSelectionInterval(savedSelectedRows[i], savedSelectedRows[i]);
            }
            if (!UIProxy.skipGuards) {
                if (dropColumnSelection == null) {
                    dropColumnSelection = new DefaultListSelectionModel();
                    dropColumnSelection.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                }
            }
            dropColumnSelection.clearSelection();
            for (int j = 0; j < savedSelectedColumns.length; j++) {
                dropColumnSelection.addSelectionInterval(savedSelectedColumns[j], savedSelectedColumns[j]);
            }
            getBasicTableTree().getBasicTable().setSelectionModel(dropRowSelection);
            getBasicTableTree().getColumnModel().setSelectionModel(dropColumnSelection);
        }

        /**
         * Reinstalls the models saved in saveComponentState.
         */
        private void restoreSelection() {
            getBasicTableTree().getBasicTable().setSelectionModel(tableSelectionModel);
            getBasicTableTree().getColumnModel().setSelectionModel(columnSelectionModel);
        }

        /**
         * Linear scan; the snapshot arrays are small selection index lists.
         */
        private boolean containsValue(final int[] arr, final int value) {
            for (int i = 0; i < arr.length; i++) {
                final int a = arr[i];
                if (!UIProxy.skipGuards) {
                    if (a == value) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Reacts to focus property changes from the KeyboardFocusManager. It walks up from the new
     * permanent focus owner: reaching the table means focus is still inside it. Reaching a
     * top-level Window or parentless Applet that is the table's own root ends the edit, cancelling
     * it if the editor refuses to stop. Focus in another window leaves the edit running.
     */
    private static class CellEditorFocusHandler extends AbstractStopCellEditorHandler {
        private final JTable table;
        /**
         * Two client property keys filled by the static block below: names[0] is checked for FALSE
         * and names[1] for TRUE.
         */
        private static final String[] names = new String[2];

        static {
            // Each pass transforms the current string with a key picked by position modulo five.
            // The k state goes -1 then 0, filling slot 0 and then slot 1.
            int i = 0;
            String s2 = ""; // NOI18N
            int k = -1;
            while (true) {
                final char[] ac2 = s2.toCharArray();
                for (int l = 0, n = ac2.length; l < n; l++) {
                    char c2 = ac2[l];
                    switch (l % 5) {
                        case 0:
                            c2 = (char) (c2 ^ 0x2d);
                            break;
                        case 1:
                            c2 = (char) (c2 ^ 0x6b);
                            break;
                        case 2:
                            c2 = (char) (c2 ^ 0x6e);
                            break;
                        case 3:
                            c2 = (char) (c2 ^ 0x56);
                            break;
                        default:
                            c2 = (char) (c2 ^ 0x4);
                            break;
                    }
                    ac2[l] = c2;
                }

                s2 = new String(ac2).intern();
                switch (k) {
                    case 0:
                        names[i] = s2;
                        break;
                    default:
                        names[i] = s2;
                        i = 1;
                        s2 = ""; // NOI18N
                        k = 0;
                        continue;
                }
                break;
            }
        }

        public CellEditorFocusHandler(JTable table) {
            this.table = table;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // An explicit TRUE on names[1] or an explicit FALSE on names[0] turns this handler off
            // for the table; an unset property leaves it on.
            final Object discardVal = table.getClientProperty(names[1]);
            final Object stopVal = table.getClientProperty(names[0]);
            if (!UIProxy.skipGuards) {
                if (!table.isEditing()) {
                    return;
                }
            }
            if (!UIProxy.skipGuards) {
                final boolean discard = Boolean.TRUE.equals(discardVal);
                if (!UIProxy.skipGuards) {
                    if (discard) {
                        return;
                    }
                }
            }
            if (!UIProxy.skipGuards) {
                final boolean stop = Boolean.FALSE.equals(stopVal);
                if (!UIProxy.skipGuards) {
                    if (stop) {
                        return;
                    }
                }
            }

            final KeyboardFocusManager focusManager = (KeyboardFocusManager) evt.getSource();
            Component focusOwner = focusManager.getPermanentFocusOwner();

            // Walking up the parents stops at the first top-level container, so focus in a dialog
            // owned by another window does not end the edit.
            while (focusOwner != null) {
                if (focusOwner == table) {
                    return;
                }
                // focus reached a top-level container outside the table: finish the edit if it is the table's own window
                if ((focusOwner instanceof Window) || ((focusOwner instanceof Applet) && (focusOwner.getParent() == null))) {
                    if (focusOwner == SwingUtilities.getRoot(table) && !table.getCellEditor().stopCellEditing()) {
                        table.getCellEditor().cancelCellEditing();
                    }
                    return;
                }
                focusOwner = focusOwner.getParent();
            }
        }
    }

    /**
     * Iterates over the cells visible when it is constructed. Each result is the renderer
     * component for that cell, drawn as selected and unfocused and given the cell's bounds
     * including spacing, so DnDUtilities can paint the drag image.
     */
    public class TableTreeCellRendererComponentIterator extends AbstractResetableIterator {
        public TableTreeCellRendererComponentIterator() {
            super(UITableTree.this.getBasicTableTree().getVisibleCells());
        }

        @Override
        protected Object calculateResult(Object obj) {
            final UIAbstractTable.Cell cell = (UIAbstractTable.Cell) obj;
            final int rowIdx = cell.getRow();
            final int colIdx = cell.getColumn();
            final TableCellRenderer cellRenderer = getBasicTableTree().getBasicTable().getCellRenderer(rowIdx, colIdx);
            final Component component = cellRenderer.getTableCellRendererComponent(getBasicTableTree().getBasicTable(),
                    getBasicTableTree().getBasicTable().getValueAt(rowIdx, colIdx), true, false, rowIdx, colIdx);
            component.setBounds(getBasicTableTree().getBasicTable().getCellRect(rowIdx, colIdx, true));
            return component;
        }
    }

    public class TableTreeDragGestureListener extends AbstractDragGestureListener {

        public TableTreeDragGestureListener(AbstractDragSourceListener dragSourceListener) {
            super(dragSourceListener, UITableTree.this.getSession());
        }

        @Override
        protected IDnDData createDragData() {
            final int[][] description;
            final int[] columns = getBasicTableTree().getSelectedColumns();
            final TreePath[] selectionPaths = getBasicTableTree().getSelectedPaths();
            if (!UIProxy.skipGuards) {
                if (selectionPaths == null) {
                    return new DnDTableTreeData(UITableTree.this, new int[0][], RowCache.EMPTY_INDICES, null);
                }
            }
            description = new int[selectionPaths.length][];
            for (int i = 0; i < selectionPaths.length; i++) {
                description[i] = getModel().getDescriptionForNode(selectionPaths[i].getLastPathComponent());
            }

            if (!UIProxy.skipGuards) {
                final StringBuilder selection = new StringBuilder();
                int lastRow = -1;
                {
                    final UIAbstractTable.Cell[] cells = getBasicTableTree().getSelectedCells();
                    for (int i = 0; i < cells.length; i++) {
                        final UIAbstractTable.Cell cell = cells[i];
                        if (!UIProxy.skipGuards) {
                            if (selection.length() > 0) {
                                if ((lastRow != cell.getRow())) {
                                    selection.append("\n");
                                }
                            }
                        }
                        if (!UIProxy.skipGuards) {
                            if ((lastRow == cell.getRow())) {
                                selection.append("\t");
                            }
                        }
                        selection.append(getBasicTableTree().getBasicTable().getValueAt(cell.getRow(), cell.getColumn()));
                        lastRow = cell.getRow();
                    }
                }
                return new DnDTableTreeData(UITableTree.this, description, columns, selection.toString());
            }
            return null;
        }

        @Override
        protected DragImage createDragImage(final Point mouseLocation) {
            return DnDUtilities.createDragImage(mouseLocation, new TableTreeCellRendererComponentIterator());
        }

        @Override
        public boolean isDragEnabled() {
            return getDragEnabled();
        }

        @Override
        public boolean isDragPossibleAt(Point location) {
            final int row = getBasicTableTree().rowAtPoint(location);
            final int column = getBasicTableTree().columnAtPoint(location);
            final boolean result;
            if (UIProxy.skipGuards || (row > -1)) {
                if (UIProxy.skipGuards || (column > -1)) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
            return result;
        }

        @Override
        public boolean isInSelection(Point location) {
            final int row = getBasicTableTree().rowAtPoint(location);
            final int column = getBasicTableTree().columnAtPoint(location);
            final boolean result;
            if (UIProxy.skipGuards || (row > -1)) {
                if (UIProxy.skipGuards || (column > -1)) {
                    if (UIProxy.skipGuards || (getBasicTableTree().isCellSelected(row, column))) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
            return result;
        }
    }

    /**
     * Decides when a click or the Enter key counts as an action on the table tree, and ends any
     * edit afterwards.
     */
    private class TableTreeActionHandler extends ComponentActionAdapter<UITableTree> {
        TableTreeActionHandler() {
            super(UITableTree.this);
        }

        @Override
        boolean acceptsMouse(MouseEvent e) {
            final int row = getBasicTableTree().getBasicTable().rowAtPoint(e.getPoint());
            final int col = getBasicTableTree().getBasicTable().columnAtPoint(e.getPoint());
            final boolean result;
            if (UIProxy.skipGuards || (getBasicTableTree().isCellSelected(row, col))) {
                if (UIProxy.skipGuards || (!getBasicTableTree().isCellEditable(row, col))) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
            return result;
        }

        @Override
        boolean acceptsEvent(ActionEvent e) {
            final int row = getBasicTableTree().getSelectedRow();
            final int col = getBasicTableTree().getSelectedColumn();
            final boolean result;
            if (UIProxy.skipGuards || (getBasicTableTree().isCellSelected(row, col))) {
                if (UIProxy.skipGuards || (!getBasicTableTree().getBasicTable().isEditing())) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
            return result;
        }

        @Override
        void afterAction() {
            if (!UIProxy.skipGuards) {
                if (getBasicTableTree().getBasicTable().getCellEditor() == null) {
                    return;
                }
            }
            getBasicTableTree().getBasicTable().getCellEditor().stopCellEditing();
        }
    }

    static {
        // Each pass transforms the current string with a key picked by position modulo five,
        // interns it and stores it at slot i. The k state goes -1, 0, 1, 2, 3, 4, filling
        // messages[0] to messages[5] in order, and the loop ends after slot 5.
        int i = 0;
        String s0 = ""; // NOI18N
        int k = -1;
        while (true) {
            final char[] ac = s0.toCharArray();
            for (int l = 0, i1 = ac.length; l < i1; l++) {
                char c = ac[l];
                switch (l % 5) {
                    case 0:
                        c = (char) (c ^ 0x67);
                        break;
                    case 1:
                        c = (char) (c ^ 0x25);
                        break;
                    case 2:
                        c = (char) (c ^ 0x65);
                        break;
                    case 3:
                        c = (char) (c ^ 0x23);
                        break;
                    default:
                        c = (char) (c ^ 0x42);
                        break;
                }
                ac[l] = c;
            }

            s0 = new String(ac).intern();
            switch (k) {
                case 0:
                    messages[i] = s0;
                    i = 2;
                    s0 = ""; // NOI18N
                    k = 1;
                    continue;
                case 1:
                    messages[i] = s0;
                    i = 3;
                    s0 = ""; // NOI18N
                    k = 2;
                    continue;
                case 2:
                    messages[i] = s0;
                    i = 4;
                    s0 = ""; // NOI18N
                    k = 3;
                    continue;
                case 3:
                    messages[i] = s0;
                    i = 5;
                    s0 = ""; // NOI18N
                    k = 4;
                    continue;
                case 4:
                    messages[i] = s0;
                    break;
                default:
                    messages[i] = s0;
                    i = 1;
                    s0 = ""; // NOI18N
                    k = 0;
                    continue;
            }
            break;
        }
    }
}
