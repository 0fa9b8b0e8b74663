/*
 * Exposes a tree-shaped model with several value columns as a server-side component whose client
 * loads rows on demand. The constructor sets up columns, header and model, and setModel builds a
 * model adapter, an expansion model and a selection model. A shared path converter lets these
 * parts translate tree paths to and from the client's index descriptions. Listeners on the model
 * keep expansion and selection in step with structural changes. The client asks for cell renderer
 * and editor components through the dispatcher, and each answer covers every state combination for
 * each requested node.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.dnd.DnDTableTreeData;
import com.solvozo.base.application.dnd.IDnDData;
import com.solvozo.base.application.dnd.TransferHandler;
import com.solvozo.base.application.dnd.Transferable;
import com.solvozo.base.application.event.ITableTreeModelListener;
import com.solvozo.base.application.event.ITreeExpansionListener;
import com.solvozo.base.application.event.ITreeSelectionListener;
import com.solvozo.base.application.event.TableTreeModelEvent;
import com.solvozo.base.application.tabletree.ITableTreeCellEditor;
import com.solvozo.base.application.tabletree.ITableTreeCellRenderer;
import com.solvozo.base.application.tabletree.ITableTreeModel;
import com.solvozo.base.application.tabletree.ULCTableTreeColumn;
import com.solvozo.base.application.tabletree.ULCTableTreeColumnModel;
import com.solvozo.base.application.tabletree.ULCTableTreeHeader;
import com.solvozo.base.application.tree.TreePath;
import com.solvozo.base.application.tree.ULCTreeSelectionModel;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.CellComponentTemplateStorage;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.IPathConverter;
import com.solvozo.base.server.IRowMapper;
import com.solvozo.base.server.ITreeStructureModel;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.server.ULCTableTreeModelAdapter;
import com.solvozo.base.server.ULCTreeExpansionModel;
import com.solvozo.base.server.dnd.IDnDComponent;
import com.solvozo.base.server.dnd.ULCTransferHandlerAdapter;
import com.solvozo.base.shared.internal.Anything;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tree whose nodes have values in several columns, taken from an {@link ITableTreeModel}; the client loads them
 * lazily through the model's adapter.
 */
public class ULCTableTree extends ULCComponent implements IDnDComponent {

    private static final long serialVersionUID = 1L;

    /** Hidden type, state and request names, empty here. */
    private static final String[] STRINGS = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

    /**
     * Replaced only through setModel, which also rebuilds modelAdapter, expansionModel and
     * selectionModel so that all four refer to the same model.
     */
    private ITableTreeModel model;
    private ULCTableTreeModelAdapter modelAdapter;
    private ULCTreeExpansionModel expansionModel;
    private ULCTreeSelectionModel selectionModel;
    private ULCTableTreeColumnModel columnModel;
    private ULCTableTreeHeader tableTreeHeader;
    private final Map<Class<?>, ITableTreeCellRenderer> defaultRenderers = new HashMap<Class<?>, ITableTreeCellRenderer>();
    private final Map<Class<?>, ITableTreeCellEditor> defaultEditors = new HashMap<Class<?>, ITableTreeCellEditor>();
    /**
     * Overwritten in the constructor, which sets it to true only when no column model is supplied.
     */
    private boolean autoCreateColumnsFromModel = true;
    private boolean rootVisible = true;
    private boolean showsRootHandles;
    /**
     * The default of 16 matches the default that uploadStateUI passes for this property.
     */
    private int rowHeight = 16;
    private Color selectionForeground;
    private Color selectionBackground;
    private boolean dragEnabled;
    private TransferHandler transferHandler;
    private ULCTransferHandlerAdapter transferHandlerAdapter;
    /**
     * One listener instance for the component's lifetime, so setModel can detach exactly the
     * object it attached to the previous model.
     */
    private final ModelListener modelListener = new ModelListener();
    /**
     * Caches renderer components as templates; setModel clears it when the model changes.
     */
    private final CellComponentTemplateStorage templateStorage = new CellComponentTemplateStorage();

