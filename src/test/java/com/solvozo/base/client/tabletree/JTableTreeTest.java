/*
 * A fixed tree model (root with children a and b, a with a1 and a2) is wrapped in a JTableTree.
 * The test reads row counts and cells while it expands and collapses a, and records the basic
 * table model's insert and delete events. The model answers structure by delegating to
 * DefaultMutableTreeNode and cell values by indexing each node's String array by column. Its
 * listener methods are empty, so the model itself never fires; every recorded event comes from
 * expansion.
 */
package com.solvozo.base.client.tabletree;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The table of a {@link JTableTree} shows one row per visible node: expanding a node inserts the rows of its children,
 * collapsing it removes them, and the table's model tells its listeners so.
 */
public class JTableTreeTest {

    /** Nodes hold a row of values; column 0 shows the tree. */
    private static class Model implements TableTreeModel {

        /**
         * The root's size is empty.
         */
        final DefaultMutableTreeNode root = node("root", "");

        /**
         * Builds root -> a (1) -> a1 (11), a2 (12), and root -> b (2).
         */
        Model() {
            DefaultMutableTreeNode a = node("a", "1");
            a.add(node("a1", "11"));
            a.add(node("a2", "12"));
            root.add(a);
            root.add(node("b", "2"));
        }

        static DefaultMutableTreeNode node(String name, String size) {
            // The user object is {name, size}, so getColumnCount's 2 must match the array length.
            return new DefaultMutableTreeNode(new String[] {name, size});
        }

        public Object getRoot() {
            return root;
        }

        public Object getChild(Object parent, int index) {
            return ((DefaultMutableTreeNode) parent).getChildAt(index);
        }

        public int getChildCount(Object parent) {
            return ((DefaultMutableTreeNode) parent).getChildCount();
        }

        public boolean isLeaf(Object node) {
            return ((DefaultMutableTreeNode) node).isLeaf();
        }

        public int getIndexOfChild(Object parent, Object child) {
            return ((DefaultMutableTreeNode) parent).getIndex((DefaultMutableTreeNode) child);
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            return column == 0 ? "name" : "size";
        }

        public Class<?> getColumnClass(int column) {
            return String.class;
        }

        public int getTreeColumn() {
            return 0;
        }

        public Object getValueAt(Object node, int column) {
            // The casts assume every node comes from node().
            return ((String[]) ((DefaultMutableTreeNode) node).getUserObject())[column];
        }

        public boolean isCellEditable(Object node, int column) {
            return false;
        }

        /**
         * Cells are not editable, so edits are dropped, and listeners are never stored.
         */
        public void setValueAt(Object value, Object node, int column) {
        }

        public void addTableTreeModelListener(TableTreeModelListener listener) {
        }

        public void removeTableTreeModelListener(TableTreeModelListener listener) {
        }
    }

    @Test
    public void expandingAndCollapsingChangesTheRows() {
        JTableTree tableTree = new JTableTree(new Model());
        final List<String> events = new ArrayList<String>();
        tableTree.getBasicTable().getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // UPDATE events are skipped; inserts and deletes are recorded as
                // "type:first-last".
                if (e.getType() != TableModelEvent.UPDATE) {
                    events.add(e.getType() + ":" + e.getFirstRow() + "-" + e.getLastRow());
                }
            }
        });
        // Root, a and b are visible, with a collapsed, so b is row 2.
        assertEquals(3, tableTree.getRowCount());
        assertEquals("b", tableTree.getValueAt(2, 0));

        // Expanding a inserts a1 and a2 as rows 2 and 3, moving b to row 4.
        tableTree.expandRow(1);
        assertEquals(5, tableTree.getRowCount());
        assertEquals("a1", tableTree.getValueAt(2, 0));
        assertEquals("12", tableTree.getValueAt(3, 1));
        assertEquals("b", tableTree.getValueAt(4, 0));

        tableTree.collapseRow(1);
        assertEquals(3, tableTree.getRowCount());
        assertEquals("b", tableTree.getValueAt(2, 0));
        // Exactly one insert of rows 2-3 and then one delete of the same rows.
        assertEquals("[" + TableModelEvent.INSERT + ":2-3, " + TableModelEvent.DELETE + ":2-3]", events.toString());
    }
}
