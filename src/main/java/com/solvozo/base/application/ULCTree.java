/*
 * Server side of a tree component whose nodes come from an ITreeModel. setModel gets a model
 * adapter from the current session and builds an expansion model and a selection model around it.
 * PathConverter, StructureModel and RowMapper connect these parts: the selection model finds rows
 * through the expansion model, and both turn paths into index descriptions through the adapter.
 * ModelListener trims expanded and selected paths when nodes are removed or the structure changes.
 * Setters push state to the client through setStateUI, and the client's requests for renderer and
 * editor components come in through ULCTreeDispatcher.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.dnd.DnDTreeData;
import com.solvozo.base.application.dnd.IDnDData;
import com.solvozo.base.application.dnd.TransferHandler;
import com.solvozo.base.application.dnd.Transferable;
import com.solvozo.base.application.event.ITreeExpansionListener;
import com.solvozo.base.application.event.ITreeModelListener;
import com.solvozo.base.application.event.ITreeSelectionListener;
import com.solvozo.base.application.event.TreeModelEvent;
import com.solvozo.base.application.tree.ITreeCellEditor;
import com.solvozo.base.application.tree.ITreeCellRenderer;
import com.solvozo.base.application.tree.ITreeModel;
import com.solvozo.base.application.tree.TreePath;
import com.solvozo.base.application.tree.ULCTreeSelectionModel;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.CellComponentTemplateStorage;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.IPathConverter;
import com.solvozo.base.server.IRowMapper;
import com.solvozo.base.server.ITreeStructureModel;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.server.ULCTreeExpansionModel;
import com.solvozo.base.server.ULCTreeModelAdapter;
import com.solvozo.base.server.dnd.IDnDComponent;
import com.solvozo.base.server.dnd.ULCTransferHandlerAdapter;
import com.solvozo.base.shared.internal.Anything;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree whose nodes come from an {@link ITreeModel}; the client loads them lazily through the model's adapter.
 */
public class ULCTree extends ULCComponent implements IDnDComponent {

    private static final long serialVersionUID = 1L;

    /** Hidden type, state and request names, empty here. */
    private static final String[] STRINGS = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

    private ITreeModel model;
    /**
     * Comes from the session's model adapter provider for the current model, and is replaced on
     * every model change; the PathConverter and both component request methods resolve
     * descriptions through it.
     */
    private ULCTreeModelAdapter modelAdapter;
    /**
     * Rebuilt on every model change, and its listeners are copied to the new instance; the
     * RowMapper inside selectionModel reads rows from this object.
     */
    private ULCTreeExpansionModel expansionModel;
    private ULCTreeSelectionModel selectionModel;
    private ITreeCellRenderer cellRenderer;
    private ITreeCellEditor cellEditor;
    private boolean editable;
    private boolean rootVisible = true;
    private boolean showsRootHandles;
    /**
     * The initial values of this field and of visibleRowCount match the second arguments that
     * uploadStateUI passes for them: -1 and 20.
     */
    private int rowHeight = -1;
    private int visibleRowCount = 20;
    private Color selectionForeground;
    private Color selectionBackground;
    private boolean dragEnabled;
    private TransferHandler transferHandler;
    /**
     * Rebuilt on every setTransferHandler from the handler's source and target actions for this
     * tree.
     */
    private ULCTransferHandlerAdapter transferHandlerAdapter;
    /**
     * A single instance is kept so that setModel can detach from the old model the same object it
     * attached.
     */
    private final ModelListener modelListener = new ModelListener();
    /**
     * Turns renderer components into templates and is emptied whenever the model changes.
     */
    private final CellComponentTemplateStorage templateStorage = new CellComponentTemplateStorage();

    /**
     * Needs a current session, because setModel looks one up, and a non-null model, because
     * setModel rejects null. The colors are read from ClientContext before the models are built,
     * and the transfer handler is installed last.
     */
    public ULCTree(ITreeModel model) {
        selectionForeground = ClientContext.getColor(STRINGS[1]);
        selectionBackground = ClientContext.getColor(STRINGS[2]);
        setModel(model);
        setTransferHandler(createDefaultTransferHandler());
    }

    @Override
    protected String typeString() {
        return STRINGS[0];
    }

