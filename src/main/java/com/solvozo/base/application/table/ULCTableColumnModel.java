/*
 * Gives AbstractColumnModel a ULCTableColumn-typed interface: adding, looking up, indexing and
 * removing columns all forward to the base class's abstract-column methods, and the model reports
 * its type through typeString and creates its own dispatcher.
 */
package com.solvozo.base.application.table;

import com.solvozo.base.application.AbstractColumnModel;
import com.solvozo.base.server.IDispatcher;

/**
 * The ULCTableColumnModel class holds the ULCTableColumn instances of a table.
 * 
 *
 */
public class ULCTableColumnModel extends AbstractColumnModel {

    private static final long serialVersionUID = 1L;

    public ULCTableColumnModel() {
        super();
    }

    /**
     * Returns a constant computed once when the class is initialized, so every instance reports
     * the same type.
     */
    protected String typeString() {
        return typeName;
    }

    public void addColumn(ULCTableColumn column) {
        addAbstractColumn(column);
    }

    /**
     * The cast throws ClassCastException if the column stored at that index is not a
     * ULCTableColumn.
     */
    public ULCTableColumn getColumn(int index) {
        return (ULCTableColumn) getAbstractColumn(index);
    }

    public int getColumnIndex(ULCTableColumn column) {
        return getAbstractColumnIndex(column);
    }

    public void removeColumn(ULCTableColumn column) {
        removeAbstractColumn(column);
    }

    protected IDispatcher createDispatcher() {
        return new ULCTableColumnModelDispatcher();
    }

    /**
     * Adds no members to AbstractColumnModelDispatcher; being an inner class, each instance is
     * bound to the model that created it.
     */
    protected class ULCTableColumnModelDispatcher extends AbstractColumnModelDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCTableColumnModelDispatcher() {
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
                    key = 77;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Computed at class initialization and interned by decode.
     */
    private static final String typeName = decode("");
}
