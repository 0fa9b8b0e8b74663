/*
 * Bridges a server-driven table to a Swing JTable: the model adapter and column model are
 * injected, and server table events are forwarded to per-cell renderer and editor component
 * caches. Those caches are filled by setCellRendererComponents, setCellEditorComponents and
 * setHeaderRendererComponents and are flushed when columns request it or the model is replaced.
 * Initialization must run preInitializeState before postInitializeState. The first creates the
 * interaction monitor and caches and disables automatic column creation; the second wires
 * selection models, the action handler and the stop-editing focus handler. Drag and drop is built
 * by setTransferHandler from overridable factory methods, and the inner listeners read the table's
 * selection to build text data and drag images.
 */
package com.solvozo.base.client;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.solvozo.base.client.dnd.AbstractDragGestureListener;
import com.solvozo.base.client.dnd.AbstractDragSourceListener;
import com.solvozo.base.client.dnd.AbstractDropTargetListener;
import com.solvozo.base.client.dnd.AbstractResetableIterator;
import com.solvozo.base.client.dnd.DefaultDragGestureRecognizer;
import com.solvozo.base.client.dnd.DefaultDragSourceListener;
import com.solvozo.base.client.dnd.DnDTableData;
import com.solvozo.base.client.dnd.DnDUtilities;
import com.solvozo.base.client.dnd.DragImage;
import com.solvozo.base.client.dnd.IDnDData;
import com.solvozo.base.client.dnd.UITransferHandlerAdapter;
import com.solvozo.base.client.tabletree.TableTreeCellRenderer;
import com.solvozo.base.shared.SortingState;

import java.applet.Applet;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeCellRenderer;

/**
 * Registered as the server listener on whichever model adapter setModel installs, so
 * serverTableChanged runs for every server-side model change.
 */
public abstract class UIAbstractTable extends UIComponent implements IServerTableModelListener {

  /**
   * Installed as a JTable default renderer by addDefaultRenderer for server-side classes; it
   * delegates to the basic table's per-cell value renderer.
   */
  public static final TableCellRenderer SERVER_SIDE_RENDERER = new NullTableCellRenderer();

  /**
   * Installed by addDefaultEditor for server-side classes; it never reports a cell as editable, so
   * JTable starts no local editor for those types.
   */
  public static final TableCellEditor SERVER_SIDE_EDITOR = new NullTableCellEditor();

  /**
   * Row key under which header renderer components are stored in the header cache; it also serves
   * as the row in the header invalidation event.
   */
  public static final int HEADER_ROW = -1;

  protected UITableHeader fTableHeader;

  protected DragGestureRecognizer fDragGestureRecognizer;

  @Deprecated
  protected UITableModelAdapter fTableModelAdapter;

  @Deprecated
  protected UserInteractionMonitor fUserInteractionMonitor;

  @Deprecated
  protected UITableColumnModel fColumnModel;

  @Deprecated
  private TableCache cellRendererComponentCache;

  @Deprecated
  private TableCache cellEditorComponentCache;

  @Deprecated
  private TableCache headerRendererComponentCache;

  /**
   * Kept apart from the JTable flag so that TableDragGestureListener.isDragEnabled can read it.
   */
  private boolean dragEnabled;

  private UITransferHandlerAdapter transferHandlerAdapter;

  /**
   * Created in postInitializeState and released in dispose; it ends cell editing when focus leaves
   * the table for another part of the same window.
   */
  private StopCellEditorHandler stopCellEditorHandler;

  /**
   * A TableModelListener to cancel any visual editor while rows are removed.
   */
  private TableModelListener tableModelEditingCanceller;

  /**
   * Only stored and returned here; setting it triggers a relayout just when the table sits
   * directly in a JViewport.
   */
  protected boolean fFillsViewportHeight;

  /**
   * Starts as an empty list; setSortingStates replaces the reference and rejects null.
   */
  protected List<SortingState> fSortingStates = Arrays.asList(SortingState.SORTING_STATE_EMPTY_ARRAY);

