/*
 * Builds a tree in which the root holds fruit and nut and fruit holds apple and pear, and checks
 * the collapsed tree's rows, the adapter's index descriptions, edits made through the model, the
 * expanded state of removed nodes, listeners kept across a model change, and TreePath equality.
 * setUp opens the session first and then builds the nodes, the model and the ULCTree, and tearDown
 * closes the session after each test. Tests that expand paths go through the expand helper.
 */
package com.solvozo.base.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.application.event.ITreeSelectionListener;
import com.solvozo.base.application.tree.DefaultMutableTreeNode;
import com.solvozo.base.application.tree.DefaultTreeModel;
import com.solvozo.base.application.tree.ITreeModel;
import com.solvozo.base.application.tree.TreePath;
import com.solvozo.base.development.DevelopmentTestSession;
import com.solvozo.base.server.ULCTreeModelAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A tree in a development session over DefaultMutableTreeNodes. Expanding and selecting a path report through the
 * proxy's event dispatch, which finds the listener class and method by hidden (empty) names and stops there, so only
 * the collapsed tree's rows and the paths the client addresses nodes by are tested here.
 */
public class ULCTreeTest {

    private DevelopmentTestSession session;

    private DefaultMutableTreeNode root;

    private DefaultMutableTreeNode fruit;

    private DefaultMutableTreeNode pear;

    private DefaultMutableTreeNode nut;

    private DefaultTreeModel model;

    private ULCTree tree;

    @Before
    public void setUp() {
        session = new DevelopmentTestSession();
        root = new DefaultMutableTreeNode("root");
        fruit = new DefaultMutableTreeNode("fruit");
        pear = new DefaultMutableTreeNode("pear");
        nut = new DefaultMutableTreeNode("nut");
        fruit.add(new DefaultMutableTreeNode("apple"));
        fruit.add(pear);
        root.add(fruit);
        root.add(nut);
        model = new DefaultTreeModel(root);
        tree = new ULCTree(model);
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void collapsedTreeShowsOnlyItsRoot() {
        TreePath rootPath = new TreePath(root);
        // A new tree starts collapsed, so the root is its only row, at index 0.
        assertEquals(1, tree.getRowCount());
        assertEquals(0, tree.getRowForPath(rootPath));
        assertEquals(rootPath, tree.getPathForRow(0));
        // Fruit is hidden under the collapsed root, so its path has no row.
        assertEquals(-1, tree.getRowForPath(rootPath.pathByAddingChild(fruit)));
        assertFalse(tree.isExpanded(rootPath));
    }

    @Test
    public void adapterAddressesNodesByChildIndices() {
        // The adapter is looked up by the ITreeModel interface and this model instance.
        ULCTreeModelAdapter adapter = (ULCTreeModelAdapter) session.getSession().getModelAdapterProvider()
                .getModelAdapter(ITreeModel.class, model);
        TreePath pearPath = new TreePath(new Object[] { root, fruit, pear });
        // Fruit is the root's child 0 and pear is fruit's child 1, giving {0, 1}; the root itself
        // is not part of a description.
        assertArrayEquals(new int[] { 0, 1 }, adapter.getDescriptionForPath(pearPath));
        assertEquals(pearPath, adapter.getPathForDescription(new int[] { 0, 1 }));
        assertEquals(new TreePath(root).pathByAddingChild(nut), adapter.getPathForDescription(new int[] { 1 }));
        // Nut is a child of the root, not of fruit, so its index under fruit is -1.
        assertEquals(-1, model.getIndexOfChild(fruit, nut));
    }

    @Test
    public void modelAppliesCellEditsAndAddsAndRemovesNodes() {
        // The new value replaces pear's user object, and toString then returns it.
        model.valueForPathChanged(new TreePath(new Object[] { root, fruit, pear }), "quince");
        assertEquals("quince", pear.toString());

        DefaultMutableTreeNode fig = new DefaultMutableTreeNode("fig");
        // Fig goes in at index 0 of fruit, ahead of apple and pear.
        model.insertNodeInto(fig, fruit, 0);
        // Removing nut leaves the root with fruit alone, so the child count is 1.
        model.removeNodeFromParent(nut);
        assertEquals(fig, model.getChild(fruit, 0));
        assertEquals(1, model.getChildCount(root));
    }

    /** Expands a path; the expansion event then stops at the hidden names, after the path is kept as expanded. */
    private void expand(TreePath path) {
        DevelopmentTestSession.runPastHiddenEvent(() -> tree.expandPath(path));
    }

    @Test
    public void removedNodesAreNoLongerExpanded() {
        TreePath fruitPath = new TreePath(root).pathByAddingChild(fruit);
        // Both the root and fruit are expanded, parent first, so that fruit's path is marked
        // expanded before its node is removed.
        expand(fruitPath.getParentPath());
        expand(fruitPath);
        assertTrue(tree.isExpanded(fruitPath));

        // Removing fruit must also remove its path from the expanded paths.
        model.removeNodeFromParent(fruit);
        assertFalse(tree.isExpanded(fruitPath));
    }

    @Test
    public void listenersStayWhenTheModelIsReplaced() {
        // The listener does nothing; only its identity is checked.
        ITreeSelectionListener listener = e -> { };
        tree.addTreeSelectionListener(listener);
        // The new model is rooted at nut, and the selection model keeps the listener that was
        // added before the change.
        tree.setModel(new DefaultTreeModel(nut));
        // Exactly the one listener is registered, with no copy added by the model change.
        assertArrayEquals(new Object[] { listener }, tree.getSelectionModel().getTreeSelectionListeners());
    }

    @Test
    public void pathsCompareByTheirNodes() {
        TreePath fruitPath = new TreePath(root).pathByAddingChild(fruit);
        TreePath pearPath = new TreePath(new Object[] { root, fruit, pear });
        // Equality goes by the nodes in the path, so the same path built in two ways is equal and
        // has the same hash code.
        assertEquals(fruitPath, pearPath.getParentPath());
        assertEquals(fruitPath.hashCode(), pearPath.getParentPath().hashCode());
        // A path of fruit alone differs from root then fruit, because the whole node sequence is
        // compared.
        assertNotEquals(new TreePath(fruit), fruitPath);
        // isDescendant is true when the argument extends the receiver: pear under fruit is, fruit
        // is not under pear, and nut's branch is not under fruit.
        assertTrue(fruitPath.isDescendant(pearPath));
        assertFalse(pearPath.isDescendant(fruitPath));
        assertFalse(fruitPath.isDescendant(new TreePath(new Object[] { root, nut })));
        // Component 0 is the root, so component 1 is fruit.
        assertEquals(fruit, pearPath.getPathComponent(1));
        assertArrayEquals(new Object[] { root, fruit, pear }, pearPath.getPath());
    }
}
