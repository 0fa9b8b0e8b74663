/*
 * Hands back one editor component, fixed at construction, for every table, tree, table-tree and
 * combo-box editing request, so a single instance can serve all four editor interfaces. The table,
 * tree, value, row and state arguments are never read. The constructor rejects a null component,
 * using a message string that a static initializer builds when the class loads.
 */
package com.solvozo.base.application;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.table.ITableCellEditor;
import com.solvozo.base.application.tabletree.ITableTreeCellEditor;
import com.solvozo.base.application.tree.ITreeCellEditor;

import java.io.Serializable;

/**
 * Default cellEditor implementation for tables, trees, table trees and combo boxes.
 * 
 * @see ULCTable
 * @see ULCTree
 * @see ULCTableTree
 * @see ULCComboBox
 */
public class DefaultCellEditor implements ITableCellEditor, ITreeCellEditor, ITableTreeCellEditor, IComboBoxEditor,
        Serializable {
    private static final long serialVersionUID = 1L;

    private final IEditorComponent editorComponent;

    /**
     * Creates a default cell editor.
     * 
     * @param editorComponent the editor component
     */
    public DefaultCellEditor(final IEditorComponent editorComponent) {
        // assertMessage is declared further down, but static initializers run at class load,
        // before any constructor, so the message is already set when this check runs.
        AssertUtilities.assertNotNull(editorComponent, assertMessage);
        this.editorComponent = editorComponent;

    }

    /**
     * @see com.solvozo.base.application.table.ITableCellEditor#getTableCellEditorComponent(ULCTable, Object, int)
     */
    @Override
    public IEditorComponent getTableCellEditorComponent(ULCTable table, Object value, int row) {
        // The same component comes back for any table, value and row, so every cell shares one
        // editor.
        return editorComponent;
    }

    /**
     * @see com.solvozo.base.application.tree.ITreeCellEditor#getTreeCellEditorComponent(com.solvozo.base.application.ULCTree, java.lang.Object, boolean, boolean, boolean)
     */
    @Override
    public IEditorComponent getTreeCellEditorComponent(ULCTree tree, Object value, boolean isLeaf, boolean isExpanded,
            boolean isSelected) {
        // The leaf, expanded and selected flags do not change the result.
        return editorComponent;
    }

    /**
     * @see com.solvozo.base.application.tabletree.ITableTreeCellEditor#getTableTreeCellEditorComponent(com.solvozo.base.application.ULCTableTree, java.lang.Object, boolean, boolean, boolean, java.lang.Object)
     */
    @Override
    public IEditorComponent getTableTreeCellEditorComponent(ULCTableTree tree, Object value, boolean isLeaf,
            boolean isExpanded, boolean isSelected, Object userObject) {
        return editorComponent;
    }

    /**
     * @see com.solvozo.base.application.IComboBoxEditor#getEditorComponent()
     */
    @Override
    public IEditorComponent getEditorComponent() {
        // The combo box gets the same component that the table and tree methods return.
        return editorComponent;
    }

    private static final String assertMessage;
    // string constant, XOR-decoded at class load
    static {
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        // Each character is XORed with one of five keys chosen by its position modulo 5: positions
        // 0, 5 and 10 use 79, position 1 uses 116, and position 4 uses 104.
        for (int i = 0; i < length; i++) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 79;
                break;
            case 1:
                chars[i] ^= 116;
                break;
            case 2:
                chars[i] ^= 109;
                break;
            case 3:
                chars[i] ^= 44;
                break;
            default:
                chars[i] ^= 104;
                break;
            }
        }
        // intern() returns the JVM's shared canonical instance of the decoded text.
        assertMessage = new String(chars).intern();
    }

}
