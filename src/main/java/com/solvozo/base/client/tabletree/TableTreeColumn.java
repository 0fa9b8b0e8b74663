/*
 * Presents a javax.swing.table.TableColumn through tree-aware renderer and editor types. Setters
 * wrap tree renderers and editors in TableCellRendererWrapper and TableCellEditorWrapper before
 * storing them on the column, and the getters unwrap them again. Plain Swing header renderers get
 * a TableTreeCellRendererAdapter, created lazily and cached in adapterMap. The renderer, editor
 * and header accessors branch on JTableTree.mode; the traces in these comments follow mode 0.
 * Width, identifier, header value, model index and listener calls delegate straight to the column.
 */
package com.solvozo.base.client.tabletree;

import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TableTreeColumn {

    /**
     * These constants are computed once at class load from decode.
     */
    public static final String COLUMN_WIDTH_PROPERTY = decode("");
    public static final String HEADER_VALUE_PROPERTY = decode("");
    public static final String HEADER_RENDERER_PROPERTY = decode("");
    public static final String CELL_RENDERER_PROPERTY = decode("");

    private TableColumn tableColumn;
    /**
     * Maps each raw header renderer to the adapter made for it, so repeated getHeaderRenderer
     * calls return the same adapter. It is a raw Map, so lookups need a cast, and this class never
     * removes entries.
     */
    private Map adapterMap;

    /**
     * XORs each character with one of five keys chosen by index % 5 and interns the result.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public TableTreeColumn() {
        // Defaults to model index 0 and width 75, with no renderer or editor.
        this(0, 75, null, null);
    }

    public TableTreeColumn(int modelIndex) {
        this(modelIndex, 75, null, null);
    }

    public TableTreeColumn(int modelIndex, int width) {
        this(modelIndex, width, null, null);
    }

    public TableTreeColumn(int modelIndex, int width, TableTreeCellRenderer cellRenderer, TableTreeCellEditor cellEditor) {
        // A null renderer or editor stays null instead of being wrapped, leaving the column
        // without its own renderer or editor.
        this(new TableColumn(modelIndex, width, cellRenderer == null ? null : new TableCellRendererWrapper(cellRenderer),
            cellEditor == null ? null : new TableCellEditorWrapper(cellEditor)));
    }

    /**
     * Stores the given column as is; changes made through it and through this object are shared.
     */
    public TableTreeColumn(TableColumn tableColumn) {
        this.tableColumn = tableColumn;
        // Starts empty; it is filled only by getHeaderRenderer.
        adapterMap = new HashMap();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        tableColumn.addPropertyChangeListener(listener);
    }

    public TableTreeCellEditor getCellEditor() {
        TableCellEditor cellEditor = tableColumn.getCellEditor();
        // In mode 0 a missing editor yields null. Otherwise the stored editor is cast to
        // TableCellEditorWrapper and unwrapped, so it must have been set through this class.
        return (JTableTree.mode == 0 && cellEditor == null) ? null : ((TableCellEditorWrapper) cellEditor).getTableTreeCellEditor();
    }

    public TableTreeCellRenderer getCellRenderer() {
        TableCellRenderer cellRenderer = tableColumn.getCellRenderer();
        // Same rule as getCellEditor: null yields null in mode 0, and otherwise the renderer must
        // be a TableCellRendererWrapper.
        return (JTableTree.mode == 0 && cellRenderer == null) ? null : ((TableCellRendererWrapper) cellRenderer).getTableTreeCellRenderer();
    }

    public TableTreeCellRenderer getHeaderRenderer() {
        int mode = JTableTree.mode;
        TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
        // In mode 0 there are three cases: no header renderer returns null; a
        // TableCellRendererWrapper is unwrapped to the tree renderer it holds; any other Swing
        // renderer returns a cached adapter. For example, two calls with the same
        // DefaultTableCellRenderer create one adapter on the first call and return that same
        // instance on the second.
        if (mode == 0 && headerRenderer == null) {
            return null;
        }
        boolean known = headerRenderer instanceof TableCellRendererWrapper;
        if (mode == 0) {
            if (known) {
                return ((TableCellRendererWrapper) headerRenderer).getTableTreeCellRenderer();
            }
            // Not a wrapper, so the renderer is a plain Swing one and is looked up in the adapter
            // cache.
            known = adapterMap.containsKey(headerRenderer);
        }
        if (!known) {
            // Created on first sight and then reused, keyed by the raw renderer.
            adapterMap.put(headerRenderer, new TableTreeCellRendererAdapter(headerRenderer));
        }
        return (TableTreeCellRenderer) adapterMap.get(headerRenderer);
    }

    public Object getHeaderValue() {
        return tableColumn.getHeaderValue();
    }

    public Object getIdentifier() {
        return tableColumn.getIdentifier();
    }

    public int getMaxWidth() {
        return tableColumn.getMaxWidth();
    }

    public int getMinWidth() {
        return tableColumn.getMinWidth();
    }

    public int getModelIndex() {
        return tableColumn.getModelIndex();
    }

    public int getPreferredWidth() {
        return tableColumn.getPreferredWidth();
    }

    public boolean getResizable() {
        return tableColumn.getResizable();
    }

    public int getWidth() {
        return tableColumn.getWidth();
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        tableColumn.removePropertyChangeListener(listener);
    }

    public void setCellEditor(TableTreeCellEditor cellEditor) {
        tableColumn.setCellEditor(cellEditor == null ? null : new TableCellEditorWrapper(cellEditor));
    }

    public void setCellRenderer(TableTreeCellRenderer cellRenderer) {
        tableColumn.setCellRenderer(cellRenderer == null ? null : new TableCellRendererWrapper(cellRenderer));
    }

    public void setHeaderRenderer(TableTreeCellRenderer headerRenderer) {
        int mode = JTableTree.mode;
        // In mode 0, null clears the column's header renderer. An adapter is unwrapped to its
        // adaptee, and any other tree renderer is wrapped in TableCellRendererWrapper. A round
        // trip of an adapter therefore gives back an adapter for the same adaptee, taken from
        // adapterMap, not necessarily the instance passed in.
        if (mode == 0 && headerRenderer == null) {
            tableColumn.setHeaderRenderer(null);
            return;
        }
        if (mode != 0 || headerRenderer instanceof TableTreeCellRendererAdapter) {
            tableColumn.setHeaderRenderer(((TableTreeCellRendererAdapter) headerRenderer).getAdaptee());
            if (mode == 0) {
                return;
            }
        }
        // Tree renderers that are not adapters are wrapped so the Swing column can call them.
        tableColumn.setHeaderRenderer(new TableCellRendererWrapper(headerRenderer));
    }

    public void setHeaderValue(Object headerValue) {
        tableColumn.setHeaderValue(headerValue);
    }

    public void setIdentifier(Object identifier) {
        tableColumn.setIdentifier(identifier);
    }

    public void setMaxWidth(int maxWidth) {
        tableColumn.setMaxWidth(maxWidth);
    }

    public void setMinWidth(int minWidth) {
        tableColumn.setMinWidth(minWidth);
    }

    public void setModelIndex(int modelIndex) {
        tableColumn.setModelIndex(modelIndex);
    }

    public void setPreferredWidth(int preferredWidth) {
        tableColumn.setPreferredWidth(preferredWidth);
    }

    public void setResizable(boolean isResizable) {
        tableColumn.setResizable(isResizable);
    }

    public void setWidth(int width) {
        tableColumn.setWidth(width);
    }

    public void sizeWidthToFit() {
        tableColumn.sizeWidthToFit();
    }

    /**
     * Exposes the underlying column; renderers or editors set on it directly bypass the wrapping
     * that the getters here expect.
     */
    public TableColumn getTableColumn() {
        return tableColumn;
    }

}