    public ULCTableTree(ITableTreeModel model) {
        this(model, null);
    }

    public ULCTableTree(ITableTreeModel model, ULCTableTreeColumnModel columnModel) {
        // The initial selection colors are read from the same client-context keys that
        // uploadStateUI uses as defaults.
        selectionForeground = ClientContext.getColor(STRINGS[1]);
        selectionBackground = ClientContext.getColor(STRINGS[2]);
        autoCreateColumnsFromModel = columnModel == null;
        // The column model must exist before setModel runs, because setModel may call
        // createDefaultColumnsFromModel, which reads columnModel.
        setColumnModel(columnModel != null ? columnModel : new ULCTableTreeColumnModel());
        // The header is built with a reference to this tree, so it is created after the column
        // model is in place.
        setTableTreeHeader(new ULCTableTreeHeader(this));
        setModel(model);
        // Installs the no-op handler unless a subclass overrides createDefaultTransferHandler, so
        // transferHandler and its adapter are never null after construction.
        setTransferHandler(createDefaultTransferHandler());
    }

    @Override
    protected String typeString() {
        return STRINGS[0];
    }

    @Override
    protected String getPropertyPrefix() {
        return STRINGS[15];
    }

    @Override
    protected void uploadStateUI() {
        // Each property below is sent with its default as the second argument; the defaults match
        // the field initializers and the constructor's colors.
        super.uploadStateUI();
        setStateUI(STRINGS[3], null, modelAdapter);
        setStateUI(STRINGS[4], null, expansionModel);
        setStateUI(STRINGS[5], null, selectionModel);
        setStateUI(STRINGS[6], null, columnModel);
        setStateUI(STRINGS[7], null, tableTreeHeader);
        setStateUI(STRINGS[8], true, rootVisible);
        setStateUI(STRINGS[9], false, showsRootHandles);
        setStateUI(STRINGS[10], 16, rowHeight);
        setStateUI(STRINGS[11], ClientContext.getColor(STRINGS[1]), selectionForeground);
        setStateUI(STRINGS[12], ClientContext.getColor(STRINGS[2]), selectionBackground);
        setStateUI(STRINGS[13], false, dragEnabled);
        setStateUI(STRINGS[14], null, transferHandlerAdapter);
    }

    public ITableTreeModel getModel() {
        return model;
    }

    /**
     * Rejects null; passing the current model returns early and keeps the existing adapter,
     * expansion and selection state.
     */
    public void setModel(ITableTreeModel model) {
        if (model == null) {
            throw new IllegalArgumentException();
        }
        if (model == this.model) {
            return;
        }
        // Drops cached renderer templates before the new model's cells can be requested.
        templateStorage.clear();
        // The old model is null only on the first call from the constructor.
        if (this.model != null) {
            this.model.removeTableTreeModelListener(modelListener);
        }
        this.model = model;
        // The adapter comes from the current session's provider, so this must run while a session
        // is current.
        modelAdapter = (ULCTableTreeModelAdapter) ULCSession.currentSession().getModelAdapterProvider().getModelAdapter(ITableTreeModel.class, model);
        model.addTableTreeModelListener(modelListener);
        // The old models are kept so that their listeners can be moved to the replacements built
        // below.
        final ULCTreeExpansionModel oldExpansionModel = expansionModel;
        final ULCTreeSelectionModel oldSelectionModel = selectionModel;
        // One converter serves both new models, so expansion and selection translate paths through
        // the same adapter.
        final PathConverter pathConverter = new PathConverter(modelAdapter);
        expansionModel = new ULCTreeExpansionModel(pathConverter, new StructureModel(model));
        expansionModel.setRootVisible(rootVisible);
        selectionModel = new ULCTreeSelectionModel(new ULCTree.RowMapper(expansionModel), pathConverter);
        // Both old models are set together, so a non-null expansion model implies a non-null
        // selection model; listeners added through this tree survive a model change.
        if (oldExpansionModel != null) {
            for (ITreeExpansionListener listener : oldExpansionModel.getTreeExpansionListeners()) {
                expansionModel.addTreeExpansionListener(listener);
            }
            for (ITreeSelectionListener listener : oldSelectionModel.getTreeSelectionListeners()) {
                selectionModel.addTreeSelectionListener(listener);
            }
        }
        // The client is told about all three new objects, because each was replaced above.
        setStateUI(STRINGS[3], modelAdapter);
        setStateUI(STRINGS[4], expansionModel);
        setStateUI(STRINGS[5], selectionModel);
        if (autoCreateColumnsFromModel) {
            createDefaultColumnsFromModel();
        }
    }