  private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  /**
   * Each character is XORed with one of five masks picked by its index modulo 5, and the result is
   * interned so equal keys share one instance.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 95;
          break;
        case 1:
          mask = 76;
          break;
        case 2:
          mask = 124;
          break;
        case 3:
          mask = 29;
          break;
        default:
          mask = 31;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Column-specific events are rewritten so that their column field carries the column oid of each
   * view column showing that model column. Because an insert or delete shifts every row below it,
   * every column then also gets an UPDATE for the shifted range. For example, inserting rows 3 to
   * 4 into a table that now has 10 rows marks rows 5 to 9 as changed in each column. The header
   * cache is not notified here.
   */
  @Override
  public void serverTableChanged(TableModelEvent event) {
    // A view column can map to the changed model column more than once, so each match produces its
    // own rewritten event.
    if (event.getColumn() != TableModelEvent.ALL_COLUMNS) {
      // forward the change to every view column that shows the changed model column
      for (int i = 0; i < getTable().getColumnModel().getColumnCount(); i++) {
        if (getTable().getColumnModel().getColumn(i).getModelIndex() == event.getColumn()) {
          TableModelEvent newEvent =
              new TableModelEvent((TableModel) event.getSource(), event.getFirstRow(), event.getLastRow(),
                  getColumnOid(i), event.getType());
          cellRendererComponentCache.serverTableChanged(newEvent);
          cellEditorComponentCache.serverTableChanged(newEvent);
        }
      }
    } else {
      cellRendererComponentCache.serverTableChanged(event);
      cellEditorComponentCache.serverTableChanged(event);
    }
    // After an insert the range runs from the row following the new block to the current last row.
    if (event.getType() == TableModelEvent.INSERT) {
      for (int i = 0; i < getTable().getColumnModel().getColumnCount(); i++) {
        TableModelEvent newEvent =
            new TableModelEvent((TableModel) event.getSource(), event.getLastRow() + 1,
                fTableModelAdapter.getRowCount() - 1, getColumnOid(i), TableModelEvent.UPDATE);
        cellRendererComponentCache.serverTableChanged(newEvent);
        cellEditorComponentCache.serverTableChanged(newEvent);
      }
    }
    // After a delete the range starts at the first removed index, which now holds the row that
    // used to follow the block, and runs to the end.
    if (event.getType() == TableModelEvent.DELETE) {
      for (int i = 0; i < getTable().getColumnModel().getColumnCount(); i++) {
        TableModelEvent newEvent =
            new TableModelEvent((TableModel) event.getSource(), event.getFirstRow(),
                fTableModelAdapter.getRowCount() - 1, getColumnOid(i), TableModelEvent.UPDATE);
        cellRendererComponentCache.serverTableChanged(newEvent);
        cellEditorComponentCache.serverTableChanged(newEvent);
      }
    }
  }

  public int getColumnOid(int viewIndex) {
    return getColumnModel().getColumnOid(viewIndex);
  }

  public UITableColumn getUITableColumn(int viewIndex) {
    return getColumnModel().getTableColumn(viewIndex);
  }

  /**
   * Each oid is resolved through the session registry, and the list keeps the order of the oid
   * array.
   */
  protected List<UITableColumn> getTableColumns(int[] columnOids) {
    List<UITableColumn> uiTableColumns = new ArrayList<UITableColumn>();
    for (int oid : columnOids) {
      UITableColumn column = (UITableColumn) getSession().getRegistry().find(oid);
      uiTableColumns.add(column);
    }
    return uiTableColumns;
  }

  /**
   * The caches must exist before any model or server event arrives, because serverTableChanged and
   * setModel use them unconditionally.
   */
  @Override
  protected void preInitializeState() {
    super.preInitializeState();
    fUserInteractionMonitor = createUserInteractionMonitor();
    cellRendererComponentCache = createCellRendererComponentCache();
    cellEditorComponentCache = createCellEditorComponentCache();
    headerRendererComponentCache = createHeaderRendererComponentCache();
    // deregister because we register our own listener
    getTable().setDropTarget(null);
    // Columns come only from the injected column model; without this flag, JTable.setModel in
    // setModel would rebuild the columns from the adapter.
    getTable().setAutoCreateColumnsFromModel(false);
  }

  protected UserInteractionMonitor createUserInteractionMonitor() {
    return new UserInteractionMonitor();
  }

  /**
   * Each cache is constructed with a fixed key taken from the STRINGS table; subclasses can
   * override these factories to supply other caches.
   */
  protected TableCache createCellRendererComponentCache() {
    return new TableCache(STRINGS[2]);
  }

  protected TableCache createCellEditorComponentCache() {
    return new TableCache(STRINGS[0]);
  }

  protected TableCache createHeaderRendererComponentCache() {
    return new TableCache(STRINGS[4]);
  }

  /**
   * Fails fast on null, so fSortingStates is never null.
   */
  public void setSortingStates(final List<SortingState> sortingStates) {
    AssertUtilities.assertNotNull(sortingStates, STRINGS[5]);
    fSortingStates = sortingStates;
  }

  /**
   * The casts below require the table's row and column selection models to be UIListSelectionModel
   * instances, or a ClassCastException is thrown.
   */
  @Override
  protected void postInitializeState() {
    super.postInitializeState();
    // Sets the selection anchor to row 0 so that keyboard range selection has a starting point
    // before the user clicks.
    getTable().getSelectionModel().setAnchorSelectionIndex(0);
    final IActionMouseListener actionListener = createActionHandler();
    getTable().addMouseListener(actionListener);
    // The same handler serves both mouse clicks and the Enter key while the table has focus.
    getTable().registerKeyboardAction(actionListener, null, ComponentActionAdapter.enterKeyStroke, JTable.WHEN_FOCUSED);

    getUserInteractionMonitor().addUserInteractionListener((UIListSelectionModel) getTable().getSelectionModel());
    getUserInteractionMonitor().addUserInteractionListener(
        (UIListSelectionModel) getTable().getColumnModel().getSelectionModel());
    // The column model is resolved through the registry from its basic Swing model, so the
    // listener added is the registered UI wrapper.
    UITableColumnModel columnModel =
        (UITableColumnModel) getSession().getRegistry().findByBasicObject(getColumnModel().getBasicTableColumnModel());
    getUserInteractionMonitor().addUserInteractionListener(columnModel);

    stopCellEditorHandler = new StopCellEditorHandler(getTable());
    stopCellEditorHandler.install();

    getUserInteractionMonitor().addMonitoredComponent(getTable());
  }

  protected IActionMouseListener createActionHandler() {
    return new TableActionHandler();
  }

