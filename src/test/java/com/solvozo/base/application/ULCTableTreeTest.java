/*
 * Builds a small table-tree, root with fruit and nut and fruit with apple, where each node holds a
 * name and a count, and checks how a ULCTableTree and the session's model adapter address those
 * nodes and pass on model changes. setUp opens a fresh session and then builds the nodes, the
 * model and the table-tree, and tearDown closes the session after each test. The adapter is looked
 * up from the session's adapter provider by the model interface and this model instance. One test
 * compares the collapsed rows with the index descriptions the adapter uses, and the other records
 * each model event as a string and compares the sequence.
 */
package com.solvozo.base.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.application.event.ITableTreeModelListener;
import com.solvozo.base.application.event.TableTreeModelEvent;
import com.solvozo.base.application.tabletree.DefaultMutableTableTreeNode;
import com.solvozo.base.application.tabletree.DefaultTableTreeModel;
import com.solvozo.base.application.tabletree.ITableTreeModel;
import com.solvozo.base.application.tabletree.ULCTableTreeColumnModel;
import com.solvozo.base.application.tree.TreePath;
import com.solvozo.base.development.DevelopmentTestSession;
import com.solvozo.base.server.ULCTableTreeModelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A table-tree in a development session over DefaultMutableTableTreeNodes. As with the tree, expanding and selecting
 * report through the proxy's event dispatch by hidden (empty) names, and so do columns created from the model; the
 * table-tree is given its own (empty) column model, and its rows, node addresses and model events are tested.
 */
public class ULCTableTreeTest {

    private DevelopmentTestSession session;

    private DefaultMutableTableTreeNode root;

    private DefaultMutableTableTreeNode fruit;

    private DefaultMutableTableTreeNode nut;

    private DefaultTableTreeModel model;

    private ULCTableTree tableTree;

    @Before
    public void setUp() {
        session = new DevelopmentTestSession();
        // The last constructor argument is false for the two nodes that get children here and true
        // for the two that do not.
        root = new DefaultMutableTableTreeNode(new Object[] { "root", 0 }, false);
        fruit = new DefaultMutableTableTreeNode(new Object[] { "fruit", 2 }, false);
        nut = new DefaultMutableTableTreeNode(new Object[] { "nut", 1 }, true);
        fruit.add(new DefaultMutableTableTreeNode(new Object[] { "apple", 1 }, true));
        root.add(fruit);
        root.add(nut);
        // The two column names match the two values each node holds, so column 1 is the count.
        model = new DefaultTableTreeModel(root, new String[] { "name", "count" });
        tableTree = new ULCTableTree(model, new ULCTableTreeColumnModel());
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * The adapter is looked up by the interface and this model, so it is the one that serves this
     * table-tree's model in the session.
     */
    private ULCTableTreeModelAdapter adapter() {
        return (ULCTableTreeModelAdapter) session.getSession().getModelAdapterProvider().getModelAdapter(ITableTreeModel.class, model);
    }

    @Test
    public void collapsedTableTreeAddressesItsNodes() {
        TreePath nutPath = new TreePath(new Object[] { root, nut });
        // While the root is collapsed, only the root is a row, at index 0.
        assertEquals(1, tableTree.getRowCount());
        assertEquals(new TreePath(root), tableTree.getPathForRow(0));
        // Nut is not shown while the root is collapsed, so it has no row and the lookup gives -1.
        assertEquals(-1, tableTree.getRowForPath(nutPath));
        // A description lists child indices below the root, with the root left out: nut is the
        // root's child 1, giving {1}.
        assertArrayEquals(new int[] { 1 }, adapter().getDescriptionForPath(nutPath));
        assertEquals(nutPath, adapter().getPathForDescription(new int[] { 1 }));
        // {0, 0} is the root's child 0 (fruit) and then fruit's child 0 (apple), whose count in
        // column 1 is 1.
        assertEquals(Integer.valueOf(1), model.getValueAt(adapter().getPathForDescription(new int[] { 0, 0 }).getLastPathComponent(), 1));
    }

    @Test
    public void modelChangesReportTheParentPathAndIndices() {
        // Each entry reads kind, parent path, child indices, children and column, so the whole
        // event sequence can be compared as one list.
        final List<String> events = new ArrayList<String>();
        model.addTableTreeModelListener(new ITableTreeModelListener() {

            private void record(String kind, TableTreeModelEvent e) {
                events.add(kind + " " + e.getTreePath() + " " + Arrays.toString(e.getChildIndices()) + " "
                        + (e.getChildren() == null ? null : Arrays.asList(e.getChildren())) + " " + e.getColumn());
            }

            public void tableTreeStructureChanged(TableTreeModelEvent e) {
                record("structure", e);
            }

            public void tableTreeNodeStructureChanged(TableTreeModelEvent e) {
                record("nodeStructure", e);
            }

            public void tableTreeNodesInserted(TableTreeModelEvent e) {
                record("inserted", e);
            }

            public void tableTreeNodesRemoved(TableTreeModelEvent e) {
                record("removed", e);
            }

            public void tableTreeNodesChanged(TableTreeModelEvent e) {
                record("changed", e);
            }
        });
        // The session's adapter must already be listening to the model alongside the recording
        // listener.
        assertTrue(Arrays.asList(model.getTableTreeModelListeners()).contains(adapter()));

        DefaultMutableTableTreeNode pear = new DefaultMutableTableTreeNode(new Object[] { "pear", 4 }, true);
        // Inserting pear at index 0 of fruit is reported with the path [root, fruit], the indices
        // [0] and column -1.
        model.insertNodeInto(pear, fruit, 0);
        // A change to a single cell carries that column, here 1, where inserts and removals carry
        // -1.
        model.nodeChanged(pear, 1);
        // Nut was the root's child 1, so the removal reports the root's path with the index [1].
        model.removeNodeFromParent(nut);

        assertEquals(Arrays.asList("inserted [" + root + ", " + fruit + "] [0] [" + pear + "] -1",
                "changed [" + root + ", " + fruit + "] [0] [" + pear + "] 1",
                "removed [" + root + "] [1] [" + nut + "] -1"), events);
        // With pear inserted first under fruit, apple moves to index 1 and {0, 0} now leads to
        // pear; removing nut, which came after fruit, leaves this path unchanged.
        assertEquals(new TreePath(new Object[] { root, fruit, pear }), adapter().getPathForDescription(new int[] { 0, 0 }));
    }
}
