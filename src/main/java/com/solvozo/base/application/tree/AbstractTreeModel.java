package com.solvozo.base.application.tree;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.event.ITreeModelListener;
import com.solvozo.base.application.event.TreeModelEvent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@link AbstractTreeModel} is the base class for all kinds of {@link ITreeModel}s.
 * <p>
 * {@link AbstractTreeModel} feature methods to fire {@link TreeModelEvent}s of all kind and to register or deregister
 * {@link ITreeModelListener}s to these {@link TreeModelEvent}s. These {@link ITreeModelListener}s will be called synchronously once the
 * {@link AbstractTreeModel} fires such an {@link TreeModelEvent}.
 *
 * {@link AbstractTreeModel} cannot be instantiated directly and must be overwritten first.
 *
 * @see DefaultTreeModel
 */
public abstract class AbstractTreeModel implements ITreeModel {

    private static final long serialVersionUID = 1L;

    private final CopyOnWriteArrayList<ITreeModelListener> listeners = new CopyOnWriteArrayList<ITreeModelListener>();

    /** Message texts, stored XOR-encoded. */
    private static final String[] STRINGS = decode("", "", "", "", "", "", "");

    private static String[] decode(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 104;
                        break;
                    case 1:
                        key = 77;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 124;
                        break;
                    default:
                        key = 46;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    protected AbstractTreeModel() {
    }

    private Object[] getChildObjects(TreePath parentPath, int[] childIndices) {
        Object[] childObjects = new Object[childIndices.length];
        Object parent = parentPath.getLastPathComponent();
        for (int i = 0; i < childIndices.length; i++) {
            childObjects[i] = getChild(parent, childIndices[i]);
        }
        return childObjects;
    }

    private void fireTreeNodesChanged(TreeModelEvent e) {
        for (ITreeModelListener l : getTreeModelListenerList()) {
            l.treeNodesChanged(e);
        }
    }

    /** {@inheritDoc} */
    @Override
	public void addTreeModelListener(ITreeModelListener l) {
        AssertUtilities.assertNotNull(l, STRINGS[2]);
        getTreeModelListenerList().addIfAbsent(l);
    }

    /**
     * Returns the list of {@link ITreeModelListener}, is thread safe.
     *
     * @return the treeModelListenerList.
     */
    protected CopyOnWriteArrayList<ITreeModelListener> getTreeModelListenerList() {
        return listeners;
    }

    public void nodeChanged(TreePath path) {
        AssertUtilities.assertNotNull(path, STRINGS[1]);
        Object node = path.getLastPathComponent();
        if (node == getRoot()) {
            // the root has no parent path, so the event is fired for the root path itself
            fireTreeNodesChanged(new TreeModelEvent(this, path));
        } else {
            TreePath parentPath = path.getParentPath();
            Object parent = parentPath.getLastPathComponent();
            int childIndex = getIndexOfChild(parent, node);

            nodesChanged(parentPath, new int[] { childIndex });
        }
    }

    public void nodesChanged(TreePath parentPath, int[] childIndices) {
        AssertUtilities.assertNotNull(parentPath, STRINGS[5]);
        AssertUtilities.assertNotNull(childIndices, STRINGS[3]);

        if (childIndices.length > 0) {
            Object[] childObjects = getChildObjects(parentPath, childIndices);
            fireTreeNodesChanged(new TreeModelEvent(this, parentPath, childIndices, childObjects));
        }
    }

    public void nodeStructureChanged(TreePath parentPath) {
        AssertUtilities.assertNotNull(parentPath, STRINGS[1]);
        TreeModelEvent e = new TreeModelEvent(this, parentPath);
        for (ITreeModelListener l : getTreeModelListenerList()) {
            l.treeStructureChanged(e);
        }
    }

    public void nodesWereInserted(TreePath parentPath, int[] childIndices) {
        AssertUtilities.assertNotNull(parentPath, STRINGS[5]);
        AssertUtilities.assertNotNull(childIndices, STRINGS[3]);

        if (childIndices.length > 0) {
            Object[] childObjects = getChildObjects(parentPath, childIndices);
            TreeModelEvent e = new TreeModelEvent(this, parentPath, childIndices, childObjects);
            for (ITreeModelListener l : getTreeModelListenerList()) {
                l.treeNodesInserted(e);
            }
        }
    }

    public void nodesWereRemoved(TreePath parentPath, int[] childIndices, Object[] removedChildren) {
        AssertUtilities.assertNotNull(parentPath, STRINGS[5]);
        AssertUtilities.assertNotNull(childIndices, STRINGS[3]);
        AssertUtilities.assertNotNull(removedChildren, STRINGS[4]);

        if (childIndices.length != removedChildren.length) {
            throw new IllegalArgumentException(STRINGS[6]);
        }
        if (childIndices.length > 0) {
            TreeModelEvent e = new TreeModelEvent(this, parentPath, childIndices, removedChildren);
            for (ITreeModelListener l : getTreeModelListenerList()) {
                l.treeNodesRemoved(e);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
	public void removeTreeModelListener(ITreeModelListener l) {
        AssertUtilities.assertNotNull(l, STRINGS[2]);
        getTreeModelListenerList().remove(l);
    }

    /**
     * Returns an array of all the <code>ITreeModelListener</code>s added to this <code>AbstractTreeModel</code> with
     * addTreeModelListener().
     *
     * @return all of the <code>ITreeModelListener</code>s added or an empty array if no listeners have been added
     */
    public ITreeModelListener[] getTreeModelListeners() {
        return getTreeModelListenerList().toArray(ITreeModelListener.TREE_MODEL_LISTENER_EMPTY_ARRAY);
    }

    /**
     * methods is not supported
     */
    @Override
	public void valueForPathChanged(TreePath path, Object newValue) {
        throw new UnsupportedOperationException(STRINGS[0]);
    }
}