  /**
   * The handler exists only after postInitializeState, which must therefore have run before
   * disposal.
   */
  @Override
  public void dispose() {
    super.dispose();
    stopCellEditorHandler.dispose();
  }

  public UITableModelAdapter getModel() {
    return fTableModelAdapter;
  }

  public UITableColumnModel getColumnModel() {
    return fColumnModel;
  }

  protected UserInteractionMonitor getUserInteractionMonitor() {
    return fUserInteractionMonitor;
  }

  protected TableCache getHeaderRendererComponentCache() {
    return headerRendererComponentCache;
  }

  protected TableCache getCellRendererComponentCache() {
    return cellRendererComponentCache;
  }

  protected TableCache getCellEditorComponentCache() {
    return cellEditorComponentCache;
  }

  protected DragGestureRecognizer getDragGestureRecognizer() {
    return fDragGestureRecognizer;
  }

  /**
   * The Swing component is the basic object, so every table operation in this class goes through
   * this cast.
   */
  public JTable getTable() {
    return (JTable) getBasicObject();
  }

  public void scrollCellToVisible(int rowIndex, int columnIndex) {
    // Spacing is included so that grid lines around the cell also scroll into view.
    Rectangle cellRect = getTable().getCellRect(rowIndex, columnIndex, true);
    if (cellRect != null) {
      getTable().scrollRectToVisible(cellRect);
    }
  }

  public void setColumnModel(UITableColumnModel columnModel) {
    AssertUtilities.assertNotNull(columnModel, STRINGS[1]);
    fColumnModel = columnModel;
  }

  private void repaintTableAndHeader() {
    getTable().revalidate();
    getTable().repaint();

    if (fTableHeader != null) {
      ((JComponent) fTableHeader.getBasicComponent()).revalidate();
      fTableHeader.getBasicComponent().repaint();
    }
  }

  /**
   * The editor cache is flushed first because cached editors may depend on the old default.
   * Passing null to setDefaultEditor removes the class's default, so a client-side class falls
   * back to JTable's lookup through superclasses.
   */
  public void addDefaultEditor(String classValue, boolean isServerSide) {
    invalidateCellEditorCache();
    getTable().setDefaultEditor(ClassUtilities.forName(classValue), isServerSide ? SERVER_SIDE_EDITOR : null);
  }

  /**
   * Follows the same pattern as addDefaultEditor: the renderer cache is flushed, then the
   * server-side renderer is set for the class or its default is removed.
   */
  public void addDefaultRenderer(String classValue, boolean isServerSide) {
    invalidateCellRendererCache();
    getTable().setDefaultRenderer(ClassUtilities.forName(classValue), isServerSide ? SERVER_SIDE_RENDERER : null);
  }

  /**
   * Set the cell renderers for the cells with the given row and column indices.
   *
   * @param rowIndices    the rows, first and last row is given as integers
   * @param columnIndices the corresponding column indices for the cells
   * @param components    a <i>flat</i> list of all components of each 4 different renderer states
   *                      <ol>
   *                      <li>selected and focus</li>
   *                      <li>selected and not focus</li>
   *                      <li>not selected and focus</li>
   *                      <li>not selected and not focus</li>
   *                      </ol>
   */
  public void setCellRendererComponents(int[] rowIndices, int[] columnIndices, List<IRendererComponent> components) {
    // Components are consumed four per cell in row-major order. With rows {2,3} and columns {0,5},
    // cell (2,0) takes items 0 to 3, (2,5) takes 4 to 7, (3,0) takes 8 to 11 and (3,5) takes 12 to
    // 15. The list therefore needs at least 4 × rows × columns entries.
    int compIdx = 0;
    // rowIndices is an inclusive first and last pair, not a list of rows.
    for (int r = rowIndices[0]; r <= rowIndices[1]; r++) {
      for (int c = 0; c < columnIndices.length; c++) {
        RendererComponents rc =
            new RendererComponents(new IRendererComponent[] {components.get(compIdx++), components.get(compIdx++),
                components.get(compIdx++), components.get(compIdx++)});
        // The given column indices are used directly as cache keys.
        cellRendererComponentCache.setValueAt(rc, r, columnIndices[c]);
      }
    }
    repaintTableAndHeader();
  }

  /**
   * Set the cell editors for the cells with the given row and column indices.
   *
   * @param rowIndices    the rows, first and last row is given as integers
   * @param columnIndices the corresponding column indices for the cells
   * @param components    a <i>flat</i> list with one editor component for each cell
   */
  public void setCellEditorComponents(int[] rowIndices, int[] columnIndices, List<IEditorComponent> components) {
    // Exactly one editor per cell, taken in the same row-major order. Unlike the renderer setters,
    // this one does not repaint, since editors appear only once editing starts.
    int compIdx = 0;
    for (int r = rowIndices[0]; r <= rowIndices[1]; r++) {
      for (int c = 0; c < columnIndices.length; c++) {
        IEditorComponent component = components.get(compIdx++);
        cellEditorComponentCache.setValueAt(component, r, columnIndices[c]);
      }
    }
  }

