/*
 * Placeholder cell editor for tables, trees and table trees that never starts editing. It hands
 * out one shared empty label and remembers the value of the last cell asked for, so stopping an
 * edit returns that value unchanged.
 */
package com.solvozo.base.client;

import com.solvozo.base.client.tabletree.TableTreeCellEditor;
import com.solvozo.base.client.tabletree.TableTreeCellEditorAdapter;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellEditor;

/**
 * Stands for a cell editor whose editor component has not yet arrived from the server: it refuses to start editing and
 * keeps the cell's value.
 */
public class PendingCellEditorComponent extends AbstractCellEditor implements IEditorComponent, TableCellEditor, TreeCellEditor {

    private static final long serialVersionUID = 1L;

    private final JLabel label = new JLabel();

    /**
     * Transient and created on first use: the adapter is rebuilt after deserialization instead of
     * being serialized.
     */
    private transient TableTreeCellEditor tableTreeCellEditor;

    /**
     * Set by each get*CellEditorComponent call and returned by getCellEditorValue.
     */
    private Object value;

    @Override
    public TableCellEditor getTableCellEditor() {
        return this;
    }

    @Override
    public TreeCellEditor getTreeCellEditor() {
        return this;
    }

    @Override
    public TableTreeCellEditor getTableTreeCellEditor() {
        if (tableTreeCellEditor == null) {
            tableTreeCellEditor = new TableTreeCellEditorAdapter(this);
        }
        return tableTreeCellEditor;
    }

    @Override
    public boolean isCellEditable(EventObject event) {
        // Returning false keeps JTable and JTree from starting an edit through any event.
        return false;
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = value;
        return label;
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf,
            int row) {
        this.value = value;
        return label;
    }
}
