/*
 * Placeholder renderer for tables, trees, lists and table trees that paints an empty cell. Every
 * call reconfigures and returns the one shared label through prepare, setting only colours and
 * opacity and never text, so the cell's value is ignored.
 */
package com.solvozo.base.client;

import com.solvozo.base.client.tabletree.TableTreeCellRenderer;
import com.solvozo.base.client.tabletree.TableTreeCellRendererAdapter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders a cell whose renderer component has not yet arrived from the server: an empty cell in the cell's selection
 * colours.
 */
public class PendingCellRendererComponent implements IRendererComponent, TableCellRenderer, TreeCellRenderer, ListCellRenderer {

    private final JLabel label = new JLabel();

    private TableTreeCellRenderer tableTreeCellRenderer;

    public PendingCellRendererComponent() {
        // prepare sets opacity again on every call, so this setting holds only until the first
        // render.
        label.setOpaque(true);
    }

    @Override
    public TableCellRenderer getTableCellRenderer() {
        return this;
    }

    @Override
    public TreeCellRenderer getTreeCellRenderer() {
        return this;
    }

    @Override
    public ListCellRenderer getListCellRenderer() {
        return this;
    }

    @Override
    public TableTreeCellRenderer getTableTreeCellRenderer() {
        if (tableTreeCellRenderer == null) {
            // The adapter is created on the first request and then reused for later calls.
            tableTreeCellRenderer = new TableTreeCellRendererAdapter(this);
        }
        return tableTreeCellRenderer;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        // A selected table cell takes the table's selection colours and paints its background as
        // an opaque label.
        return prepare(isSelected ? table.getSelectionBackground() : table.getBackground(),
                isSelected ? table.getSelectionForeground() : table.getForeground(), true);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        // Tree cells always get the tree's plain colours and a non-opaque label, so no background
        // is painted and selection does not show.
        return prepare(tree.getBackground(), tree.getForeground(), false);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        return prepare(isSelected ? list.getSelectionBackground() : list.getBackground(),
                isSelected ? list.getSelectionForeground() : list.getForeground(), true);
    }

    /**
     * Because the same label serves every cell, each call must set all three properties; otherwise
     * a cell would inherit the previous cell's state.
     */
    private Component prepare(Color background, Color foreground, boolean opaque) {
        label.setBackground(background);
        label.setForeground(foreground);
        label.setOpaque(opaque);
        return label;
    }
}