  /**
   * Set the header cell renderers for the header cells with the given column indices.
   *
   * @param columnIndices the corresponding column indices for the cells
   * @param components    the corresponding components for the header cells
   */
  public void setHeaderRendererComponents(int[] columnIndices, List<IRendererComponent> components) {
    // The components list is matched to columnIndices by position, so it needs at least as many
    // entries.
    for (int c = 0; c < columnIndices.length; c++) {
      IRendererComponent component = components.get(c);
      headerRendererComponentCache.setValueAt(component, HEADER_ROW, columnIndices[c]);
    }
    repaintTableAndHeader();
  }

  public void setFillsViewportHeight(boolean fillsViewportHeight) {
    fFillsViewportHeight = fillsViewportHeight;
    JTable table = getTable();
    // A relayout is only needed when the table fills a viewport, because that is where the
    // viewport-height setting affects layout.
    if (table.getParent() instanceof JViewport) {
      getTable().revalidate();
      getTable().repaint();
    }
  }

  public boolean getFillsViewportHeight() {
    return fFillsViewportHeight;
  }

  public void setDragEnabled(boolean dragEnabled) {
    this.dragEnabled = dragEnabled;
    getTable().setDragEnabled(dragEnabled);
  }

  public boolean getDragEnabled() {
    return dragEnabled;
  }

  /**
   * The handler has to be stored first, because the factory methods below read it through
   * getTransferHandlerAdapter. The listener chain is built inside out: drag source listener, then
   * gesture listener, then recognizer.
   */
  public void setTransferHandler(UITransferHandlerAdapter handler) {
    transferHandlerAdapter = handler;

    final AbstractDropTargetListener dropTargetListener = createDropTargetListener();
    fDragGestureRecognizer = createDragGestureRecognizer(createDragGestureListener(createDragSourceListener()));

    // Replaces the drop target cleared in preInitializeState with one that routes drops to
    // TableDropTargetListener.
    getTable().setDropTarget(
        new DropTarget(getTable(), transferHandlerAdapter.getTargetActions(), dropTargetListener));
  }

  public UITransferHandlerAdapter getTransferHandlerAdapter() {
    return transferHandlerAdapter;
  }

  /**
   * Focus is moved into the editor only when JTable actually started editing, so keystrokes go to
   * the editor instead of the table.
   */
  public void editCellAt(int rowIndex, int columnIndex) {
    boolean editCell = getTable().editCellAt(rowIndex, columnIndex);
    if (editCell) {
      Component editor = getTable().getEditorComponent();
      editor.requestFocusInWindow();
    }
  }

  protected DragGestureRecognizer createDragGestureRecognizer(AbstractDragGestureListener dragGestureListener) {
    return new DefaultDragGestureRecognizer(DragSource.getDefaultDragSource(), getTable(),
        transferHandlerAdapter.getSourceActions(), dragGestureListener);
  }

  protected AbstractDragGestureListener createDragGestureListener(AbstractDragSourceListener dragSourceListener) {
    return new TableDragGestureListener(dragSourceListener);
  }

  protected AbstractDragSourceListener createDragSourceListener() {
    return new DefaultDragSourceListener(getTransferHandlerAdapter());
  }

  protected AbstractDropTargetListener createDropTargetListener() {
    return new TableDropTargetListener(getTransferHandlerAdapter());
  }

  /**
   * One flagged column is enough; the invalidation clears the flag on every column, so later
   * iterations find it false and the cache is flushed at most once per call.
   */
  protected void invalidateCellRendererCacheIfRequired() {
    for (int i = 0; i < getTable().getColumnCount(); i++) {
      if (getUITableColumn(i).isInvalidateCellRendererCache()) {
        invalidateCellRendererCache();
      }
    }
  }

  protected void invalidateCellEditorCacheIfRequired() {
    for (int i = 0; i < getTable().getColumnCount(); i++) {
      if (getUITableColumn(i).isInvalidateCellEditorCache()) {
        invalidateCellEditorCache();
      }
    }
  }

  protected void invalidateHeaderRendererCacheIfRequired() {
    for (int i = 0; i < getTable().getColumnCount(); i++) {
      if (getUITableColumn(i).isInvalidateHeaderRendererCache()) {
        invalidateHeaderRendererCache();
      }
    }
  }

  /**
   * A TableModelEvent built from the source alone covers all rows and all columns, so the whole
   * cache is treated as changed.
   */
  protected void invalidateCellRendererCache() {
    cellRendererComponentCache.serverTableChanged(new TableModelEvent(getTable().getModel()));
    for (int i = 0; i < getTable().getColumnCount(); i++) {
      getUITableColumn(i).setInvalidateCellRendererCache(false);
    }
  }

  protected void invalidateCellEditorCache() {
    cellEditorComponentCache.serverTableChanged(new TableModelEvent(getTable().getModel()));
    for (int i = 0; i < getTable().getColumnCount(); i++) {
      getUITableColumn(i).setInvalidateCellEditorCache(false);
    }
  }

  /**
   * The single-row event with row HEADER_ROW limits the change to header entries.
   */
  public void invalidateHeaderRendererCache() {
    headerRendererComponentCache.serverTableChanged(new TableModelEvent(getTable().getModel(), HEADER_ROW));
    for (int i = 0; i < getTable().getColumnCount(); i++) {
      getUITableColumn(i).setInvalidateHeaderRendererCache(false);
    }
  }

