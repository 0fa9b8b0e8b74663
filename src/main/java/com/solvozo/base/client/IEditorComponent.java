package com.solvozo.base.client;

import com.solvozo.base.client.tabletree.TableTreeCellEditor;

import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellEditor;

/**
 * A client component that edits cells of tables, trees and table trees.
 */
public interface IEditorComponent {

    TableCellEditor getTableCellEditor();

    TreeCellEditor getTreeCellEditor();

    TableTreeCellEditor getTableTreeCellEditor();
}
