/*
 * A client-side table widget that wraps a Swing JTable subclass and fills in cell values, cell
 * renderers, editors and header renderers lazily from the server. Painting registers the inner
 * table with the session as a pending-requests owner. Its addPendingRequests computes the visible
 * rows and columns plus a buffer and has processRange request whatever the model and the renderer,
 * header and editor caches report as invalid. Until that data arrives, getCellRenderer,
 * getCellEditor and getHeaderRenderer return placeholder pending components. Sort state is kept in
 * two fields that the header renderer reads to draw an ascending or descending icon, and print
 * calls delegate to JTable printing, either logging failures or reporting the outcome through
 * invokeULC.
 */
package com.solvozo.base.client;

import com.valnevo.common.ThrowableUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.client.dnd.DefaultDragGestureRecognizer;
import com.solvozo.base.client.dnd.DnDUtilities;
import com.solvozo.base.shared.SortOrder;
import com.solvozo.base.shared.SortingState;
import com.solvozo.base.shared.printing.PrintMode;
import com.solvozo.base.shared.printing.PrintResult;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import org.jdesktop.jxlayer.JXLayer;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class UITable extends UIAbstractTable {

    /**
     * Used only by the two print overloads without a callback id, to log a PrinterException at
     * INFO level.
     */
    private static final Logger logger = Logger.getLogger(UITable.class);

    /**
     * Three entries built by the static block: indices 0 and 1 are String.format patterns for
     * print-failure log messages, and index 2 is the name passed to invokeULC when reporting a
     * print result.
     */
    private static final String[] STRINGS;

    static {
        // Decodes the string table
        String[] encoded = { "", "", "" };
        // Each entry is decoded on its own, so the key cycle restarts at the first character of
        // every entry.
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key depends only on the character position modulo 5, so the same five keys
                // repeat every five characters; XOR with the same key reverses itself.
                switch (i % 5) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 125;
                        break;
                    case 2:
                        key = 55;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 40;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal decoded strings share a single instance.
            strings[index] = new String(chars).intern();
        }
        STRINGS = strings;
    }

    /**
     * Header renderer installed on every column: it delegates to the table's resolved header
     * renderer and then sets or clears the sort arrow on the resulting label.
     */
    class SortIconHeaderRenderer implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The table argument may be null or a plain JTable; in both cases the outer widget's
            // BasicTable is used instead.
            BasicTable basicTable = getBasicTableOf(table);
            TableCellRenderer headerRenderer = basicTable.getHeaderRenderer(column);
            Component component = headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            TableCellRenderer columnHeaderRenderer = basicTable.getColumnHeaderRenderer(column);
            // A server-side header renderer that already put its own icon on the label keeps that
            // icon, and no sort arrow is drawn over it.
            if (columnHeaderRenderer == SERVER_SIDE_RENDERER && hasSortIcon(component, basicTable)) {
                return component;
            }

            if (component instanceof JLabel) {
                JLabel label = (JLabel) component;
                // fSortColumn holds a model index and column is a view index, so the sort column
                // is converted before comparing. If model column 3 has been dragged to view
                // position 0, only the header at view column 0 gets the arrow.
                if (column != basicTable.convertColumnIndexToView(fSortColumn)) {
                    // Renderer labels are reused across headers, so non-sorted columns must clear
                    // the icon or they would keep a stale arrow.
                    label.setIcon(null);
                    return component;
                }
                // LEADING places the text before the icon, so the arrow appears after the header
                // text.
                label.setHorizontalTextPosition(SwingConstants.LEADING);
                if (SortOrder.ASCENDING == fSortOrder) {
                    label.setIcon(basicTable.getAscendingIcon());
                } else if (SortOrder.DESCENDING == fSortOrder) {
                    label.setIcon(basicTable.getDescendingIcon());
                } else {
                    // Any order other than ascending or descending, including null, shows no
                    // arrow.
                    label.setIcon(null);
                }
            }
            return component;
        }

        /**
         * True only for a JLabel whose icon is non-null and is neither of the two sort icons,
         * compared by identity, which means the icon came from somewhere else.
         */
        private boolean hasSortIcon(Component component, BasicTable basicTable) {
            if (component instanceof JLabel) {
                JLabel label = (JLabel) component;
                Icon icon = label.getIcon();
                if (icon != null && (icon != basicTable.getAscendingIcon()) && (icon != basicTable.getDescendingIcon())) {
                    return true;
                }
            }
            return false;
        }

        BasicTable getBasicTableOf(JTable table) {
            if (table == null) {
                return getBasicTable();
            }
            return table instanceof BasicTable ? (BasicTable) table : getBasicTable();
        }

    }

    /**
     * Keeps the sort-icon renderer on columns added after setColumnModel ran; removals, moves,
     * margin and selection changes need no renderer change.
     */
    class HeaderRendererColumnListener implements TableColumnModelListener {

        @Override
        public void columnAdded(TableColumnModelEvent e) {
            // Takes the last column because DefaultTableColumnModel appends a new column at the
            // end before firing columnAdded.
            currentColumnModel().getColumn(currentColumnModel().getColumnCount() - 1).setHeaderRenderer(new SortIconHeaderRenderer());
        }

        private TableColumnModel currentColumnModel() {
            return getTable().getColumnModel();
        }

        @Override
        public void columnRemoved(TableColumnModelEvent e) {
        }

        @Override
        public void columnMoved(TableColumnModelEvent e) {
        }

        @Override
        public void columnMarginChanged(ChangeEvent e) {
        }

        @Override
        public void columnSelectionChanged(ListSelectionEvent e) {
        }

    }

    
    /**
     * Inner Swing table that holds the placeholder components and sort icons, routes renderer and
     * editor lookups through the server-fed caches, and supports drag-and-drop autoscrolling.
     */
    public class BasicTable extends JTable implements IPendingRequestsOwner, Autoscroll {

        private static final long serialVersionUID = 1L;
        /**
         * Remembered so that removeEditor can unregister exactly the component prepareEditor
         * registered with the interaction monitor.
         */
        private Component currentEditor = null;

        /**
         * Placeholder shared by all cells whose value is stale or whose server renderer has not
         * arrived yet.
         */
        private final IRendererComponent rendererComponent = new PendingCellRendererComponent();
        private final IEditorComponent editorComponent = new PendingCellEditorComponent();

        /**
         * A separate placeholder instance for headers, so header and cell placeholders are not the
         * same component.
         */
        private final IRendererComponent headerRendererComponent = new PendingCellRendererComponent();
        private Icon ascendingIcon;
        private Icon descendingIcon;

        /**
         * Seven entries: indices 0 to 3 are the look-and-feel keys and resource paths for the sort
         * icons, and indices 4 to 6 are the invokeULC names used to request cell renderers, header
         * renderers and editors.
         */
        private static final String[] TABLE_STRINGS;

        static {
            // Decodes the string table
            String[] encoded = { "", "", "", "", "", "", "" };
            String[] strings = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                char[] chars = encoded[index].toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int key;
                    // Same decoding scheme as the outer table, with a different five-key cycle.
                    switch (i % 5) {
                        case 0:
                            key = 92;
                            break;
                        case 1:
                            key = 94;
                            break;
                        case 2:
                            key = 97;
                            break;
                        case 3:
                            key = 4;
                            break;
                        default:
                            key = 113;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                }
                strings[index] = new String(chars).intern();
            }
            TABLE_STRINGS = strings;
        }

        public BasicTable() {
            super();
            initIcons();
        }

        private void initIcons() {
            initAscendingIcon();
            initDescendingIcon();
        }

        /**
         * A look-and-feel icon from UIManager wins, and the bundled resource next to BasicTable is
         * used only when the look and feel defines none.
         */
        private void initAscendingIcon() {
            ascendingIcon = UIManager.getIcon(TABLE_STRINGS[1]);

            if (ascendingIcon == null) {
                ascendingIcon = new ImageIcon(BasicTable.class.getResource(TABLE_STRINGS[0]));
            }
        }

        private void initDescendingIcon() {
            descendingIcon = UIManager.getIcon(TABLE_STRINGS[2]);
            if (descendingIcon == null) {
                descendingIcon = new ImageIcon(BasicTable.class.getResource(TABLE_STRINGS[3]));
            }
        }

        public Icon getAscendingIcon() {
            return ascendingIcon;
        }

        /**
         * Passing null restores the default icon instead of removing the arrow.
         */
        public void setAscendingIcon(Icon ascendingIcon) {
            if (ascendingIcon != null) {
                this.ascendingIcon = ascendingIcon;
            } else {
                initAscendingIcon();
            }
        }

        public Icon getDescendingIcon() {
            return descendingIcon;
        }

        public void setDescendingIcon(Icon descendingIcon) {
            if (descendingIcon != null) {
                this.descendingIcon = descendingIcon;
            } else {
                initDescendingIcon();
            }
        }

        @Override
        public Component prepareEditor(TableCellEditor editor, int row, int column) {
            // The editor component is registered with the user interaction monitor while it is
            // active; removeEditor unregisters the same instance.
            currentEditor = super.prepareEditor(editor, row, column);
            getUserInteractionMonitor().addMonitoredComponent(currentEditor);
            return currentEditor;
        }

        @Override
        public void removeEditor() {
            // The superclass removes the editor first; the remembered reference is then used to
            // unregister it and is cleared so it cannot be unregistered twice.
            super.removeEditor();
            getUserInteractionMonitor().removeMonitoredComponent(currentEditor);
            currentEditor = null;
        }

        @Override
        protected void processMouseEvent(MouseEvent e) {
            // While the drag recognizer is blocking an event, it never reaches JTable's listeners,
            // so a drag gesture does not also change the selection or start editing.
            if (fDragGestureRecognizer instanceof DefaultDragGestureRecognizer && ((DefaultDragGestureRecognizer) fDragGestureRecognizer).isBlockingMouseEvent(e)) {
                return;
            }

            super.processMouseEvent(e);
        }

        @Override
        protected void processMouseMotionEvent(MouseEvent e) {
            if (fDragGestureRecognizer instanceof DefaultDragGestureRecognizer && ((DefaultDragGestureRecognizer) fDragGestureRecognizer).isBlockingMouseEvent(e)) {
                return;
            }

            super.processMouseMotionEvent(e);
        }

        @Override
        protected void configureEnclosingScrollPane() {
            // Replaces JTable's default scroll-pane setup. This runs when the table is added to a
            // parent, and setTableHeader relies on that.
            ScrollPaneDecorator.fixScrollPaneDecorations(UITable.this);
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            // The table stretches to the viewport only when the flag is set and the viewport is
            // taller than the preferred height. With a 400 px viewport and a 250 px preferred
            // height it returns true; with a 200 px viewport it scrolls normally.
            return fFillsViewportHeight && getParent() instanceof JViewport && (((JViewport) getParent()).getHeight() > getPreferredSize().height);
        }

        @Override
        public void paint(Graphics g) {
            // Registration happens on every paint, before drawing, so requests follow what is
            // actually being shown.
            getSession().addPendingRequestsOwner(this);
            super.paint(g);
        }

        @Override
        public void addPendingRequests() {
            // Without a parent or server registration, nothing is requested.
            if (getParent() == null)
                return;

            if (!isRegistered())
                return;

            final Rectangle visibleRect = getVisibleRect();
            final Point topLeftVisibleCorner = new Point(visibleRect.x, visibleRect.y);
            // The minus one keeps the corner point inside the last visible pixel, so rowAtPoint
            // and columnAtPoint hit the last visible cell rather than the one beyond it.
            final Point bottomRightVisibleCorner = new Point(visibleRect.x + visibleRect.width - 1, visibleRect.y + visibleRect.height - 1);

            // The row buffer is one visible page. For example, 300 visible pixels with 20 px rows
            // gives 15, so 15 rows above and 15 below the visible ones are loaded too.
            final int rowBuffer = visibleRect.height / getRowHeight();
            final int startRow = getStartRow(topLeftVisibleCorner, rowBuffer);
            final int endRow = getEndRow(bottomRightVisibleCorner, rowBuffer);
            final int columnBuffer = 1;
            final int startColumn = getStartColumn(topLeftVisibleCorner, columnBuffer);
            final int endColumn = getEndColumn(bottomRightVisibleCorner, columnBuffer);
            load(startRow, endRow, startColumn, endColumn);
        }

        /**
         * Runs the same four checks as load without sending requests, and is true only when none
         * of them finds an invalid entry.
         */
        public boolean isLoaded(int startRow, int endRow, int startColumn, int endColumn) {
            return processRange(false, startRow, endRow, startColumn, endColumn);
        }

        public void load(int startRow, int endRow, int startColumn, int endColumn) {
            processRange(true, startRow, endRow, startColumn, endColumn);
        }

        @Override
        public void setDefaultRenderer(final Class<?> columnClass, TableCellRenderer renderer) {
            super.setDefaultRenderer(columnClass, renderer);
            repaint();
        }

        /**
         * Checks the model values, server cell renderers, server header renderers and server
         * editors for the range in turn. Any invalid entry clears the result, and when load is
         * true it also sends a request for exactly the invalid part.
         */
        private boolean processRange(boolean load, int startRow, int endRow, int startColumn, int endColumn) {
            boolean loaded = true;
            // The caches are invalidated first so that stale entries show up as invalid below.
            invalidateCellEditorCacheIfRequired();
            invalidateCellRendererCacheIfRequired();
            invalidateHeaderRendererCacheIfRequired();
            // View indices are mapped to model indices, stored relative to startColumn. With no
            // columns, startColumn is 0 and endColumn is -1, so the array is empty.
            int[] columns = new int[endColumn - startColumn + 1];
            for (int column = startColumn; column <= endColumn; column++) {
                columns[column - startColumn] = convertColumnIndexToModel(column);
            }
            // Data is requested only when some rows are invalid, and only for the columns the
            // model also reports as invalid.
            int[] invalidRows = UITable.this.getModel().getInvalidRowRange(startRow, endRow, columns);
            columns = UITable.this.getModel().getInvalidColumns(startRow, endRow, columns);
            int inactiveRenderers = 0;
            if (invalidRows.length > 0) {
                loaded = false;
                if (load) {
                    UITable.this.getModel().requestData(invalidRows, columns);
                }
            }
            int[] cellRenderers = new int[endColumn - startColumn + 1];
            for (int column = startColumn; column <= endColumn; column++) {
                // Row 0 is passed because JTable picks a renderer by column alone; the
                // unoverridden lookup is used so the SERVER_SIDE_RENDERER marker is still visible.
                if (getSuperCellRenderer(0, column) == SERVER_SIDE_RENDERER) {
                    // Column oids are packed at the front and then trimmed to the count. Over
                    // columns 2 to 4 where only column 3 is server-side, the buffer is {oid3, 0,
                    // 0} and renderers becomes {oid3}.
                    cellRenderers[inactiveRenderers++] = getColumnOid(column);
                }
            }
            int[] renderers = new int[inactiveRenderers];
            System.arraycopy(cellRenderers, 0, renderers, 0, inactiveRenderers);
            final int[] invalidRenderer = getCellRendererComponentCache().getInvalidRowRange(startRow, endRow, renderers);
            final int[] invalidColRenderer = getCellRendererComponentCache().getInvalidColumns(startRow, endRow, renderers);
            if (invalidRenderer.length > 0) {
                loaded = false;
                if (load) {
                    invokeULC(TABLE_STRINGS[4], new Object[] { invalidRenderer, getTableColumns(invalidColRenderer) });
                }
            }
            inactiveRenderers = 0;
            int[] cellRendererComponents = new int[endColumn - startColumn + 1];
            for (int column = startColumn; column <= endColumn; column++) {
                if (getColumnHeaderRenderer(column) == SERVER_SIDE_RENDERER) {
                    cellRendererComponents[inactiveRenderers++] = getColumnOid(column);
                }
            }
            renderers = new int[inactiveRenderers];
            System.arraycopy(cellRendererComponents, 0, renderers, 0, inactiveRenderers);

            // Headers are not tied to a row, so the header cache is queried with -1 as both row
            // bounds.
            final int[] invalidHeaderRenderer = getHeaderRendererComponentCache().getInvalidColumns(-1, -1, renderers);
            if (invalidHeaderRenderer.length > 0) {
                loaded = false;
                if (load) {
                    invokeULC(TABLE_STRINGS[5], new Object[] { getTableColumns(invalidHeaderRenderer) });
                }
            }
            inactiveRenderers = 0;
            int[] editors = new int[endColumn - startColumn + 1];
            for (int column = startColumn; column <= endColumn; column++) {
                // Editors are collected in the same way, keyed by column oid.
                if (getSuperCellEditor(0, column) == SERVER_SIDE_EDITOR) {
                    editors[inactiveRenderers++] = getColumnOid(column);
                }
            }
            renderers = new int[inactiveRenderers];
            System.arraycopy(editors, 0, renderers, 0, inactiveRenderers);
            final int[] invalidEditor = getCellEditorComponentCache().getInvalidRowRange(startRow, endRow, renderers);
            final int[] invalidEditorCol = getCellEditorComponentCache().getInvalidColumns(startRow, endRow, renderers);

            if (invalidEditor.length > 0) {
                loaded = false;
                if (load) {
                    invokeULC(TABLE_STRINGS[6], new Object[] { invalidEditor, getTableColumns(invalidEditorCol) });
                }
            }
            return loaded;
        }

        @Override
        public void autoscroll(Point point) {
            DnDUtilities.autoscroll(point, this);
        }

        @Override
        public Insets getAutoscrollInsets() {
            return DnDUtilities.getAutoscrollInsets(this);
        }

        /**
         * With lazy loading disabled, the range covers every column. A point past the last column
         * gives -1, which also extends to the last column. With 10 columns, a point in column 7
         * and a buffer of 1, the result is 8.
         */
        private int getEndColumn(Point where, int bufferColumns) {
            int endColumn = isLazyLoadingDisabled() ? getColumnCount() - 1 : columnAtPoint(where);
            if (endColumn != -1) {
                endColumn = Math.min(getColumnCount() - 1, endColumn + bufferColumns);
            } else {
                endColumn = getColumnCount() - 1;
            }
            return endColumn;
        }

        private int getStartColumn(Point where, int bufferColumns) {
            // When the point hits no column, -1 minus the buffer is clamped to 0.
            return isLazyLoadingDisabled() ? 0 : Math.max(0, columnAtPoint(where) - bufferColumns);
        }

        private int getEndRow(Point where, int bufferRows) {
            // Same rules as getEndColumn, applied to rows with the page-sized buffer.
            int endRow = isLazyLoadingDisabled() ? getRowCount() - 1 : rowAtPoint(where);
            if (endRow != -1) {
                endRow = Math.min(getRowCount() - 1, endRow + bufferRows);
            } else {
                endRow = getRowCount() - 1;
            }
            return endRow;
        }

        private int getStartRow(Point where, int bufferRows) {
            return isLazyLoadingDisabled() ? 0 : Math.max(0, rowAtPoint(where) - bufferRows);
        }

        /**
         * A server-side marker is replaced by the cached server renderer or the placeholder. A
         * stale model value overrides everything with the placeholder, so outdated data is never
         * drawn with a real renderer.
         */
        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            invalidateCellRendererCacheIfRequired();
            TableCellRenderer cellRenderer = super.getCellRenderer(row, column);
            if (cellRenderer == SERVER_SIDE_RENDERER) {
                cellRenderer = getValueCellRenderer(row, column);
            }
            if (!UITable.this.getModel().isValueUpToDate(row, convertColumnIndexToModel(column))) {
                cellRenderer = rendererComponent.getTableCellRenderer();
            }
            return cellRenderer;
        }

        /**
         * Falls back to the placeholder when the server renderer for this row and column oid is
         * not cached yet.
         */
        TableCellRenderer getValueCellRenderer(int row, int column) {
            if (getCellRendererComponentCache().isValueAtValid(row, getColumnOid(column))) {
                IRendererComponent valueAt = (IRendererComponent) getCellRendererComponentCache().getValueAt(row, getColumnOid(column));
                return valueAt.getTableCellRenderer();
            } else {
                return rendererComponent.getTableCellRenderer();
            }
        }

        /**
         * Bypasses the override above, which replaces SERVER_SIDE_RENDERER; without this,
         * processRange could never detect server-side columns.
         */
        private TableCellRenderer getSuperCellRenderer(int row, int column) {
            return super.getCellRenderer(row, column);
        }

        /**
         * Uses the same precedence as getCellRenderer: a cached server editor or the placeholder
         * replaces the marker, and a stale value always gets the placeholder editor.
         */
        @Override
        public TableCellEditor getCellEditor(int row, int column) {
            invalidateCellEditorCacheIfRequired();
            TableCellEditor superCellEditor = super.getCellEditor(row, column);
            if (superCellEditor == SERVER_SIDE_EDITOR) {
                if (getCellEditorComponentCache().isValueAtValid(row, getColumnOid(column))) {
                    IEditorComponent valueAt = (IEditorComponent) getCellEditorComponentCache().getValueAt(row, getColumnOid(column));
                    superCellEditor = valueAt.getTableCellEditor();
                } else {
                    superCellEditor = editorComponent.getTableCellEditor();
                }
            }
            if (!UITable.this.getModel().isValueUpToDate(row, convertColumnIndexToModel(column))) {
                superCellEditor = editorComponent.getTableCellEditor();
            }
            return superCellEditor;
        }

        private TableCellEditor getSuperCellEditor(int row, int column) {
            return super.getCellEditor(row, column);
        }

        /**
         * Resolves a server-side header renderer from the header cache, keyed with row -1, or
         * falls back to the header placeholder.
         */
        public TableCellRenderer getHeaderRenderer(int column) {
            invalidateHeaderRendererCacheIfRequired();
            TableCellRenderer headerRenderer = getColumnHeaderRenderer(column);
            if (headerRenderer == SERVER_SIDE_RENDERER) {
                if (getHeaderRendererComponentCache().isValueAtValid(-1, getColumnOid(column))) {
                    IRendererComponent valueAt = (IRendererComponent) getHeaderRendererComponentCache().getValueAt(-1, getColumnOid(column));
                    headerRenderer = valueAt.getTableCellRenderer();
                } else {
                    headerRenderer = headerRendererComponent.getTableCellRenderer();
                }
            }
            return headerRenderer;
        }

        /**
         * Uses the column's own header renderer first, then the header's default renderer, and
         * returns null when the table has no header.
         */
        private TableCellRenderer getColumnHeaderRenderer(int column) {
            TableCellRenderer headerRenderer = getUITableColumn(column).getHeaderRenderer();
            if (headerRenderer == null) {
                headerRenderer = fTableHeader != null ? fTableHeader.getDefaultRenderer() : null;
            }
            return headerRenderer;
        }

    }

    /**
     * Model index of the sorted column, read by SortIconHeaderRenderer.
     */
    @Deprecated
    protected int fSortColumn;

    @Deprecated
    protected SortOrder fSortOrder;
    
    
    /**
     * Only the first sorting state is forwarded to the header icon logic.
     */
    @Override
    public void setSortingStates(List<SortingState> sortingStates) {
        super.setSortingStates(sortingStates);
        setRowSorterValue(toSortingValues(sortingStates.get(0)));
    }
    
    private static Object[] toSortingValues(SortingState state) {
        return new Object[] {state.getColumn(), state.getSortOrder()};
    }

    /**
     * Sets the row sorter value to the specified sort criteria.
     *
     * @param value an array consisting of two elements, where the first
     *        element should be an Integer with the column and the second
     *        should be a SortOrder enumeration.
     */
    @Deprecated
    public void setRowSorterValue(Object[] value)
    {
        // The header is repainted so the arrows move at once. Without a header, the state is only
        // stored.
        fSortColumn = (Integer) value[0];
        fSortOrder = (SortOrder) value[1];
        if (fTableHeader != null) {
            fTableHeader.getBasicComponent().repaint();
        }
    }

    /**
     * The sort renderers are put on the existing columns and the listener is added for later
     * columns before the model reaches JTable and the superclass, so the first paint already shows
     * arrows.
     */
    @Override
    public void setColumnModel(UITableColumnModel uiTableColumnModel) {
        UITableColumnModel.BasicTableColumnModel columnModel = uiTableColumnModel.getBasicTableColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            columnModel.getColumn(i).setHeaderRenderer(new SortIconHeaderRenderer());
        }
        columnModel.addColumnModelListener(new HeaderRendererColumnListener());
        getTable().setColumnModel(columnModel);
        super.setColumnModel(uiTableColumnModel);
    }

    public void print(PrintMode printMode) {
        try {
            // The shared PrintMode is mapped to JTable's enum by constant name, so both enums need
            // matching names or valueOf throws IllegalArgumentException.
            getBasicTable().print(JTable.PrintMode.valueOf(printMode.name()));
        } catch (PrinterException e) {
            // The failure is only logged, and the caller gets no indication of it.
            logger.log(Level.INFO, String.format(STRINGS[1], printMode), e);
        }
    }

    public void print(PrintMode printMode, MessageFormat headerFormat, MessageFormat footerFormat) {
        try {
            getBasicTable().print(JTable.PrintMode.valueOf(printMode.name()), headerFormat, footerFormat);
        } catch (PrinterException e) {
            logger.log(Level.INFO, String.format(STRINGS[0], printMode, headerFormat.toPattern(),
                                                 footerFormat.toPattern()), e);
        }
    }

    /**
     * Callback variants report to the server instead of logging. JTable.print returns false when
     * the user cancels printing, and that becomes the reported result.
     */
    public void print(PrintMode printMode, MessageFormat headerFormat, MessageFormat footerFormat, String printCallbackId) {
        try {
            notifyPrintResult(printCallbackId, getBasicTable().print(JTable.PrintMode.valueOf(printMode.name()), headerFormat, footerFormat));
        } catch (PrinterException e) {
            notifyPrintException(printCallbackId, e);
        }
    }

    public void print(PrintMode printMode, String printCallbackId) {
        try {
            notifyPrintResult(printCallbackId, getBasicTable().print(JTable.PrintMode.valueOf(printMode.name())));
        } catch (PrinterException e) {
            notifyPrintException(printCallbackId, e);
        }
    }

    private void notifyPrintException(String printCallbackId, PrinterException e) {
        // Reported as FAILED with the exception rendered as text in the third slot.
        invokeULC(STRINGS[2], new Object[] { printCallbackId, PrintResult.FAILED, ThrowableUtilities.toString(e) });
    }

    private void notifyPrintResult(String printCallbackId, boolean printed) {
        // The third slot is null because no exception occurred.
        invokeULC(STRINGS[2], new Object[] { printCallbackId, PrintResult.create(printed), null });
    }

    /**
     * Moves interaction monitoring from the old header to the new one, and clears the JTable
     * header when null is passed.
     */
    public void setTableHeader(UITableHeader tableHeader) {
        if (fTableHeader != null) {
            getUserInteractionMonitor().removeMonitoredComponent(fTableHeader.getBasicComponent());
        }
        fTableHeader = tableHeader;
        if (fTableHeader != null) {
            getUserInteractionMonitor().addMonitoredComponent(fTableHeader.getBasicComponent());
        }
        getTable().setTableHeader(fTableHeader == null ? null : (JTableHeader) fTableHeader.getBasicComponent());
        // Re-add the table to its parent unless the parent is a JLayer
        Container viewport = getTable().getParent();
        if (viewport != null) {
            if (!(viewport instanceof JXLayer)) { 
                // Removing and re-adding the table triggers addNotify, which calls
                // configureEnclosingScrollPane and so reinstalls the scroll-pane decorations for
                // the new header.
                viewport.remove(getTable());
                viewport.add(getTable());
            }
        }
    }

    @Override
    protected Object createBasicObject(Object[] args) {
        return new BasicTable();
    }

    public BasicTable getBasicTable() {
        // The cast holds because createBasicObject always creates a BasicTable.
        return (BasicTable) getBasicObject();
    }

    /**
     * Null is ignored. Entry i sets the height of row i, and JTable rejects heights of zero or
     * less with IllegalArgumentException.
     */
    public void setRowSizes(int[] rowSizes) {
        if (rowSizes == null) {
            return;
        }
        for (int i = 0; i < rowSizes.length; i++) {
            setSingleRowHeight(i, rowSizes[i]);  
        }
    }

    public void setSingleRowHeight(int row, int height) {
        getBasicTable().setRowHeight(row, height);
    }

}