  /**
   * Renders the clicked cell so its component can be looked up in the registry; if that component
   * has its own popup menu, it wins over the table's menu.
   */
  @Override
  protected UIPopupMenu getComponentPopupMenu(MouseEvent event) {
    UIPopupMenu result = null;
    final int row = getTable().rowAtPoint(event.getPoint());
    final int column = getTable().columnAtPoint(event.getPoint());
    if (row >= 0 && column >= 0) {
      final TableCellRenderer cellRenderer = getTable().getCellRenderer(row, column);
      final Component component = getTable().prepareRenderer(cellRenderer, row, column);
      UIComponent uiComponent = (UIComponent) getSession().getRegistry().findByBasicObject(component);
      if (uiComponent != null) {
        result = uiComponent.getComponentPopupMenu();
      }
    }
    if (result == null) {
      // Take the popup menu of the Table itself
      result = super.getComponentPopupMenu(event);
    }
    return result;
  }

  /**
   * When the client property keyed by STRINGS[6] is TRUE, any active edit is committed before the
   * popup opens, and discarded if committing fails.
   */
  @Override
  protected void prepareComponentForPopupMenu(UIPopupMenu popupMenu, MouseEvent event) {
    if (getTable().isEditing() && Boolean.TRUE.equals(getTable().getClientProperty(STRINGS[6]))) {
      if (!getTable().getCellEditor().stopCellEditing()) {
        getTable().getCellEditor().cancelCellEditing();
      }
    }
    int row = getTable().rowAtPoint(event.getPoint());
    int column = getTable().columnAtPoint(event.getPoint());

    // Right-clicking inside the current selection keeps it, so the popup acts on all selected
    // rows; right-clicking an unselected row narrows the selection to that row.
    if (row >= 0 && !getTable().isRowSelected(row)) {
      // select the row under the mouse
      getTable().getSelectionModel().setSelectionInterval(row, row);
    } else if (row < 0) {
      getTable().getSelectionModel().clearSelection();
    }

    if (column >= 0 && !getTable().isColumnSelected(column)) {
      // select the column under the mouse
      getTable().getColumnModel().getSelectionModel().setSelectionInterval(column, column);
    } else if (column < 0) {
      getTable().getColumnModel().getSelectionModel().clearSelection();
    }
  }

  /**
   * Reinstalling the same adapter is a no-op. Otherwise every cache is cleared, because cached
   * components belong to the old model's cells.
   */
  public void setModel(UITableModelAdapter model) {
    AssertUtilities.assertNotNull(model, STRINGS[3]);
    if (fTableModelAdapter == model) {
      return;
    }
    headerRendererComponentCache.clear();
    cellEditorComponentCache.clear();
    cellRendererComponentCache.clear();
    // Both listeners are moved off the previous adapter so that it no longer notifies this table.
    if (fTableModelAdapter != null) {
      fTableModelAdapter.removeServerTableModelListener(this);
      fTableModelAdapter.removeTableModelListener(tableModelEditingCanceller);
    }
    fTableModelAdapter = model;
    fTableModelAdapter.addServerTableModelListener(this);
    // The canceller is created once and reused on every later model.
    if (tableModelEditingCanceller == null) {
      tableModelEditingCanceller = createTableModelEditingCanceller();
    }
    fTableModelAdapter.addTableModelListener(tableModelEditingCanceller);
    // The Swing model is swapped last, so the caches and listeners are ready for the events JTable
    // fires when the model changes.
    getTable().setModel(fTableModelAdapter);
  }

  /**
   * Creates a TableModelListener to cancel visual cell editing while rows are removed.
   *
   * @return a TableModelListener to cancel visual cell editing while rows are removed.
   */
  protected TableModelListener createTableModelEditingCanceller() {
    return new CellEditingCanceller(getTable());
  }

  /**
   * Runs the component's action on a click or the Enter key only when a non-editing interaction
   * happens on a selected cell.
   */
  private class TableActionHandler extends ComponentActionAdapter<UIAbstractTable> {

    TableActionHandler() {
      super(UIAbstractTable.this);
    }

    @Override
    boolean acceptsMouse(MouseEvent e) {
      int row = getTable().rowAtPoint(e.getPoint());
      int column = getTable().columnAtPoint(e.getPoint());
      // A click on a selected cell that is editable is left to JTable so that it can start
      // editing.
      return getTable().isCellSelected(row, column) && !getTable().isCellEditable(row, column);
    }

    @Override
    boolean acceptsEvent(ActionEvent actionEvent) {
      // getSelectedRow and getSelectedColumn return the lowest selected index, or -1 when nothing
      // is selected.
      int row = getTable().getSelectedRow();
      int column = getTable().getSelectedColumn();
      return getTable().isCellSelected(row, column) && !getTable().isEditing();
    }

    @Override
    void afterAction() {
      if (getTable().getCellEditor() != null) {
        getTable().getCellEditor().stopCellEditing();
      }
    }
  }

  /**
   * Yields, for each visible selected cell, its renderer component sized to the cell rectangle, so
   * that a drag image can be composed in table coordinates.
   */
  public class TableCellRendererComponentIterator extends AbstractResetableIterator {
    public TableCellRendererComponentIterator() {
      super(getCellsForDragImage(UIAbstractTable.this.getTable()));
    }