    /**
     * Replaces the columns of the column model by one column for each column of the model.
     */
    public void createDefaultColumnsFromModel() {
        // Removes columns from the last to the first, so each index stays valid until the column
        // model is empty.
        while (columnModel.getColumnCount() > 0) {
            columnModel.removeColumn((ULCTableTreeColumn) columnModel.getAbstractColumn(columnModel.getColumnCount() - 1));
        }
        // A model with three columns yields columns with model indices 0, 1 and 2, headed by the
        // model's column names; a model with no columns leaves the column model empty.
        for (int i = 0; i < model.getColumnCount(); i++) {
            final ULCTableTreeColumn column = new ULCTableTreeColumn(i);
            column.setHeaderValue(model.getColumnName(i));
            columnModel.addColumn(column);
        }
    }

    public boolean getAutoCreateColumnsFromModel() {
        return autoCreateColumnsFromModel;
    }

    /**
     * Turning the flag on rebuilds the columns at once; turning it off leaves the current columns
     * as they are.
     */
    public void setAutoCreateColumnsFromModel(boolean autoCreateColumnsFromModel) {
        this.autoCreateColumnsFromModel = autoCreateColumnsFromModel;
        if (autoCreateColumnsFromModel) {
            createDefaultColumnsFromModel();
        }
    }

    public ULCTableTreeColumnModel getColumnModel() {
        return columnModel;
    }

    /**
     * Rejects null; the columns are not rebuilt here, even when autoCreateColumnsFromModel is set.
     */
    public void setColumnModel(ULCTableTreeColumnModel columnModel) {
        if (columnModel == null) {
            throw new IllegalArgumentException();
        }
        // The field takes whatever setStateUI returns for the old and new column model.
        this.columnModel = setStateUI(STRINGS[6], this.columnModel, columnModel);
    }

    public int getColumnCount() {
        return columnModel.getColumnCount();
    }

    public ULCTableTreeHeader getTableTreeHeader() {
        return tableTreeHeader;
    }

    public void setTableTreeHeader(ULCTableTreeHeader tableTreeHeader) {
        this.tableTreeHeader = setStateUI(STRINGS[7], this.tableTreeHeader, tableTreeHeader);
    }

    public ULCTreeSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public ULCTreeExpansionModel getExpansionModel() {
        return expansionModel;
    }

    /**
     * Walks from the given class up its superclass chain and returns the first registered
     * renderer; interfaces are not consulted. For Integer, the lookups are Integer, then Number,
     * then Object. A null class returns null.
     */
    public ITableTreeCellRenderer getDefaultRenderer(Class<?> columnClass) {
        for (Class<?> c = columnClass; c != null; c = c.getSuperclass()) {
            final ITableTreeCellRenderer renderer = defaultRenderers.get(c);
            if (renderer != null) {
                return renderer;
            }
        }
        return null;
    }

    /**
     * A null renderer removes the entry for exactly this class; a superclass entry can still match
     * afterwards.
     */
    public void setDefaultRenderer(Class<?> columnClass, ITableTreeCellRenderer renderer) {
        if (renderer == null) {
            defaultRenderers.remove(columnClass);
        } else {
            defaultRenderers.put(columnClass, renderer);
        }
    }

    /**
     * Same superclass walk as getDefaultRenderer, applied to the editor map.
     */
    public ITableTreeCellEditor getDefaultEditor(Class<?> columnClass) {
        for (Class<?> c = columnClass; c != null; c = c.getSuperclass()) {
            final ITableTreeCellEditor editor = defaultEditors.get(c);
            if (editor != null) {
                return editor;
            }
        }
        return null;
    }

