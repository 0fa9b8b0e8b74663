package com.solvozo.base.application.table;

import com.solvozo.base.application.AbstractColumn;
import com.solvozo.base.server.IDispatcher;

/**
 * The ULCTableColumn class contains the attributes for rendering one table column.
 */
public class ULCTableColumn extends AbstractColumn {
    private static final long serialVersionUID = 1L;

    private ITableCellRenderer cellRenderer;
    private ITableCellEditor cellEditor;
    private ITableCellRenderer headerRenderer;

    public ULCTableColumn() {
        this(0);
    }

    /**
     * Creates a column of the specified index.
     */
    public ULCTableColumn(int modelIndex) {
        this(modelIndex, 75);
    }

    /**
     * Creates a column of the specified index and preferred width.
     */
    public ULCTableColumn(int modelIndex, int preferredWidth) {
        this(modelIndex, preferredWidth, null, null);
    }

    /**
     * Creates a column of the specified index, preferred width and renderer and editor.
     */
    public ULCTableColumn(int modelIndex, int preferredWidth, ITableCellRenderer cellRenderer, ITableCellEditor cellEditor) {
        super(modelIndex, preferredWidth);
        this.cellRenderer = cellRenderer;
        this.cellEditor = cellEditor;

    }

    public ITableCellEditor getCellEditor() {
        return cellEditor;
    }

    public ITableCellRenderer getCellRenderer() {
        return cellRenderer;
    }

    /**
     * Returns the renderer for the header cell of the column.
     * @return the renderer or null
     */
    public ITableCellRenderer getHeaderRenderer() {
        return headerRenderer;
    }

    /**
     * Sets the cell editor used for editing all the cells in the column or null
     * if there is no editor.
     * 
     */
    public void setCellEditor(ITableCellEditor cellEditor) {
        this.cellEditor = cellEditor;
        setStateUI(keys[1], this.cellEditor != null);
    }

    /**
     * Sets the cell renderer used to drawing all the cells data in the column
     * or null if there is no renderer.
     * 
     */
    public void setCellRenderer(ITableCellRenderer cellRenderer) {
        this.cellRenderer = cellRenderer;
        setStateUI(keys[2], this.cellRenderer != null);
    }

    /**
     * Sets the header renderer used to drawing the header of the column or null
     * if there is no renderer.
     */
    public void setHeaderRenderer(ITableCellRenderer headerRenderer) {
        this.headerRenderer = headerRenderer;
        setStateUI(keys[3], this.headerRenderer != null);
    }

    protected String typeString() {
        return keys[0];
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(keys[2], this.cellRenderer != null);
        setStateUI(keys[1], this.cellEditor != null);
        setStateUI(keys[3], this.headerRenderer != null);
    }

    protected IDispatcher createDispatcher() {
        return new ULCTableColumnDispatcher();
    }

    protected class ULCTableColumnDispatcher extends AbstractColumnDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCTableColumnDispatcher() {
            super();
        }
    }

    // Decodes an XOR-encoded constant string.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] keys = new String[]{
            decode(""), decode(""), decode(""), decode("") };
}
