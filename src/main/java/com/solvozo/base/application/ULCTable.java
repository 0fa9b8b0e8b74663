/*
 * Server side of a table component: it keeps the table model, column model, selection model,
 * header and display settings, and mirrors each change to the client through setStateUI, while
 * uploadStateUI sends the whole state in one pass. The client reads cells through a model adapter
 * obtained from the session. While a row sorter exists, that adapter wraps a
 * TableModelSortDecorator instead of the plain model, so view row indices differ from model
 * indices and convert through the sorter. The dispatcher forwards client requests for sorting
 * states and for renderer and editor components of row ranges back into the table. Per-row
 * heights, default renderers and editors and the transfer handler are kept here as well.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.dnd.DnDTableData;
import com.solvozo.base.application.dnd.IDnDData;
import com.solvozo.base.application.dnd.TransferHandler;
import com.solvozo.base.application.dnd.Transferable;
import com.solvozo.base.application.event.IListSelectionListener;
import com.solvozo.base.application.event.ITableModelListener;
import com.solvozo.base.application.event.TableModelEvent;
import com.solvozo.base.application.table.DefaultTableCellRenderer;
import com.solvozo.base.application.table.ITableCellEditor;
import com.solvozo.base.application.table.ITableCellRenderer;
import com.solvozo.base.application.table.ITableModel;
import com.solvozo.base.application.table.TableRowSorter;
import com.solvozo.base.application.table.ULCTableColumn;
import com.solvozo.base.application.table.ULCTableColumnModel;
import com.solvozo.base.application.table.ULCTableHeader;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.CellComponentTemplateStorage;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.TableModelSortDecorator;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.server.dnd.IDnDComponent;
import com.solvozo.base.server.dnd.ULCTransferHandlerAdapter;
import com.solvozo.base.shared.SortingState;
import com.solvozo.base.shared.internal.Anything;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A table whose cells come from an {@link ITableModel}; the client loads them through the model's adapter. With a
 * row sorter the rows are sorted and filtered on the server and the client sees the sorted model.
 */
public class ULCTable extends ULCComponent implements IDnDComponent {

    private static final long serialVersionUID = 1L;

    /** Hidden type, state and request names, empty here. */
    private static final String[] STRINGS = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

    /**
     * Column resize policies; the chosen value is stored and sent to the client, with
     * AUTO_RESIZE_SUBSEQUENT_COLUMNS as the starting value.
     */
    public static final int AUTO_RESIZE_OFF = 0;
    public static final int AUTO_RESIZE_NEXT_COLUMN = 1;
    public static final int AUTO_RESIZE_SUBSEQUENT_COLUMNS = 2;
    public static final int AUTO_RESIZE_LAST_COLUMN = 3;
    public static final int AUTO_RESIZE_ALL_COLUMNS = 4;

    /**
     * A condition on the objects of a table, e.g. its columns.
     */
    public interface Predicate<T> extends Serializable {
        /**
         * columnsWith keeps exactly the columns for which this returns true.
         */
        boolean evaluate(T object);
    }

