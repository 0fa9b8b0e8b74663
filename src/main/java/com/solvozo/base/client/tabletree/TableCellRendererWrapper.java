/*
 * Adapts a TableTreeCellRenderer to Swing's TableCellRenderer by adding the table tree, the row's
 * node and its expanded and leaf state to each render request.
 */
package com.solvozo.base.client.tabletree;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Lets a {@link TableTreeCellRenderer} serve as the renderer of a column of the table of a {@link JTableTree}.
 */
public class TableCellRendererWrapper implements TableCellRenderer {

    private final TableTreeCellRenderer renderer;

    public TableCellRendererWrapper(TableTreeCellRenderer renderer) {
        this.renderer = renderer;
    }

    public TableTreeCellRenderer getTableTreeCellRenderer() {
        return renderer;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
        JTableTree tableTree = JTableTree.getTableTree(table);
        // A negative row is not looked up in the tree: it gets no node and is not expanded, so it
        // renders as a leaf, as does any row of a table without a table tree.
        Object node = tableTree == null || row < 0 ? null : tableTree.getNodeForRow(row);
        boolean expanded = tableTree != null && row >= 0 && tableTree.isExpanded(row);
        boolean leaf = node == null || tableTree.getModel() == null || tableTree.getModel().isLeaf(node);
        return renderer.getTableTreeCellRendererComponent(tableTree, value, isSelected, hasFocus, expanded, leaf, node,
            row, column);
    }
}
