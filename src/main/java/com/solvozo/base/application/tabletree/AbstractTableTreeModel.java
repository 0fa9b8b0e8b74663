/*
 * Keeps a listener list and turns model changes into TableTreeModelEvent notifications for a table
 * tree, leaving the tree data to subclasses. The notify methods check their arguments, build one
 * event with a parent path plus child indices and child objects, and hand it to each registered
 * listener in turn. Where the children are not passed in, they are looked up through getChild and
 * getIndexOfChild at call time, so the model must already reflect the change before a notify
 * method is called. Removal is the exception: the caller passes the removed children itself.
 */
package com.solvozo.base.application.tabletree;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.event.ITableTreeModelListener;
import com.solvozo.base.application.event.TableTreeModelEvent;
import com.solvozo.base.application.tree.TreePath;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractTableTreeModel implements ITableTreeModel {
    private static final long serialVersionUID = 1L;

    /**
     * Shared empty index array for root-change events, so those calls allocate no new array.
     */
    private final static int[] noIndices = new int[0];

    /**
     * Copy-on-write list: every fire loop iterates a snapshot, so a listener may add or remove
     * listeners during dispatch without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<ITableTreeModelListener> listeners = new CopyOnWriteArrayList<ITableTreeModelListener>();

    /**
     * Toggled by the DefaultTableTreeCellRenderer constructor whenever RuntimeCheck.state is true.
     */
    public static boolean checkFlag;

    public static boolean alternateFlow;

    /**
     * Index use across this class: 0 null listener, 1 null node path, 2 null children array, 3
     * index and child count mismatch, 4 null parent path, 5 null indices, 6 unsupported
     * setValueAt.
     */
    private static final String[] MESSAGES;

    // Decodes the message texts stored in encoded form.
    static {
        final String[] encoded = {"", "", "", "", "", "", ""};
        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            final char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                // Each character is XORed with one of five keys picked by its position modulo 5;
                // for example, position 7 uses the case 2 key.
                switch (j % 5) {
                    case 0:
                        key = 120;
                        break;
                    case 1:
                        key = 91;
                        break;
                    case 2:
                        key = 1;
                        break;
                    case 3:
                        key = 92;
                        break;
                    default:
                        key = 126;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            MESSAGES[i] = new String(chars).intern();
        }
    }

    protected AbstractTableTreeModel() {
        super();
    }

    @Override
    public Class getColumnClass(int aIndex) {
        return Object.class;
    }

    @Override
    public int getTreeColumn() {
        return 0;
    }

    @Override
    public void addTableTreeModelListener(ITableTreeModelListener aListener) {
        // addIfAbsent keeps a listener from being registered twice, so a single remove always
        // unregisters it.
        AssertUtilities.assertNotNull(aListener, MESSAGES[0]);
        getTableTreeModelListenerList().addIfAbsent(aListener);
    }

    @Override
    public void removeTableTreeModelListener(ITableTreeModelListener aListener) {
        AssertUtilities.assertNotNull(aListener, MESSAGES[0]);
        // Removing a listener that was never added leaves the list unchanged.
        getTableTreeModelListenerList().remove(aListener);
    }

    public ITableTreeModelListener[] getTableTreeModelListeners() {
        // Returns a fresh array, so changing it does not change which listeners are registered.
        return getTableTreeModelListenerList().toArray(ITableTreeModelListener.TABLE_TREE_MODEL_LISTENER_EMPTY_ARRAY);
    }

    protected CopyOnWriteArrayList<ITableTreeModelListener> getTableTreeModelListenerList() {
        return listeners;
    }

    @Override
    public void setValueAt(Object aObject, Object aParent, int aIndex) {
        // The model is read-only unless a subclass overrides this.
        throw new UnsupportedOperationException(MESSAGES[6]);
    }

    /**
     * Returns a column name for given column index (like "A", "B", "C",... if not overridden).
     */
    @Override
    public String getColumnName(int aIndex) {
        // Builds spreadsheet-style names by repeated division: 0 gives "A", 25 "Z", 26 "AA", 27
        // "AB", 701 "ZZ", 702 "AAA". A negative index skips the loop and returns an empty name.
        int index = aIndex;
        String column = "";
        while (index >= 0) {
            char colChar = (char)('A' + (index % 26));
            column = colChar + column;
            index = (index / 26) - 1;
        }
        return column;
    }

    /**
     * Override for editable model.
     */
    @Override
    public boolean isCellEditable(Object aNode, int aColumn) {
        return false;
    }

    /**
     * Fires a tableTreeStructureChanged event to all listeners.
     * 
     * @see TableTreeModelEvent
     */
    public void structureChanged() {
        // The event path holds only the node returned by getRoot at the moment of firing.
        final TableTreeModelEvent event = new TableTreeModelEvent(this, new TreePath(getRoot()));
        for (final Iterator iter = getTableTreeModelListenerList().iterator(); iter.hasNext();) {
            final ITableTreeModelListener element = (ITableTreeModelListener) iter.next();
            element.tableTreeStructureChanged(event);
        }
    }

    /**
     * Fires a tableTreeNodeStructureChanged event to all listeners.
     * 
     * @see TableTreeModelEvent
     */
    public void nodeStructureChanged(TreePath aNode) {
        AssertUtilities.assertNotNull(aNode, MESSAGES[1]);
        final TableTreeModelEvent event = new TableTreeModelEvent(this, aNode);
        for (final Iterator iter = getTableTreeModelListenerList().iterator(); iter.hasNext();) {
            final ITableTreeModelListener element = (ITableTreeModelListener) iter.next();
            element.tableTreeNodeStructureChanged(event);
        }
    }

    /**
     * Fires a tableTreeNodesInserted event to all listeners.
     * 
     * @see TableTreeModelEvent
     */
    public void nodesWereInserted(TreePath aParentPath, int[] aChildIndices) {
        AssertUtilities.assertNotNull(aParentPath, MESSAGES[4]);
        AssertUtilities.assertNotNull(aChildIndices, MESSAGES[5]);
        // An empty index array fires no event.
        if (aChildIndices.length > 0) {
            // Children are read after the insertion, so they must already sit at these indices.
            final Object[] children = getChildObjects(aParentPath, aChildIndices);
            final TableTreeModelEvent event = new TableTreeModelEvent(this, aParentPath, aChildIndices, children);
            for (final Iterator iter = getTableTreeModelListenerList().iterator(); iter.hasNext();) {
                final ITableTreeModelListener element = (ITableTreeModelListener) iter.next();
                element.tableTreeNodesInserted(event);
            }
        }
    }

    /**
     * Fires a tableTreeNodesRemoved event to all listeners.
     * 
     * @see TableTreeModelEvent
     */
    public void nodesWereRemoved(TreePath aParent, int[] aIndices, Object[] aChild) {
        AssertUtilities.assertNotNull(aParent, MESSAGES[4]);
        AssertUtilities.assertNotNull(aIndices, MESSAGES[5]);
        AssertUtilities.assertNotNull(aChild, MESSAGES[2]);
        // Each removed index needs its removed child; the children are passed in because the model
        // can no longer look them up.
        final int length = aIndices.length;
        if (length != aChild.length) {
            throw new IllegalArgumentException(MESSAGES[3]);
        }
        // With matching empty arrays no event is fired.
        if (length > 0) {
            final TableTreeModelEvent event = new TableTreeModelEvent(this, aParent, aIndices, aChild);
            for (final Iterator iter = getTableTreeModelListenerList().iterator(); iter.hasNext();) {
                final ITableTreeModelListener element = (ITableTreeModelListener) iter.next();
                element.tableTreeNodesRemoved(event);
            }
        }
    }

    /**
     * Fires a tableTreeNodesChanged event to all listeners.
     * 
     * @see TableTreeModelEvent
     */
    public void nodesChanged(TreePath aParentPath, int[] aChildIndices) {
        AssertUtilities.assertNotNull(aParentPath, MESSAGES[4]);
        AssertUtilities.assertNotNull(aChildIndices, MESSAGES[5]);
        if (aChildIndices.length > 0) {
            final Object[] children = getChildObjects(aParentPath, aChildIndices);
            fireNodesChanged(new TableTreeModelEvent(this, aParentPath, aChildIndices, children));
        }
    }

    /**
     * Fires a tableTreeNodesChanged event to all listeners.
     * 
     * @see TableTreeModelEvent
     */
    public void nodeChanged(TreePath aNodePath) {
        AssertUtilities.assertNotNull(aNodePath, MESSAGES[1]);
        // Identity comparison: only the exact root object takes the root branch.
        final Object lastNode = aNodePath.getLastPathComponent();
        if (lastNode != getRoot()) {
            // Report the change through the parent of the node.
            final TreePath parentPath = aNodePath.getParentPath();
            final Object parentNode = parentPath.getLastPathComponent();
            final int childIndex = getIndexOfChild(parentNode, lastNode);
            // Goes through nodesChanged, which reads the child again through getChild.
            nodesChanged(parentPath, new int[]{childIndex});
            return;
        }
        // The root has no parent, so report the change on the root itself.
        fireNodesChanged(new TableTreeModelEvent(this, aNodePath, noIndices, null));
    }

    /**
     * See {@link ITableTreeModel#nodeChanged(TreePath, int)}.
     */
    public void nodeChanged(TreePath aNodePath, int aColumn) {
        AssertUtilities.assertNotNull(aNodePath, MESSAGES[1]);
        final Object lastNode = aNodePath.getLastPathComponent();
        if (lastNode != getRoot()) {
            // Report the change through the parent of the node.
            final TreePath parentPath = aNodePath.getParentPath();
            final Object parentNode = parentPath.getLastPathComponent();
            final int childIndex = getIndexOfChild(parentNode, lastNode);
            // Unlike the single-argument overload, this passes the node itself and the column into
            // the event instead of reading the child again.
            fireNodesChanged(new TableTreeModelEvent(this, parentPath, new int[]{childIndex}, new Object[]{lastNode},
                    aColumn));
            return;
        }
        // The root has no parent, so report the change on the root itself.
        fireNodesChanged(new TableTreeModelEvent(this, aNodePath, noIndices, null, aColumn));
    }

    /**
     * Fires a nodesChanged event to all listeners.
     * 
     * @see TableTreeModelEvent
     */
    private void fireNodesChanged(TableTreeModelEvent aEvent) {
        // Shared by nodesChanged and both nodeChanged overloads so that every change notification
        // reaches tableTreeNodesChanged.
        for (final Iterator iter = getTableTreeModelListenerList().iterator(); iter.hasNext();) {
            final ITableTreeModelListener element = (ITableTreeModelListener) iter.next();
            element.tableTreeNodesChanged(aEvent);
        }
    }

    /**
     * Collects the children at the given indices of the path's last node.
     */
    private Object[] getChildObjects(TreePath aParentPath, int[] aIndices) {
        final Object[] result = new Object[aIndices.length];
        for (int i = 0; i < result.length; i++) {
            // Indices are passed to getChild unchecked, so out-of-range handling depends on the
            // model's getChild.
            result[i] = getChild(aParentPath.getLastPathComponent(), aIndices[i]);
        }
        return result;
    }
}