    @Override
    protected String getPropertyPrefix() {
        return STRINGS[16];
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(STRINGS[3], null, modelAdapter);
        setStateUI(STRINGS[4], null, expansionModel);
        setStateUI(STRINGS[5], null, selectionModel);
        setStateUI(STRINGS[6], false, cellRenderer != null);
        setStateUI(STRINGS[17], false, cellEditor != null);
        setStateUI(STRINGS[7], false, editable);
        setStateUI(STRINGS[8], true, rootVisible);
        setStateUI(STRINGS[9], false, showsRootHandles);
        setStateUI(STRINGS[10], -1, rowHeight);
        setStateUI(STRINGS[11], 20, visibleRowCount);
        setStateUI(STRINGS[12], ClientContext.getColor(STRINGS[1]), selectionForeground);
        setStateUI(STRINGS[13], ClientContext.getColor(STRINGS[2]), selectionBackground);
        setStateUI(STRINGS[14], false, dragEnabled);
        setStateUI(STRINGS[15], null, transferHandlerAdapter);
    }

    public ITreeModel getModel() {
        return model;
    }

    public void setModel(ITreeModel model) {
        if (model == null) {
            throw new IllegalArgumentException();
        }
        // Setting the same model again returns early, so the current expansion, selection and
        // listeners are kept.
        if (model == this.model) {
            return;
        }
        // Templates built for the old model's nodes are dropped before anything else changes.
        templateStorage.clear();
        if (this.model != null) {
            this.model.removeTreeModelListener(modelListener);
        }
        this.model = model;
        modelAdapter = (ULCTreeModelAdapter) ULCSession.currentSession().getModelAdapterProvider().getModelAdapter(ITreeModel.class, model);
        model.addTreeModelListener(modelListener);
        // The old models are held so their listeners can move to the new ones. On the first call,
        // from the constructor, both are null.
        final ULCTreeExpansionModel oldExpansionModel = expansionModel;
        final ULCTreeSelectionModel oldSelectionModel = selectionModel;
        // One converter is shared by both new models, so they describe paths in the same terms as
        // the new adapter.
        final PathConverter pathConverter = new PathConverter(modelAdapter);
        expansionModel = new ULCTreeExpansionModel(pathConverter, new StructureModel(model));
        // The new expansion model starts with the tree's current root visibility instead of its
        // own default.
        expansionModel.setRootVisible(rootVisible);
        // The RowMapper wraps the new expansion model, so selection rows follow the new expansion
        // state.
        selectionModel = new ULCTreeSelectionModel(new RowMapper(expansionModel), pathConverter);
        // Only the expansion model is checked, because oldSelectionModel is assigned together with
        // it in this method and is therefore non-null whenever it is.
        if (oldExpansionModel != null) {
            for (ITreeExpansionListener listener : oldExpansionModel.getTreeExpansionListeners()) {
                expansionModel.addTreeExpansionListener(listener);
            }
            for (ITreeSelectionListener listener : oldSelectionModel.getTreeSelectionListeners()) {
                selectionModel.addTreeSelectionListener(listener);
            }
        }
        // Sends the three new objects to the client. The two-argument setStateUI form is used
        // here, while uploadStateUI uses the three-argument form.
        setStateUI(STRINGS[3], modelAdapter);
        setStateUI(STRINGS[4], expansionModel);
        setStateUI(STRINGS[5], selectionModel);
    }

    /**
     * Removes the expanded and selected paths below a node whose structure changed; all of them when it is the root.
     */
    static void structureChanged(ULCTreeExpansionModel expansionModel, ULCTreeSelectionModel selectionModel, TreePath path) {
        // A path of one element is the root, so everything is cleared. Otherwise only the state
        // below that path is pruned, and anything outside it survives.
        if (path.getPathCount() == 1) {
            expansionModel.clearExpansion();
            selectionModel.clearSelection();
        } else {
            expansionModel.removeDescendantsFrom(path);
            selectionModel.removeDescendantsFrom(path, false);
        }
    }

    public ULCTreeSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public ULCTreeExpansionModel getExpansionModel() {
        return expansionModel;
    }

    public ITreeCellRenderer getCellRenderer() {
        return cellRenderer;
    }

    public void setCellRenderer(ITreeCellRenderer cellRenderer) {
        this.cellRenderer = cellRenderer;
        setStateUI(STRINGS[6], cellRenderer != null);
    }