    /**
     * Never null after construction, because setModel rejects null.
     */
    private ITableModel model;
    /**
     * Adapter for the sort decorator, or for model when there is no sorter; it is rebuilt whenever
     * either of them changes.
     */
    private ULCProxy modelAdapter;
    private ULCTableColumnModel columnModel;
    private ULCListSelectionModel selectionModel;
    private ULCTableHeader tableHeader;
    private final Map<Class<?>, ITableCellRenderer> defaultRenderers = new HashMap<Class<?>, ITableCellRenderer>();
    private final Map<Class<?>, ITableCellEditor> defaultEditors = new HashMap<Class<?>, ITableCellEditor>();
    /**
     * While true, setModel rebuilds the column model from the table model's columns.
     */
    private boolean autoCreateColumnsFromModel = true;
    private int autoResizeMode = AUTO_RESIZE_SUBSEQUENT_COLUMNS;
    /**
     * Uniform row height in pixels, used for every row until a single row height is set.
     */
    private int rowHeight = 16;
    /**
     * Per-row heights indexed by model row; only meaningful while rowHeightsSet is true.
     */
    private final SizeSequence rowHeights = new SizeSequence();
    /**
     * Becomes true with the first per-row height and false again when a uniform height is set.
     */
    private boolean rowHeightsSet;
    private Color selectionForeground;
    private Color selectionBackground;
    private boolean fillsViewportHeight;
    private boolean dragEnabled;
    private boolean updateSelectionOnSort = true;
    /**
     * Non-null exactly when automatic row sorting is on; getAutoCreateRowSorter is derived from
     * it.
     */
    private TableRowSorter rowSorter;
    /**
     * Decorator the client reads instead of model while sorting; it is also registered with the
     * session under model.
     */
    private TableModelSortDecorator sortDecorator;
    private TransferHandler transferHandler;
    private ULCTransferHandlerAdapter transferHandlerAdapter;
    /**
     * A single instance so that setModel can remove it from the old model before adding it to the
     * new one.
     */
    private final SelectionUpdatingModelListener modelListener = new SelectionUpdatingModelListener();
    /**
     * Cache of renderer component templates, cleared whenever the model changes.
     */
    private final CellComponentTemplateStorage templateStorage = new CellComponentTemplateStorage();

    public ULCTable() {
        this(new com.solvozo.base.application.table.DefaultTableModel<Object>());
    }

    public ULCTable(ITableModel model) {
        this(model, null);
    }

    /**
     * The Object.class renderer is registered first, so any column class that is not an interface
     * finds at least this renderer through the superclass walk of getDefaultRenderer.
     */
    public ULCTable(ITableModel model, ULCTableColumnModel columnModel) {
        selectionForeground = ClientContext.getColor(STRINGS[1]);
        selectionBackground = ClientContext.getColor(STRINGS[2]);
        selectionModel = new ULCListSelectionModel();
        setDefaultRenderer(Object.class, new DefaultTableCellRenderer());
        // A caller-supplied column model keeps its columns; only a column model created here is
        // filled from the table model.
        if (columnModel == null) {
            autoCreateColumnsFromModel = true;
            setColumnModel(new ULCTableColumnModel());
        } else {
            autoCreateColumnsFromModel = false;
            setColumnModel(columnModel);
        }
        // The header is created with this table, and setModel comes after the column model is in
        // place because it may rebuild the columns.
        setTableHeader(new ULCTableHeader(this));
        setModel(model);
        setTransferHandler(createDefaultTransferHandler());
    }

    @Override
    protected String typeString() {
        return STRINGS[0];
    }

    @Override
    protected String getPropertyPrefix() {
        return STRINGS[19];
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(STRINGS[3], null, modelAdapter);
        setStateUI(STRINGS[4], null, columnModel);
        setStateUI(STRINGS[5], null, selectionModel);
        setStateUI(STRINGS[6], null, tableHeader);
        setStateUI(STRINGS[7], AUTO_RESIZE_SUBSEQUENT_COLUMNS, autoResizeMode);
        setStateUI(STRINGS[8], 16, rowHeight);
        setStateUI(STRINGS[9], ClientContext.getColor(STRINGS[1]), selectionForeground);
        setStateUI(STRINGS[10], ClientContext.getColor(STRINGS[2]), selectionBackground);
        setStateUI(STRINGS[11], false, fillsViewportHeight);
        setStateUI(STRINGS[12], false, dragEnabled);
        setStateUI(STRINGS[13], null, transferHandlerAdapter);
        // Per-row heights are sent in view order, and only once they have been set; sorting states
        // are sent only while a sorter exists.
        if (rowHeightsSet) {
            setStateUI(STRINGS[14], null, viewRowHeights());
        }
        // Each composite state holds the columns the given predicate accepts, in column model
        // order.
        setCompositeStateUI(STRINGS[15], columnsWith(new ULCTableIconRendererPredicate(this)));
        setCompositeStateUI(STRINGS[16], columnsWith(new ULCTableColorRendererPredicate(this)));
        setCompositeStateUI(STRINGS[17], columnsWith(new ULCTableProgressBarRendererPredicate(this)));
        if (rowSorter != null) {
            // A copy of the sorter's sorting states is sent, not the sorter's own list.
            setStateUI(STRINGS[18], new ArrayList<SortingState>(rowSorter.getSortingStates()));
        }
    }

