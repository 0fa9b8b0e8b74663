package com.solvozo.base.client.tabletree;

import java.awt.Component;

/**
 * Renders the cells of a {@link JTableTree}.
 */
public interface TableTreeCellRenderer {

    /**
     * @param tableTree the table tree
     * @param value the value of the cell
     * @param isSelected whether the cell is selected
     * @param hasFocus whether the cell has the focus
     * @param isExpanded whether the node of the cell's row is expanded
     * @param isLeaf whether the node of the cell's row is a leaf
     * @param node the node of the cell's row
     * @param row the view row
     * @param column the view column
     * @return the component that paints the cell
     */
    Component getTableTreeCellRendererComponent(JTableTree tableTree, Object value, boolean isSelected,
        boolean hasFocus, boolean isExpanded, boolean isLeaf, Object node, int row, int column);
}