    public void setDefaultEditor(Class<?> columnClass, ITableTreeCellEditor editor) {
        if (editor == null) {
            defaultEditors.remove(columnClass);
        } else {
            defaultEditors.put(columnClass, editor);
        }
    }

    /**
     * Sends the client the renderer components of the column's cells in the nodes with the given descriptions: eight
     * for each node, in the order in which selected (4), focus (2) and expanded (1) count as bits.
     */
    protected void requestCellRendererComponents(ULCTableTreeColumn column, int[][] descriptions) {
        // Sized for eight components per description; for three nodes the list holds 24 entries,
        // and node i's components sit at indices 8i to 8i+7.
        final List<IRendererComponent> components = new ArrayList<IRendererComponent>(descriptions.length * 8);
        for (int i = 0; i < descriptions.length; i++) {
            // Each description is turned back into a path by the adapter, and the path's last
            // component is the node whose cell is rendered.
            final Object node = modelAdapter.getPathForDescription(descriptions[i]).getLastPathComponent();
            final Object value = model.getValueAt(node, column.getModelIndex());
            // The column's own renderer takes precedence; otherwise the default is looked up by
            // the model's class for the column's model index.
            final ITableTreeCellRenderer renderer = (column.getCellRenderer() != null) ? column.getCellRenderer() : getDefaultRenderer(model.getColumnClass(column.getModelIndex()));
            // The state number is the list offset within the node's block; for example, state 5
            // has bits 4 and 1 set, and state 6 has bits 4 and 2 set.
            for (int state = 0; state < 8; state++) {
                components.add((IRendererComponent) templateStorage.getTemplate(renderer.getTableTreeCellRendererComponent(this,
                        value, (state & 4) != 0, (state & 1) != 0, model.isLeaf(node), (state & 2) != 0, node)));
            }
        }
        // The client receives the column id, the descriptions it asked for and the components in
        // matching order.
        invokeUI(STRINGS[16], new Object[] { column.getId(), descriptions, components });
    }

    /**
     * Sends the client the editor components of the column's cells in the nodes with the given descriptions: four for
     * each node, in the order in which selected (2) and expanded (1) count as bits.
     */
    protected void requestCellEditorComponents(ULCTableTreeColumn column, int[][] descriptions) {
        // Four editor components per node; node i's components sit at indices 4i to 4i+3. State 3
        // sets both bits, and state 0 sets neither.
        final List<IEditorComponent> components = new ArrayList<IEditorComponent>(descriptions.length * 4);
        for (int i = 0; i < descriptions.length; i++) {
            final Object node = modelAdapter.getPathForDescription(descriptions[i]).getLastPathComponent();
            final Object value = model.getValueAt(node, column.getModelIndex());
            // The column's own editor takes precedence over the default for the model's column
            // class.
            final ITableTreeCellEditor editor = (column.getCellEditor() != null) ? column.getCellEditor() : getDefaultEditor(model.getColumnClass(column.getModelIndex()));
            // Unlike renderer components, editor components are added directly without going
            // through templateStorage.
            for (int state = 0; state < 4; state++) {
                components.add(editor.getTableTreeCellEditorComponent(this, value, (state & 2) != 0, (state & 1) != 0,
                        model.isLeaf(node), node));
            }
        }
        invokeUI(STRINGS[17], new Object[] { column.getId(), descriptions, components });
    }

    public boolean isRootVisible() {
        return rootVisible;
    }

    /**
     * The flag is also passed to the expansion model, which receives rootVisible again whenever
     * setModel rebuilds it.
     */
    public void setRootVisible(boolean rootVisible) {
        this.rootVisible = setStateUI(STRINGS[8], this.rootVisible, rootVisible);
        expansionModel.setRootVisible(rootVisible);
    }

    public boolean getShowsRootHandles() {
        return showsRootHandles;
    }

    public void setShowsRootHandles(boolean showsRootHandles) {
        this.showsRootHandles = setStateUI(STRINGS[9], this.showsRootHandles, showsRootHandles);
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = setStateUI(STRINGS[10], this.rowHeight, rowHeight);
    }