    @Override
    protected Object calculateResult(Object dataObject) {
      Cell cell = (Cell) dataObject;
      int row = cell.getRow();
      int col = cell.getColumn();
      TableCellRenderer tcr = getTable().getCellRenderer(row, col);
      Object value = getTable().getValueAt(row, col);
      // The cell is rendered as selected without focus, which makes the drag image look like the
      // current selection.
      Component dragComponent = tcr.getTableCellRendererComponent(getTable(), value, true, false, row, col);
      dragComponent.setBounds(getTable().getCellRect(row, col, true));
      return dragComponent;

    }
  }

  public class TableDragGestureListener extends AbstractDragGestureListener {
    public TableDragGestureListener(AbstractDragSourceListener dragSourceListener) {
      super(dragSourceListener, UIAbstractTable.this.getSession());
    }

    /**
     * Builds a text form of the selection: tab-separated within a row and newline-separated
     * between rows. For cells (0,0)="a", (0,1)="b" and (1,0)="c" the result is "a\tb\nc". The row
     * and column arrays passed along are the raw selection, not the adjusted cells.
     */
    @Override
    protected IDnDData createDragData() {
      final int[] selectedRows = getTable().getSelectedRows();
      final int[] selectedColumns = getTable().getSelectedColumns();
      final StringBuilder sb = new StringBuilder();
      // add the value of each cell, tab separated within a row and line separated between rows
      Cell[] cells = getCellsForSelection(getTable());
      int previousRow = -1;
      for (Cell cell : cells) {
        if (sb.length() > 0) {
          if (previousRow != cell.getRow()) {
            sb.append("\n");
          }
        }
        if (previousRow == cell.getRow()) {
          sb.append("\t");
        }
        sb.append(getTable().getValueAt(cell.getRow(), cell.getColumn()));
        previousRow = cell.getRow();
      }
      return new DnDTableData(UIAbstractTable.this, selectedRows, selectedColumns, sb.toString());
    }

    /**
     * When row selection is off, every row counts as selected, and the same applies to columns.
     * Cells whose value the adapter reports as not up to date are left out, so a drag carries only
     * loaded data.
     */
    private Cell[] getCellsForSelection(JTable table) {
      List<Cell> cells = new ArrayList<Cell>();
      int[] selectedRows = table.getSelectedRows();
      int[] selectedColumns = table.getSelectedColumns();
      if (!table.getRowSelectionAllowed()) {
        selectedRows = new int[table.getRowCount()];
        for (int row = 0; row < selectedRows.length; row++) {
          selectedRows[row] = row;
        }
      }
      if (!table.getColumnSelectionAllowed()) {
        selectedColumns = new int[table.getColumnCount()];
        for (int col = 0; col < selectedColumns.length; col++) {
          selectedColumns[col] = col;
        }
      }
      for (int selectedRow : selectedRows) {
        for (int selectedColumn : selectedColumns) {
          if (fTableModelAdapter.isValueUpToDate(selectedRow, selectedColumn)) {
            cells.add(new Cell(selectedRow, selectedColumn));
          }
        }
      }
      return cells.toArray(new Cell[cells.size()]);
    }

    @Override
    protected DragImage createDragImage(Point dragOrigin) {
      return DnDUtilities.createDragImage(dragOrigin, new TableCellRendererComponentIterator());
    }

    @Override
    public boolean isDragEnabled() {
      return getDragEnabled();
    }

    /**
     * A drag may begin only on an actual cell; rowAtPoint and columnAtPoint return -1 outside the
     * cells.
     */
    @Override
    public boolean isDragPossibleAt(Point mouseDownPoint) {
      final int row = getTable().rowAtPoint(mouseDownPoint);
      final int column = getTable().columnAtPoint(mouseDownPoint);
      return (row > -1 && column > -1);
    }

    @Override
    public boolean isInSelection(Point mouseDownPoint) {
      final int row = getTable().rowAtPoint(mouseDownPoint);
      final int column = getTable().columnAtPoint(mouseDownPoint);
      return (row > -1 && column > -1 && getTable().isCellSelected(row, column));
    }

  }

  /**
   * While a drag hovers, the table's selection models are swapped for private copies seeded with
   * the saved selection. The cell under the cursor can then be highlighted without changing the
   * real selection, and the originals are put back on exit or drop.
   */
  public class TableDropTargetListener extends AbstractDropTargetListener {
    private ListSelectionModel savedSelectionModel;
    private ListSelectionModel savedColumnSelectionModel;
    private int[] savedRows = RowCache.EMPTY_INT_ARRAY;
    private int[] savedColumns = RowCache.EMPTY_INT_ARRAY;
    private ListSelectionModel rowSelectionModel;
    private ListSelectionModel columnSelectionModel;
    /**
     * lastRow and lastColumn hold the hover highlight added last; -1 means none.
     */
    private int lastRow = -1;
    private int lastColumn = -1;

    public TableDropTargetListener(UITransferHandlerAdapter handler) {
      super(handler);
    }

    @Override
    protected void saveComponentState(Component component) {
      savedSelectionModel = getTable().getSelectionModel();
      savedColumnSelectionModel = getTable().getColumnModel().getSelectionModel();
      savedRows = getTable().getSelectedRows();
      savedColumns = getTable().getSelectedColumns();
      applySelection();
    }

    @Override
    protected void restoreComponentState(Component component) {
      restoreSelectionModels();
      lastColumn = lastRow = -1;
    }

    @Override
    protected void restoreComponentStateForDrop(Component component) {
      restoreComponentState(component);
    }

