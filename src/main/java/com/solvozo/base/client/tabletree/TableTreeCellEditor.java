package com.solvozo.base.client.tabletree;

import java.awt.Component;

import javax.swing.CellEditor;

/**
 * Edits the cells of a {@link JTableTree}.
 */
public interface TableTreeCellEditor extends CellEditor {

    /**
     * @param tableTree the table tree
     * @param value the value of the cell
     * @param isSelected whether the cell is selected
     * @param isExpanded whether the node of the cell's row is expanded
     * @param isLeaf whether the node of the cell's row is a leaf
     * @param node the node of the cell's row
     * @param row the view row
     * @param column the view column
     * @return the component that edits the cell
     */
    Component getTableTreeCellEditorComponent(JTableTree tableTree, Object value, boolean isSelected,
        boolean isExpanded, boolean isLeaf, Object node, int row, int column);
}