    public ITreeCellEditor getCellEditor() {
        return cellEditor;
    }

    public void setCellEditor(ITreeCellEditor cellEditor) {
        this.cellEditor = cellEditor;
        setStateUI(STRINGS[17], cellEditor != null);
    }

    /**
     * Sends the client the renderer components of the nodes with the given descriptions: eight for each node, in the
     * order in which selected (4), expanded (2) and focus (1) count as bits.
     */
    protected void requestCellRendererComponents(int[][] descriptions) {
        // The list holds eight entries per description, indexed as node * 8 + state. For two
        // descriptions that gives sixteen entries, and state 6 (binary 110) at index 14 is the
        // second node selected and expanded without focus. cellRenderer is called without a null
        // check, so a renderer must be set before this runs.
        final List<IRendererComponent> components = new ArrayList<IRendererComponent>(descriptions.length * 8);
        for (int i = 0; i < descriptions.length; i++) {
            // Each description is resolved through the adapter to a full path, and only its last
            // element, the node, is rendered.
            final Object node = modelAdapter.getPathForDescription(descriptions[i]).getLastPathComponent();
            for (int state = 0; state < 8; state++) {
                // The renderer's component is exchanged for its template from templateStorage
                // before the cast.
                components.add((IRendererComponent) templateStorage.getTemplate(cellRenderer.getTreeCellRendererComponent(this, node,
                        (state & 4) != 0, (state & 2) != 0, model.isLeaf(node), (state & 1) != 0)));
            }
        }
        // The descriptions go back with the components so the client can match each group of eight
        // to its node.
        invokeUI(STRINGS[18], new Object[] { descriptions, components });
    }

    /**
     * Sends the client the editor components of the nodes with the given descriptions: four for each node, in the order
     * in which selected (2) and expanded (1) count as bits.
     */
    protected void requestCellEditorComponents(int[][] descriptions) {
        // The list holds four entries per description, indexed as node * 4 + state. Bit 1 of state
        // is passed as the fourth argument and bit 2 as the fifth, so state 2 sets only the fifth
        // argument. Unlike renderer components, these are sent without passing through
        // templateStorage.
        final List<IEditorComponent> components = new ArrayList<IEditorComponent>(descriptions.length * 4);
        for (int i = 0; i < descriptions.length; i++) {
            final Object node = modelAdapter.getPathForDescription(descriptions[i]).getLastPathComponent();
            for (int state = 0; state < 4; state++) {
                components.add(cellEditor.getTreeCellEditorComponent(this, node, model.isLeaf(node), (state & 1) != 0, (state & 2) != 0));
            }
        }
        invokeUI(STRINGS[19], new Object[] { descriptions, components });
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        // The field takes the value that setStateUI returns, not the argument directly; the other
        // simple setters below work the same way.
        this.editable = setStateUI(STRINGS[7], this.editable, editable);
    }

    public boolean isRootVisible() {
        return rootVisible;
    }

