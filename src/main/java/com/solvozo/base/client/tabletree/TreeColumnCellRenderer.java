package com.solvozo.base.client.tabletree;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the tree column of a {@link JTableTree}: paints the row of the tree (handles, lines and the node) in the
 * cell.
 */
public class TreeColumnCellRenderer extends JComponent implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    private final TableTreeTree tree;

    private int row;

    public TreeColumnCellRenderer(TableTreeTree tree) {
        this.tree = tree;
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
        this.row = row;
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setFont(table.getFont());
        // let the tree create the node's component so that it can be asked for
        Rectangle rowBounds = tree.getRowBounds(row);
        if (rowBounds != null) {
            tree.getCellRenderer().getTreeCellRendererComponent(tree, tree.getPathForRow(row).getLastPathComponent(),
                isSelected, tree.isExpanded(row), tree.getModel().isLeaf(tree.getPathForRow(row).getLastPathComponent()),
                row, hasFocus);
        }
        return this;
    }

    /**
     * @return the component that renders the node of the last row asked for
     */
    public Component getRendererComponent() {
        return tree.getLastRendererComponent();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        Rectangle rowBounds = tree.getRowBounds(row);
        if (rowBounds == null) {
            return;
        }
        tree.setBounds(0, 0, getWidth(), Math.max(tree.getPreferredSize().height, rowBounds.y + rowBounds.height));
        Graphics treeGraphics = g.create();
        try {
            treeGraphics.translate(0, -rowBounds.y);
            treeGraphics.clipRect(0, rowBounds.y, getWidth(), getHeight());
            tree.paint(treeGraphics);
        } finally {
            treeGraphics.dispose();
        }
    }
}