    /**
     * Removes the previous hover row and column unless they were already part of the saved
     * selection, then adds the new ones. Moving from row 4 to row 6 with saved rows {4} keeps row
     * 4 selected and adds row 6.
     */
    @Override
    protected void updateInsertionLocation(Component component, Point point) {
      final int row = getTable().rowAtPoint(point);
      final int column = getTable().columnAtPoint(point);

      if (row == lastRow && column == lastColumn) {
        lastRow = row;
        lastColumn = column;
        return;
      }
      if (lastRow > -1 && !containsIndex(savedRows, lastRow)) {
        getTable().removeRowSelectionInterval(lastRow, lastRow);
      }
      if (lastColumn > -1 && !containsIndex(savedColumns, lastColumn)) {
        getTable().removeColumnSelectionInterval(lastColumn, lastColumn);
      }
      if (row > -1) {
        getTable().getSelectionModel().addSelectionInterval(row, row);
      }
      if (column > -1) {
        getTable().getColumnModel().getSelectionModel().addSelectionInterval(column, column);
      }
      lastRow = row;
      lastColumn = column;
    }

    @Override
    protected IDnDData createDropData(DropTargetDropEvent event) {
      final Point p = event.getLocation();
      final int column = getTable().columnAtPoint(p);
      final int row = getTable().rowAtPoint(p);
      // Reads the model value at the drop point; the data's text is null when that value is null.
      final Object value = getTable().getModel().getValueAt(row, column);

      return new DnDTableData(UIAbstractTable.this, new int[] {
          row
      }, new int[] {
          column
      }, value != null ? value.toString() : null);
    }

    /**
     * The private models are created once per listener and cleared on each drag. When cell
     * selection is enabled they allow a single selection, so each addSelectionInterval replaces
     * the previous index.
     */
    private void applySelection() {
      if (rowSelectionModel == null) {
        rowSelectionModel = new DefaultListSelectionModel();
        rowSelectionModel.setSelectionMode(getTable().getCellSelectionEnabled() ? ListSelectionModel.SINGLE_SELECTION
            : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      }
      rowSelectionModel.clearSelection();
      for (int i = 0; i < savedRows.length; i++) {
        rowSelectionModel.addSelectionInterval(savedRows[i], savedRows[i]);
      }
      if (columnSelectionModel == null) {
        columnSelectionModel = new DefaultListSelectionModel();
        columnSelectionModel.setSelectionMode(getTable().getCellSelectionEnabled() ? ListSelectionModel.SINGLE_SELECTION
            : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      }
      columnSelectionModel.clearSelection();
      for (int i = 0; i < savedColumns.length; i++) {
        columnSelectionModel.addSelectionInterval(savedColumns[i], savedColumns[i]);
      }
      getTable().setSelectionModel(rowSelectionModel);
      getTable().getColumnModel().setSelectionModel(columnSelectionModel);
    }

    private void restoreSelectionModels() {
      getTable().setSelectionModel(savedSelectionModel);
      getTable().getColumnModel().setSelectionModel(savedColumnSelectionModel);
    }

    private boolean containsIndex(int[] selectedIndices, int row) {
      for (int i = 0; i < selectedIndices.length; i++) {
        if (selectedIndices[i] == row) {
          return true;
        }
      }
      return false;
    }

  }

  /**
   * Asks the basic table for the real value renderer of the cell; for any other JTable it returns
   * null.
   */
  protected static class NullTableCellRenderer implements TableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row,
                                                   int col) {
      if (!(table instanceof UITable.BasicTable)) {
        return null;
      }
      UITable.BasicTable uiTable = (UITable.BasicTable) table;
      TableCellRenderer valueCellRenderer = uiTable.getValueCellRenderer(row, col);
      return valueCellRenderer.getTableCellRendererComponent(uiTable, value, selected, focus, row, col);
    }
  }

  /**
   * Keeps JTable from editing server-side cells locally: no component, no value, never editable,
   * and listener calls are ignored.
   */
  protected static class NullTableCellEditor implements TableCellEditor {
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      return null;
    }

    @Override
    public void addCellEditorListener(CellEditorListener eventListener) {

    }

    @Override
    public void cancelCellEditing() {

    }

    @Override
    public Object getCellEditorValue() {
      return null;
    }

    @Override
    public boolean isCellEditable(EventObject eventObject) {
      return false;
    }

    @Override
    public void removeCellEditorListener(CellEditorListener eventListener) {

    }

    @Override
    public boolean shouldSelectCell(EventObject eventObject) {
      return false;
    }