    public void setRootVisible(boolean rootVisible) {
        this.rootVisible = setStateUI(STRINGS[8], this.rootVisible, rootVisible);
        // The expansion model gets the setting as well, so its rows agree with the client's view
        // of whether the root is shown.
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

    public int getVisibleRowCount() {
        return visibleRowCount;
    }

    public void setVisibleRowCount(int visibleRowCount) {
        this.visibleRowCount = setStateUI(STRINGS[11], this.visibleRowCount, visibleRowCount);
    }

    public Color getSelectionForeground() {
        return selectionForeground;
    }

    public void setSelectionForeground(Color selectionForeground) {
        this.selectionForeground = setStateUI(STRINGS[12], this.selectionForeground, selectionForeground);
    }

    public Color getSelectionBackground() {
        return selectionBackground;
    }

    public void setSelectionBackground(Color selectionBackground) {
        this.selectionBackground = setStateUI(STRINGS[13], this.selectionBackground, selectionBackground);
    }

    public void addTreeSelectionListener(ITreeSelectionListener listener) {
        // Listeners are registered on the models current at the time of the call, and setModel
        // carries them over to replacement models.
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

    public void expandPath(TreePath path) {
        // Single-path calls are wrapped in one-element arrays for the expansion model's
        // array-based methods.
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
        // Row queries depend on the expansion model's current state and its root visibility.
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
        this.dragEnabled = setStateUI(STRINGS[14], this.dragEnabled, dragEnabled);
    }

    public void setTransferHandler(TransferHandler handler) {
        // Passing null installs the default handler, so transferHandler is never null after this
        // method runs.
        TransferHandler newHandler = (handler == null) ? createDefaultTransferHandler() : handler;
        this.transferHandler = newHandler;
        // The client only ever sees the action sets, queried with this tree as the component; the
        // handler object itself stays on the server.
        transferHandlerAdapter = new ULCTransferHandlerAdapter(newHandler.getSourceActions(this), newHandler.getTargetActions(this));
        setStateUI(STRINGS[15], transferHandlerAdapter);
    }

    /**
     * Also called from the constructor, so an override runs before any subclass fields are
     * initialised.
     */
    protected TransferHandler createDefaultTransferHandler() {
        return new NoOpTransferHandler();
    }

    @Override
    public TransferHandler getTransferHandler() {
        return transferHandler;
    }

    @Override
    public IDnDData restoreDnDSourceData(Anything anything) {
        // Source and target data are decoded the same way, as DnDTreeData.
        return DnDTreeData.fromAnything(anything);
    }

    @Override
    public IDnDData restoreDnDTargetData(Anything anything) {
        return DnDTreeData.fromAnything(anything);
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCTreeDispatcher();
    }

    protected class ULCTreeDispatcher extends ULCComponentDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCTreeDispatcher() {
            super();
        }

        public final void requestCellRendererComponents(int[][] descriptions) {
            ULCTree.this.requestCellRendererComponents(descriptions);
        }

        public final void requestCellEditorComponents(int[][] descriptions) {
            ULCTree.this.requestCellEditorComponents(descriptions);
        }
    }

    /** Keeps the expanded and selected paths in step with the model, as the client's tree does. */
    private class ModelListener implements ITreeModelListener {

        private static final long serialVersionUID = 1L;

        public void treeNodesChanged(TreeModelEvent e) {
        }

        public void treeNodesInserted(TreeModelEvent e) {
            // Inserted nodes can shift rows, so the selection model recomputes its rows while
            // keeping its paths.
            selectionModel.resetRowSelection();
        }

        public void treeNodesRemoved(TreeModelEvent e) {
            // Only the removed children under the event's parent path, and their descendants, are
            // pruned from both models.
            expansionModel.removeDescendants(e.getTreePath(), e.getChildren());
            selectionModel.removeDescendantsFrom(e.getTreePath(), e.getChildren());
        }

        public void treeStructureChanged(TreeModelEvent e) {
            // Uses the same rule as external callers: the whole state is cleared for the root, and
            // the subtree is pruned otherwise.
            structureChanged(expansionModel, selectionModel, e.getTreePath());
        }
    }

    /** Converts between paths and the index descriptions the client uses, through the model adapter. */
    static class PathConverter implements IPathConverter {

        private static final long serialVersionUID = 1L;

        /**
         * The adapter that is current when setModel runs; a later model change creates a new
         * converter.
         */
        private final ULCTreeModelAdapter adapter;

        PathConverter(ULCTreeModelAdapter adapter) {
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
    static class StructureModel implements ITreeStructureModel, java.io.Serializable {

        private static final long serialVersionUID = 1L;

        private final ITreeModel model;

        StructureModel(ITreeModel model) {
            this.model = model;
        }

        public boolean isNull() {
            // Reports a model without a root, so the expansion model can treat the tree as empty.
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

    /** Maps paths to the visible rows of the expansion model. */
    static class RowMapper implements IRowMapper {

        private static final long serialVersionUID = 1L;

        private final ULCTreeExpansionModel expansionModel;

        RowMapper(ULCTreeExpansionModel expansionModel) {
            this.expansionModel = expansionModel;
        }

        public int getRowForPath(TreePath path) {
            // Rows are read live from the expansion model, so they reflect expansion changes made
            // after the selection model was created.
            return expansionModel.getRowForPath(path);
        }
    }

    /**
     * The default handler: the tree accepts no drops, refuses every import, and ignores finished
     * exports. Source actions are not overridden and come from TransferHandler.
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