    public Color getSelectionForeground() {
        return selectionForeground;
    }

    public void setSelectionForeground(Color selectionForeground) {
        this.selectionForeground = setStateUI(STRINGS[11], this.selectionForeground, selectionForeground);
    }

    public Color getSelectionBackground() {
        return selectionBackground;
    }

    public void setSelectionBackground(Color selectionBackground) {
        this.selectionBackground = setStateUI(STRINGS[12], this.selectionBackground, selectionBackground);
    }

    public void addTreeSelectionListener(ITreeSelectionListener listener) {
        selectionModel.addTreeSelectionListener(listener);
    }

    public void removeTreeSelectionListener(ITreeSelectionListener listener) {
        selectionModel.removeTreeSelectionListener(listener);
    }

    public void addTreeExpansionListener(ITreeExpansionListener listener) {
        expansionModel.addTreeExpansionListener(listener);
    }

    public void removeTreeExpansionListener(ITreeExpansionListener listener) {
        expansionModel.removeTreeExpansionListener(listener);
    }

    public TreePath getSelectionPath() {
        return selectionModel.getSelectionPath();
    }

    public TreePath[] getSelectionPaths() {
        return selectionModel.getSelectionPaths();
    }

    public void setSelectionPath(TreePath path) {
        selectionModel.setSelectionPath(path);
    }

    public void setSelectionPaths(TreePath[] paths) {
        selectionModel.setSelectionPaths(paths);
    }

    public void clearSelection() {
        selectionModel.clearSelection();
    }

    /**
     * The single path is wrapped in an array for the expansion model's bulk operation;
     * collapsePath and makeVisible do the same.
     */
    public void expandPath(TreePath path) {
        expansionModel.expandPaths(new TreePath[] { path }, false);
    }

    public void collapsePath(TreePath path) {
        expansionModel.collapsePaths(new TreePath[] { path }, false);
    }

    public boolean isExpanded(TreePath path) {
        return expansionModel.isExpanded(path);
    }

    public void makeVisible(TreePath path) {
        expansionModel.makeVisible(new TreePath[] { path });
    }

    public int getRowCount() {
        return expansionModel.getRowCount();
    }

    public TreePath getPathForRow(int row) {
        return expansionModel.getPathForRow(row);
    }

    public int getRowForPath(TreePath path) {
        return expansionModel.getRowForPath(path);
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = setStateUI(STRINGS[13], this.dragEnabled, dragEnabled);
    }

    /**
     * A null handler installs the default handler instead, so getTransferHandler does not return
     * null.
     */
    public void setTransferHandler(TransferHandler handler) {
        final TransferHandler newHandler = (handler == null) ? createDefaultTransferHandler() : handler;
        this.transferHandler = newHandler;
        // The client receives only the source and target actions the handler reports for this
        // component, bundled in a new adapter.
        transferHandlerAdapter = new ULCTransferHandlerAdapter(newHandler.getSourceActions(this), newHandler.getTargetActions(this));
        setStateUI(STRINGS[14], transferHandlerAdapter);
    }

    /**
     * Subclasses can override this to change the handler used at construction and after
     * setTransferHandler(null).
     */
    protected TransferHandler createDefaultTransferHandler() {
        return new NoOpTransferHandler();
    }

    @Override
    public TransferHandler getTransferHandler() {
        return transferHandler;
    }

    /**
     * Source and target data are restored by the same factory, so both directions carry table-tree
     * drag data.
     */
    @Override
    public IDnDData restoreDnDSourceData(Anything anything) {
        return DnDTableTreeData.fromAnything(anything);
    }

    @Override
    public IDnDData restoreDnDTargetData(Anything anything) {
        return DnDTableTreeData.fromAnything(anything);
    }

    /**
     * Replaces the component dispatcher so that client requests for cell components reach this
     * tree.
     */
    @Override
    protected IDispatcher createDispatcher() {
        return new ULCTableTreeDispatcher();
    }