    @Override
    public boolean stopCellEditing() {
      return false;
    }
  }

  /**
   * Holds the four state-specific components set by setCellRendererComponents and picks one for
   * each paint call.
   */
  protected static class RendererComponents implements IRendererComponent, TableCellRenderer {
    private final IRendererComponent[] components;

    public RendererComponents(IRendererComponent[] components) {
      this.components = components;
    }

    @Override
    public TableCellRenderer getTableCellRenderer() {
      return this;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row,
                                                   int col) {
      // one component per combination of selection and focus state
      IRendererComponent component;
      // The index order matches the documented list: selected with focus, selected without focus,
      // unselected with focus, unselected without focus.
      if (selected) {
        component = focus ? components[0] : components[1];
      } else {
        component = focus ? components[2] : components[3];
      }
      return component.getTableCellRenderer().getTableCellRendererComponent(table, value, selected, focus, row, col);
    }

    @Override
    public TreeCellRenderer getTreeCellRenderer() {
      return null;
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

  /**
   * Limits the drag image to cells inside the visible rectangle. A corner that misses every row or
   * column falls back to the first or last index; with 5 rows in a taller viewport the bottom
   * corner is below all rows, so maxRow becomes 4.
   */
  protected static Cell[] getCellsForDragImage(JTable table) {
    final List<Cell> cells = new ArrayList<Cell>();
    final Rectangle visibleRect = table.getVisibleRect();
    final Point topLeft = new Point(visibleRect.x, visibleRect.y);
    Point bottomRight = new Point(visibleRect.x + visibleRect.width - 1, visibleRect.y + visibleRect.height - 1);

    int minRow = table.rowAtPoint(topLeft);
    if (minRow == -1) {
      minRow = 0;
    }

    int maxRow = table.rowAtPoint(bottomRight);
    if (maxRow == -1) {
      maxRow = table.getRowCount() - 1;
    }

    int minCol = table.columnAtPoint(topLeft);
    if (minCol == -1) {
      minCol = 0;
    }

    int maxCol = table.columnAtPoint(bottomRight);
    if (maxCol == -1) {
      maxCol = table.getColumnCount() - 1;
    }

    // When neither row nor column selection is allowed, JTable reports no cell as selected, so
    // every visible cell is used instead.
    boolean cellSelectionOnly = !table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed();

    for (int row = minRow; row <= maxRow; row++) {
      for (int col = minCol; col <= maxCol; col++) {
        if (cellSelectionOnly || table.isCellSelected(row, col)) {
          cells.add(new Cell(row, col));
        }
      }
    }

    return cells.toArray(Cell.EMPTY_CELL_ARRAY);
  }

  /**
   * An immutable row and column pair in view coordinates.
   */
  protected static class Cell {
    public static final Cell[] EMPTY_CELL_ARRAY = new Cell[0];

    private final int row;
    private final int column;

    public Cell(int rowIndex, int columnIndex) {
      row = rowIndex;
      column = columnIndex;
    }

    public int getColumn() {
      return column;
    }

    public int getRow() {
      return row;
    }
  }

  protected static class StopCellEditorHandler extends AbstractStopCellEditorHandler {

    private final JTable table;

    private static final String[] PROPERTY_KEYS = {
        decodeKey(""), decodeKey("")
    };

    /**
     * Uses the same XOR scheme as decode, with its own set of five masks.
     */
    private static String decodeKey(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 5) {
          case 0:
            mask = 80;
            break;
          case 1:
            mask = 47;
            break;
          case 2:
            mask = 106;
            break;
          case 3:
            mask = 121;
            break;
          default:
            mask = 36;
            break;
        }
        chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
    }

    public StopCellEditorHandler(JTable table) {
      this.table = table;
    }

    /**
     * The event source is cast to KeyboardFocusManager, so this listener must be registered with
     * one. The two client properties let callers turn the behavior off.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
      Object skipIfTrue = table.getClientProperty(PROPERTY_KEYS[0]);
      Object skipIfFalse = table.getClientProperty(PROPERTY_KEYS[1]);

      if (!table.isEditing() || Boolean.TRUE.equals(skipIfTrue) || Boolean.FALSE.equals(skipIfFalse)) {
        return;
      }

      KeyboardFocusManager keyboardFocusManager = (KeyboardFocusManager) e.getSource();
      Component focusOwner = keyboardFocusManager.getPermanentFocusOwner();

      // Walk up from the focus owner; editing stops once the table's own top-level container is reached without passing the table.
      while (focusOwner != null) {
        if (focusOwner == table) {
          return;
        }

        // A Window, or an Applet with no parent, marks the top of the hierarchy. Editing stops
        // only if that top is the table's own root; focus moving into another window, such as a
        // dialog, leaves the edit open.
        if (focusOwner instanceof Window || (focusOwner instanceof Applet && focusOwner.getParent() == null)) {
          // A failed stop, such as invalid input, falls back to cancelling so that the editor does
          // not stay open after focus has left.
          if (focusOwner == SwingUtilities.getRoot(table) && ! table.getCellEditor().stopCellEditing()) {
            table.getCellEditor().cancelCellEditing();
          }
          return;
        }

        focusOwner = focusOwner.getParent();
      }
    }
  }

  /**
   * A TableModelListener to cancel any visual editor while rows are removed.
   */
  static class CellEditingCanceller implements TableModelListener {
    private final JTable table;

    CellEditingCanceller(JTable table) {
      this.table = table;
    }

    /**
     * Cancels only when the edited row lies inside the deleted range. Deleting rows 2 to 4 while
     * editing row 3 cancels; editing row 5 does not. editingCanceled removes the editor without
     * writing its value back.
     */
    @Override
    public void tableChanged(TableModelEvent tableModelEvent) {
      final int editingRow = table.getEditingRow();
      if (editingRow > -1 && tableModelEvent.getType() == TableModelEvent.DELETE
          && tableModelEvent.getFirstRow() <= editingRow && editingRow <= tableModelEvent.getLastRow()) {
        table.editingCanceled(new ChangeEvent(this));
      }
    }
  }

}
