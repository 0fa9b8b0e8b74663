package com.solvozo.base.client;

import com.solvozo.base.client.tabletree.TableTreeCellRenderer;

import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * A client component that renders cells of tables, trees, lists and table trees.
 */
public interface IRendererComponent {

    TableCellRenderer getTableCellRenderer();

    TreeCellRenderer getTreeCellRenderer();

    ListCellRenderer getListCellRenderer();

    TableTreeCellRenderer getTableTreeCellRenderer();
}