    /**
     * Walks the columns in the column model's order; an empty column model gives an empty array.
     */
    private Object[] columnsWith(Predicate<ULCTableColumn> predicate) {
        final List<ULCTableColumn> columns = new ArrayList<ULCTableColumn>();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            final ULCTableColumn column = columnModel.getColumn(i);
            if (predicate.evaluate(column)) {
                columns.add(column);
            }
        }
        return columns.toArray();
    }

    public ITableModel getModel() {
        return model;
    }

    public void setModel(ITableModel model) {
        if (model == null) {
            throw new IllegalArgumentException();
        }
        // Setting the current model again is a no-op, so no columns are rebuilt and the selection
        // is kept.
        if (model == this.model) {
            return;
        }
        // The old decorator is removed while this.model still names the old model, because its
        // listener and session registration belong to that model.
        removeSortDecorator();
        templateStorage.clear();
        if (this.model != null) {
            this.model.removeTableModelListener(modelListener);
        }
        this.model = model;
        model.addTableModelListener(modelListener);
        // A fresh TableRowSorter is built for the new model; the old sorter's sorting states are
        // not carried over.
        if (rowSorter != null) {
            createSortDecorator();
        }
        createModelAdapter();
        if (autoCreateColumnsFromModel) {
            createDefaultColumnsFromModel();
        }
        // The selection is cleared because the old row indices mean nothing in the new model.
        selectionModel.clearSelection();
    }

    /**
     * Must run after every change of sortDecorator, so the client reads sorted rows exactly while
     * a sorter exists.
     */
    private void createModelAdapter() {
        final ITableModel adaptedModel = (sortDecorator != null) ? sortDecorator : model;
        modelAdapter = (ULCProxy) ULCSession.currentSession().getModelAdapterProvider().getModelAdapter(ITableModel.class, adaptedModel);
        setStateUI(STRINGS[3], modelAdapter);
    }

    /**
     * The decorator listens to both sorter changes and model changes, and the session learns that
     * it decorates this model.
     */
    private void createSortDecorator() {
        rowSorter = new TableRowSorter(model);
        sortDecorator = new TableModelSortDecorator(this);
        rowSorter.addRowSorterListener(sortDecorator);
        model.addTableModelListener(sortDecorator);
        ULCSession.currentSession().registerModelDecoratorForModel(model, sortDecorator);
    }

    /**
     * Undoes each registration made by createSortDecorator; rowSorter itself is left for callers
     * to reset or replace.
     */
    private void removeSortDecorator() {
        if (sortDecorator != null) {
            model.removeTableModelListener(sortDecorator);
            rowSorter.removeRowSorterListener(sortDecorator);
            ULCSession.currentSession().unregisterModelDecoratorForModel(model, sortDecorator);
            sortDecorator = null;
        }
    }

    /**
     * Sets whether the rows are sorted and filtered on the server through a {@link TableRowSorter}.
     */
    public void setAutoCreateRowSorter(boolean autoCreateRowSorter) {
        // Returns when the requested state already holds; otherwise the adapter is rebuilt in
        // either direction.
        if (autoCreateRowSorter == (rowSorter != null)) {
            return;
        }
        if (autoCreateRowSorter) {
            createSortDecorator();
        } else {
            removeSortDecorator();
            rowSorter = null;
        }
        createModelAdapter();
    }

    public boolean getAutoCreateRowSorter() {
        return rowSorter != null;
    }

    public TableRowSorter getRowSorter() {
        return rowSorter;
    }

    public boolean getUpdateSelectionOnSort() {
        return updateSelectionOnSort;
    }

    public void setUpdateSelectionOnSort(boolean updateSelectionOnSort) {
        this.updateSelectionOnSort = updateSelectionOnSort;
    }

    /**
     * Without a sorter view and model indices coincide; if sorting puts model row 2 first, view
     * row 0 converts to 2.
     */
    public int convertRowIndexToModel(int viewRowIndex) {
        return (rowSorter == null) ? viewRowIndex : rowSorter.convertRowIndexToModel(viewRowIndex);
    }

    public int convertRowIndexToView(int modelRowIndex) {
        return (rowSorter == null) ? modelRowIndex : rowSorter.convertRowIndexToView(modelRowIndex);
    }

    /**
     * With a sorter this counts the rows left after filtering, which can be fewer than the model's
     * rows.
     */
    public int getRowCount() {
        return (rowSorter == null) ? model.getRowCount() : rowSorter.getViewRowCount();
    }

    public int getColumnCount() {
        return columnModel.getColumnCount();
    }

    public ULCTableColumnModel getColumnModel() {
        return columnModel;
    }

    public void setColumnModel(ULCTableColumnModel columnModel) {
        if (columnModel == null) {
            throw new IllegalArgumentException();
        }
        this.columnModel = setStateUI(STRINGS[4], this.columnModel, columnModel);
    }

    public boolean getAutoCreateColumnsFromModel() {
        return autoCreateColumnsFromModel;
    }

    /**
     * Turning it on rebuilds the columns at once; turning it off keeps the columns as they are.
     */
    public void setAutoCreateColumnsFromModel(boolean autoCreateColumnsFromModel) {
        this.autoCreateColumnsFromModel = autoCreateColumnsFromModel;
        if (autoCreateColumnsFromModel) {
            createDefaultColumnsFromModel();
        }
    }

    /**
     * Replaces the columns of the column model by one column for each column of the table model.
     */
    public void createDefaultColumnsFromModel() {
        // Removes from the end, so the index stays valid while the count shrinks.
        while (columnModel.getColumnCount() > 0) {
            columnModel.removeColumn(columnModel.getColumn(columnModel.getColumnCount() - 1));
        }
        for (int i = 0; i < model.getColumnCount(); i++) {
            // Column i reads model column i and shows the model's column name as its header.
            final ULCTableColumn column = new ULCTableColumn(i);
            column.setHeaderValue(model.getColumnName(i));
            columnModel.addColumn(column);
        }
    }

    public ULCListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public void setSelectionModel(ULCListSelectionModel selectionModel) {
        if (selectionModel == null) {
            throw new IllegalArgumentException();
        }
        this.selectionModel = setStateUI(STRINGS[5], this.selectionModel, selectionModel);
    }

    /**
     * The mode applies to row selection and to column selection alike.
     */
    public void setSelectionMode(int selectionMode) {
        selectionModel.setSelectionMode(selectionMode);
        columnModel.getSelectionModel().setSelectionMode(selectionMode);
    }

    public void addListSelectionListener(IListSelectionListener listener) {
        selectionModel.addListSelectionListener(listener);
    }

    public void removeListSelectionListener(IListSelectionListener listener) {
        selectionModel.removeListSelectionListener(listener);
    }

    public int[] getSelectedRows() {
        return selectionModel.getSelectedIndices();
    }

    /**
     * The lowest selected index as the selection model reports it.
     */
    public int getSelectedRow() {
        return selectionModel.getMinSelectionIndex();
    }

    public int[] getSelectedColumns() {
        return columnModel.getSelectedColumns();
    }

    public void setRowSelectionInterval(int index0, int index1) {
        selectionModel.setSelectionInterval(index0, index1);
    }

    public void clearSelection() {
        selectionModel.clearSelection();
        columnModel.getSelectionModel().clearSelection();
    }

    public ULCTableHeader getTableHeader() {
        return tableHeader;
    }

    public void setTableHeader(ULCTableHeader tableHeader) {
        this.tableHeader = setStateUI(STRINGS[6], this.tableHeader, tableHeader);
    }

    public int getAutoResizeMode() {
        return autoResizeMode;
    }

    public void setAutoResizeMode(int autoResizeMode) {
        this.autoResizeMode = setStateUI(STRINGS[7], this.autoResizeMode, autoResizeMode);
    }

    public int getRowHeight() {
        return rowHeight;
    }

    /**
     * Zero and negative heights are rejected; a uniform height switches per-row heights off, so a
     * later per-row call starts every row from this height.
     */
    public void setRowHeight(int rowHeight) {
        if (rowHeight <= 0) {
            throw new IllegalArgumentException(String.valueOf(rowHeight));
        }
        rowHeightsSet = false;
        this.rowHeight = setStateUI(STRINGS[8], this.rowHeight, rowHeight);
    }

    /**
     * Sets the height of a row of the model.
     */
    public void setRowHeight(int row, int rowHeight) {
        if (rowHeight <= 0) {
            throw new IllegalArgumentException(String.valueOf(rowHeight));
        }
        // The heights are first sized to the model's row count, and after the change they are sent
        // to the client in view order.
        ensureRowHeights();
        rowHeights.setSize(row, rowHeight);
        refreshRowHeights();
    }

    public int getRowHeight(int row) {
        // Returns the uniform height until a per-row height has been set.
        return rowHeightsSet ? rowHeights.getSize(row) : rowHeight;
    }

    /**
     * Resizes the heights to the model's current row count: rows that have a height keep it, new
     * rows get rowHeight, and surplus entries are dropped. Example: heights {20, 30}, a model
     * grown to 3 rows and rowHeight 16 give {20, 30, 16}.
     */
    private void ensureRowHeights() {
        final int rows = model.getRowCount();
        if (!rowHeightsSet || rowHeights.getSizes().length != rows) {
            final int[] sizes = new int[rows];
            for (int i = 0; i < rows; i++) {
                sizes[i] = (rowHeightsSet && i < rowHeights.getSizes().length) ? rowHeights.getSize(i) : rowHeight;
            }
            rowHeights.setSizes(sizes);
            rowHeightsSet = true;
        }
    }

    /**
     * Reorders heights from model order to view order, falling back to rowHeight for a model row
     * beyond the stored heights. Example: heights {20, 30} with view row 0 showing model row 1
     * send 30 first.
     */
    private int[] viewRowHeights() {
        final int rows = getRowCount();
        final int[] sizes = new int[rows];
        for (int viewRow = 0; viewRow < rows; viewRow++) {
            final int modelRow = convertRowIndexToModel(viewRow);
            sizes[viewRow] = (modelRow < rowHeights.getSizes().length) ? rowHeights.getSize(modelRow) : rowHeight;
        }
        return sizes;
    }

    /**
     * Sends the heights of the rows, in the order of the view, to the client again (e.g. after sorting).
     */
    public void refreshRowHeights() {
        // Does nothing while only the uniform height is used.
        if (rowHeightsSet) {
            ensureRowHeights();
            setStateUI(STRINGS[14], viewRowHeights());
        }
    }

    public Color getSelectionForeground() {
        return selectionForeground;
    }

    public void setSelectionForeground(Color selectionForeground) {
        this.selectionForeground = setStateUI(STRINGS[9], this.selectionForeground, selectionForeground);
    }

    public Color getSelectionBackground() {
        return selectionBackground;
    }

    public void setSelectionBackground(Color selectionBackground) {
        this.selectionBackground = setStateUI(STRINGS[10], this.selectionBackground, selectionBackground);
    }

    public boolean getFillsViewportHeight() {
        return fillsViewportHeight;
    }

    public void setFillsViewportHeight(boolean fillsViewportHeight) {
        this.fillsViewportHeight = setStateUI(STRINGS[11], this.fillsViewportHeight, fillsViewportHeight);
    }

    /**
     * Walks up the superclass chain, so a renderer for Number serves an Integer column unless
     * Integer has its own; an interface has no superclass and matches only its own entry.
     */
    public ITableCellRenderer getDefaultRenderer(Class<?> columnClass) {
        for (Class<?> c = columnClass; c != null; c = c.getSuperclass()) {
            final ITableCellRenderer renderer = defaultRenderers.get(c);
            if (renderer != null) {
                return renderer;
            }
        }
        return null;
    }

    /**
     * A null renderer removes the entry, so lookups for that class fall back to a superclass's
     * renderer.
     */
    public void setDefaultRenderer(Class<?> columnClass, ITableCellRenderer renderer) {
        if (renderer == null) {
            defaultRenderers.remove(columnClass);
        } else {
            defaultRenderers.put(columnClass, renderer);
        }
    }

    public ITableCellEditor getDefaultEditor(Class<?> columnClass) {
        for (Class<?> c = columnClass; c != null; c = c.getSuperclass()) {
            final ITableCellEditor editor = defaultEditors.get(c);
            if (editor != null) {
                return editor;
            }
        }
        return null;
    }

    /**
     * As for renderers, null removes the entry rather than storing null.
     */
    public void setDefaultEditor(Class<?> columnClass, ITableCellEditor editor) {
        if (editor == null) {
            defaultEditors.remove(columnClass);
        } else {
            defaultEditors.put(columnClass, editor);
        }
    }

    /**
     * @return the renderer of the column: its own or the default one for the class of its model column
     */
    public ITableCellRenderer getCellRenderer(ULCTableColumn column) {
        final ITableCellRenderer renderer = column.getCellRenderer();
        if (renderer != null) {
            return renderer;
        }
        // getColumnClass gives Object.class for a column whose model index lies outside the model,
        // so such a column still gets the Object renderer.
        return getDefaultRenderer(getColumnClass(column));
    }

    /**
     * Sends the client the renderer components of the cells in the view rows <code>rows[0]</code> to
     * <code>rows[1]</code> of the given columns: for each cell selected with focus, selected, with focus, and neither.
     */
    protected void requestCellRendererComponents(int[] rows, List<ULCTableColumn> columns) {
        // Four components per cell in fixed order, row by row and column by column; rows {2, 3}
        // with 2 columns give 2 × 2 × 4 = 16 entries.
        final List<IRendererComponent> components = new ArrayList<IRendererComponent>();
        for (int row = rows[0]; row <= rows[1]; row++) {
            for (ULCTableColumn column : columns) {
                final ITableCellRenderer renderer = getCellRenderer(column);
                final Object value = getValueAt(row, column);
                components.add(createRendererComponent(renderer, value, true, true, row));
                components.add(createRendererComponent(renderer, value, true, false, row));
                components.add(createRendererComponent(renderer, value, false, true, row));
                components.add(createRendererComponent(renderer, value, false, false, row));
            }
        }
        // The column ids go along with the rows so the components can be matched to their columns.
        invokeUI(STRINGS[20], new Object[] { rows, getIds(columns), components });
    }

    private IRendererComponent createRendererComponent(ITableCellRenderer renderer, Object value, boolean isSelected, boolean hasFocus, int row) {
        // The renderer's component goes through the template storage, which is emptied on every
        // model change.
        return (IRendererComponent) templateStorage.getTemplate(renderer.getTableCellRendererComponent(this, value, isSelected, hasFocus, row));
    }

    /**
     * Sends the client the editor components of the cells in the view rows <code>rows[0]</code> to <code>rows[1]</code>
     * of the given columns, one for each cell.
     */
    protected void requestCellEditorComponents(int[] rows, List<ULCTableColumn> columns) {
        final List<IEditorComponent> components = new ArrayList<IEditorComponent>();
        for (int row = rows[0]; row <= rows[1]; row++) {
            for (ULCTableColumn column : columns) {
                // The column's own editor wins over the default editor for its column class.
                final ITableCellEditor editor = (column.getCellEditor() != null) ? column.getCellEditor() : getDefaultEditor(getColumnClass(column));
                components.add(editor.getTableCellEditorComponent(this, getValueAt(row, column), row));
            }
        }
        invokeUI(STRINGS[21], new Object[] { rows, getIds(columns), components });
    }

    private Object getValueAt(int viewRow, ULCTableColumn column) {
        // Rows here are view rows: with a sorter the decorator maps them to model rows, without
        // one they coincide.
        return ((sortDecorator != null) ? sortDecorator : model).getValueAt(viewRow, column.getModelIndex());
    }

    private static int[] getIds(List<ULCTableColumn> columns) {
        final int[] ids = new int[columns.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = columns.get(i).getId();
        }
        return ids;
    }

    /**
     * An out-of-range model index, such as 5 with 3 model columns, is treated as Object.class.
     */
    private Class<?> getColumnClass(ULCTableColumn column) {
        final int modelIndex = column.getModelIndex();
        return (modelIndex >= 0 && modelIndex < model.getColumnCount()) ? model.getColumnClass(modelIndex) : Object.class;
    }

    /**
     * @return the renderer of a column whose model column holds icons, else null
     */
    public ITableCellRenderer getIconRenderer(ULCTableColumn column) {
        // isAssignableFrom also counts columns of ULCIcon subclasses as icon columns.
        return ULCIcon.class.isAssignableFrom(getColumnClass(column)) ? getCellRenderer(column) : null;
    }

    /**
     * @return the renderer of a column whose model column holds colors, else null
     */
    public ITableCellRenderer getColorRenderer(ULCTableColumn column) {
        return Color.class.isAssignableFrom(getColumnClass(column)) ? getCellRenderer(column) : null;
    }

    /**
     * @return the renderer of a column rendered by a progress bar, else null
     */
    public ITableCellRenderer getProgressBarRenderer(ULCTableColumn column) {
        // Decided by the renderer's type, not by the column class as for icon and color columns.
        final ITableCellRenderer renderer = getCellRenderer(column);
        return (renderer instanceof ULCProgressBar) ? renderer : null;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = setStateUI(STRINGS[12], this.dragEnabled, dragEnabled);
    }

    public void setTransferHandler(TransferHandler handler) {
        // Null restores the default handler; the adapter records the source and target actions the
        // handler reports for this table at the time of the call.
        final TransferHandler newHandler = (handler == null) ? createDefaultTransferHandler() : handler;
        this.transferHandler = newHandler;
        transferHandlerAdapter = new ULCTransferHandlerAdapter(newHandler.getSourceActions(this), newHandler.getTargetActions(this));
        setStateUI(STRINGS[13], transferHandlerAdapter);
    }

    /**
     * Subclasses can return a handler that accepts drops; the default one refuses every import.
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
        return DnDTableData.fromAnything(anything);
    }

    @Override
    public IDnDData restoreDnDTargetData(Anything anything) {
        return DnDTableData.fromAnything(anything);
    }

    /**
     * Ignored without a sorter, since there is nothing to apply the sorting states to.
     */
    protected void updateSortingStates(List<SortingState> sortingStates) {
        if (rowSorter != null) {
            rowSorter.setSortingStates(sortingStates);
        }
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCTableDispatcher();
    }

    /**
     * Each final method delegates to the overridable table method of the same name, so subclasses
     * change behaviour in the table rather than here.
     */
    protected class ULCTableDispatcher extends ULCComponentDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCTableDispatcher() {
            super();
        }

        public final void updateSortingStates(List<SortingState> sortingStates) {
            ULCTable.this.updateSortingStates(sortingStates);
        }

        public final void requestCellRendererComponents(int[] rows, List<ULCTableColumn> columns) {
            ULCTable.this.requestCellRendererComponents(rows, columns);
        }

        public final void requestCellEditorComponents(int[] rows, List<ULCTableColumn> columns) {
            ULCTable.this.requestCellEditorComponents(rows, columns);
        }
    }

    /** Shifts the selection with the rows inserted or deleted, as ULCList does; with a row sorter its decorator does. */
    private class SelectionUpdatingModelListener implements ITableModelListener {

        private static final long serialVersionUID = 1L;

        /**
         * With a sorter the decorator handles row changes, so the selection is left alone;
         * inserting rows 3 to 5 shifts selected indices from 3 on by 3, and other events change
         * nothing.
         */
        public void tableChanged(TableModelEvent e) {
            if (rowSorter != null) {
                return;
            }
            if (e.isRowsInsertedEvent()) {
                selectionModel.insertIndexInterval(e.getFirstRow(), e.getLastRow() - e.getFirstRow() + 1, true);
            } else if (e.isRowsDeletedEvent()) {
                selectionModel.removeIndexInterval(e.getFirstRow(), e.getLastRow());
            }
        }
    }

    /**
     * Default handler for a table: it offers no target actions, accepts no drop and does nothing
     * after an export.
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