    /**
     * The final methods forward to the outer tree's protected request methods, so subclasses
     * change behavior by overriding those methods, not these.
     */
    protected class ULCTableTreeDispatcher extends ULCComponentDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCTableTreeDispatcher() {
            super();
        }

        public final void requestCellRendererComponents(ULCTableTreeColumn column, int[][] descriptions) {
            ULCTableTree.this.requestCellRendererComponents(column, descriptions);
        }

        public final void requestCellEditorComponents(ULCTableTreeColumn column, int[][] descriptions) {
            ULCTableTree.this.requestCellEditorComponents(column, descriptions);
        }
    }

    /** Keeps the expanded and selected paths in step with the model, as the client's table-tree does. */
    private class ModelListener implements ITableTreeModelListener {

        private static final long serialVersionUID = 1L;

        /**
         * A change to the whole structure and a change under one node are handled the same way,
         * through the event's path.
         */
        public void tableTreeStructureChanged(TableTreeModelEvent e) {
            ULCTree.structureChanged(expansionModel, selectionModel, e.getTreePath());
        }

        public void tableTreeNodeStructureChanged(TableTreeModelEvent e) {
            ULCTree.structureChanged(expansionModel, selectionModel, e.getTreePath());
        }

        /**
         * An insertion shifts rows, so the row-based selection is recomputed while the selected
         * paths stay.
         */
        public void tableTreeNodesInserted(TableTreeModelEvent e) {
            selectionModel.resetRowSelection();
        }

        /**
         * Removed children take their expanded descendants and selected paths with them, in both
         * the expansion model and the selection model.
         */
        public void tableTreeNodesRemoved(TableTreeModelEvent e) {
            expansionModel.removeDescendants(e.getTreePath(), e.getChildren());
            selectionModel.removeDescendantsFrom(e.getTreePath(), e.getChildren());
        }

        /**
         * Value changes leave paths and rows unchanged, so expansion and selection need no update.
         */
        public void tableTreeNodesChanged(TableTreeModelEvent e) {
        }
    }

    /** Converts between paths and the index descriptions the client uses, through the model adapter. */
    private static class PathConverter implements IPathConverter {

        private static final long serialVersionUID = 1L;

        /**
         * Captured when setModel creates the converter; a later setModel makes a new converter
         * rather than updating this one.
         */
        private final ULCTableTreeModelAdapter adapter;

        PathConverter(ULCTableTreeModelAdapter adapter) {
            this.adapter = adapter;
        }

        public int[] getDescriptionForPath(TreePath path) {
            return adapter.getDescriptionForPath(path);
        }

        public TreePath getPathForDescription(int[] description) {
            return adapter.getPathForDescription(description);
        }
    }

    /** The tree structure of the model as the expansion model sees it. */
    private static class StructureModel implements ITreeStructureModel, Serializable {

        private static final long serialVersionUID = 1L;

        private final ITableTreeModel model;

        StructureModel(ITableTreeModel model) {
            this.model = model;
        }

        /**
         * Reports an empty structure when the model has no root; the other methods delegate
         * directly to the model.
         */
        public boolean isNull() {
            return model.getRoot() == null;
        }

        public boolean isLeaf(Object node) {
            return model.isLeaf(node);
        }

        public int getChildCount(Object parent) {
            return model.getChildCount(parent);
        }

        public Object getChild(Object parent, int index) {
            return model.getChild(parent, index);
        }

        public int getIndexOfChild(Object parent, Object child) {
            return model.getIndexOfChild(parent, child);
        }

        public Object getRoot() {
            return model.getRoot();
        }
    }

    /**
     * Accepts no drops: it offers no target actions, refuses every import and does nothing when an
     * export ends.
     */
    private static class NoOpTransferHandler extends TransferHandler {

        private static final long serialVersionUID = 1L;

        @Override
        public int getTargetActions(ULCComponent c) {
            return NONE;
        }

        @Override
        public boolean importData(ULCComponent component, Transferable t) {
            return false;
        }

        @Override
        public void exportDone(ULCComponent source, Transferable data, int action) {
        }
    }
}
