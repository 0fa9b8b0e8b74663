/*
 * Adapts a TableTreeCellEditor to Swing's TableCellEditor. On each request for an editor component
 * it finds the table tree owning the table, works out the row's node, expansion and leaf state,
 * and passes them on with the value. Every other call goes straight to the wrapped editor, which
 * thus owns the edited value and the listeners.
 */
package com.solvozo.base.client.tabletree;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Lets a {@link TableTreeCellEditor} serve as the editor of a column of the table of a {@link JTableTree}.
 */
public class TableCellEditorWrapper implements TableCellEditor {

    private final TableTreeCellEditor editor;

    public TableCellEditorWrapper(TableTreeCellEditor editor) {
        this.editor = editor;
    }

    public TableTreeCellEditor getTableTreeCellEditor() {
        return editor;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // For a table not made by JTableTree there is no table tree, so the node is null, expanded
        // is false and leaf is true.
        JTableTree tableTree = JTableTree.getTableTree(table);
        Object node = tableTree == null ? null : tableTree.getNodeForRow(row);
        boolean expanded = tableTree != null && tableTree.isExpanded(row);
        // A missing node or model counts as a leaf, so the model is asked only about a real node.
        boolean leaf = node == null || tableTree.getModel() == null || tableTree.getModel().isLeaf(node);
        return editor.getTableTreeCellEditorComponent(tableTree, value, isSelected, expanded, leaf, node, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        return editor.getCellEditorValue();
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        return editor.isCellEditable(anEvent);
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return editor.shouldSelectCell(anEvent);
    }

    @Override
    public boolean stopCellEditing() {
        return editor.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        editor.cancelCellEditing();
    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        editor.addCellEditorListener(l);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        editor.removeCellEditorListener(l);
    }
}
