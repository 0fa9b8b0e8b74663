/*
 * Header for a ULCTable that keeps the table fixed from construction and holds an optional default
 * cell renderer. Its state sent to the UI covers the table and whether a default renderer is set:
 * uploadStateUI sends both, and setDefaultRenderer resends the renderer flag each time it changes.
 * The column model is not stored but fetched from the table on request.
 */
package com.solvozo.base.application.table;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.ULCAbstractHeader;
import com.solvozo.base.application.ULCTable;
import com.solvozo.base.server.IDispatcher;

public class ULCTableHeader extends ULCAbstractHeader {
    private static final long serialVersionUID = 1L;

    private final ULCTable table;
    private ITableCellRenderer defaultRenderer;

    /**
     * Index 1 serves as both the state key for the table and the constructor's null-assertion
     * message; index 0 keys the renderer flag and index 2 is the type.
     */
    private static final String[] keys = new String[]{
            decode(""), decode(""), decode("") };

    protected String typeString() {
        return keys[2];
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(keys[1], getTable());
        setStateUI(keys[0], false, this.getDefaultRenderer() != null);
    }

    public ULCTableHeader(ULCTable table) {
        super();
        AssertUtilities.assertNotNull(table, keys[1]);
        this.table = table;
    }

    public ITableCellRenderer getDefaultRenderer() {
        return defaultRenderer;
    }

    public void setDefaultRenderer(ITableCellRenderer defaultRenderer) {
        this.defaultRenderer = defaultRenderer;
        // Only presence is sent, not the renderer itself; setting null sends false.
        setStateUI(keys[0], this.defaultRenderer != null);
    }

    public ULCTable getTable() {
        return table;
    }

    /**
     * Looked up on each call, so it follows the table's current column model.
     */
    public ULCTableColumnModel getColumnModel() {
        return table.getColumnModel();
    }

    protected IDispatcher createDispatcher() {
        return new ULCTableHeaderDispatcher();
    }

    protected class ULCTableHeaderDispatcher extends ULCAbstractHeaderDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCTableHeaderDispatcher() {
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
                    key = 7;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
