/*
 * Bridges an ITreeModel to its client-side counterpart, naming nodes by int arrays of child
 * indices counted from the root. The model is held weakly and the adapter registers itself as its
 * listener, so model events reach the four tree methods and are passed on through invokeUI with
 * the event path turned into such an index array. Dispatcher calls run the other way:
 * updateCellValues, requestData and requestStructure turn each index array back into a TreePath
 * with getPathForDescription and then read or write the model. Because the model field is
 * transient, writeObject and readObject carry the model by hand and re-register the adapter with
 * the session on the way in.
 */
package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.application.event.ITreeModelListener;
import com.solvozo.base.application.event.TreeModelEvent;
import com.solvozo.base.application.tree.ITreeModel;
import com.solvozo.base.application.tree.TreePath;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an {@link com.solvozo.base.application.tree.ITreeModel} as a lazy loading tree model. Use {@link #preloadCells(int[][])} for prefetching tree
 * model information.
 */
public class ULCTreeModelAdapter extends ULCProxy implements ITreeModelListener {
    private static final long serialVersionUID = 1L;
    /**
     * Transient and weak, so the adapter does not keep the model alive; serialization writes the
     * model itself, and getModel throws once the reference is cleared.
     */
    private transient WeakReference<ITreeModel> modelRef;

    // encoded texts, decoded once when the class is loaded
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Each character is XORed with one of five keys picked by its position modulo 5, so position 7
     * uses key 25; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ULCTreeModelAdapter(ITreeModel model) {
        modelRef = new WeakReference<>(model);
        // Going through getModel means a null model fails here with StaleReferenceException,
        // because get on the new reference returns null.
        getModel().addTreeModelListener(this);
    }

    public ITreeModel getModel() {
        ITreeModel model = modelRef.get();
        if (model == null) {
            throw new StaleReferenceException(STRINGS[10]);
        }
        return model;
    }

    protected int getDefaultEventDeliveryMode() {
        return ClientContext.DEFERRED_MODE;
    }

    protected String typeString() {
        return STRINGS[3];
    }

    /**
     * values[i] belongs to cellDescriptions[i], so values must be at least as long; each
     * description is resolved again from the root.
     */
    protected void updateCellValues(int[][] cellDescriptions, Object[] values) {
        for (int i = 0; i < cellDescriptions.length; i++) {
            getModel().valueForPathChanged(getPathForDescription(cellDescriptions[i]), values[i]);
        }
    }

    protected void requestData(int[][] cellDescriptions) {
        // The node texts keep the order of the descriptions, so entry i of the list answers
        // cellDescriptions[i].
        List data = new ArrayList(cellDescriptions.length);
        for (int i = 0; i < cellDescriptions.length; i++) {
            Object cellObject = getPathForDescription(cellDescriptions[i]).getLastPathComponent();
            data.add(cellObject.toString());
        }
        invokeUI(STRINGS[6], new Object[] { cellDescriptions, data });
    }

    protected void requestStructure(int[][] cellDescriptions) {
        // Flat list with two entries per cell, the leaf flag and then the child count; for 3
        // descriptions it holds 6 entries, with cell i at 2i and 2i+1.
        List structures = new ArrayList(2 * cellDescriptions.length);
        for (int i = 0; i < cellDescriptions.length; i++) {
            Object cellObject = getPathForDescription(cellDescriptions[i]).getLastPathComponent();
            structures.add(Boolean.valueOf(getModel().isLeaf(cellObject)));
            structures.add(Integer.valueOf(getModel().getChildCount(cellObject)));
        }
        invokeUI(STRINGS[7], new Object[] { cellDescriptions, structures });
    }

    public void treeNodesChanged(TreeModelEvent tme) {
        invokeUI(STRINGS[5], toUiArguments(tme));
    }

    public void treeNodesInserted(TreeModelEvent tme) {
        invokeUI(STRINGS[11], toUiArguments(tme));
    }

    public void treeNodesRemoved(TreeModelEvent tme) {
        invokeUI(STRINGS[8], toUiArguments(tme));
    }

    public void treeStructureChanged(TreeModelEvent tme) {
        invokeUI(STRINGS[9], toUiArguments(tme));
    }

    private Object[] toUiArguments(TreeModelEvent tme) {
        // A null event path stays null instead of being converted, which marks an event with no
        // path.
        int[] cellDescription = (tme.getTreePath() == null) ? null : getDescriptionForPath(tme.getTreePath());
        int[] childIndices = (tme.getChildIndices() == null) ? null : tme.getChildIndices();
        return new Object[] { cellDescription, childIndices };
    }

    /**
     * returns the array of children indices starting from the root.
     */
    public int[] getDescriptionForPath(TreePath path) {
        AssertUtilities.assertNotNull(path, STRINGS[4]);
        // One index per step below the root, so a path root, A, B gives two entries (A's index in
        // root, B's index in A), and a path with only the root gives an empty array.
        int[] description = new int[path.getPathCount() - 1];
        for (int i = 0; i < description.length; i++) {
            Object parent = path.getPathComponent(i);
            Object child = path.getPathComponent(i + 1);
            description[i] = getModel().getIndexOfChild(parent, child);
        }
        return description;
    }

    /**
     * Inverse of getDescriptionForPath: it walks down from the root one child index at a time, so
     * an empty description yields the path holding only the root.
     */
    public TreePath getPathForDescription(int[] description) {
        AssertUtilities.assertNotNull(description, STRINGS[0]);
        Object current = getModel().getRoot();
        TreePath currentPath = new TreePath(current);
        for (int i = 0; i < description.length; i++) {
            Object parent = current;
            int childIndex = description[i];
            current = getModel().getChild(parent, childIndex);
            // A null child means the index does not fit the current model, so the walk stops with
            // an IllegalStateException that names the parent and the index.
            if (current == null) {
                throw new IllegalStateException(STRINGS[1] + parent + STRINGS[2] + childIndex + "");
            }
            currentPath = currentPath.pathByAddingChild(current);
        }
        return currentPath;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The model is written right after the default fields, and readObject must read it back in
        // the same place.
        out.defaultWriteObject();
        ITreeModel model = modelRef.get();
        out.writeObject(model);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        ITreeModel model = (ITreeModel)in.readObject();
        modelRef = new WeakReference<>(model);

        // This needs a current session while reading, and it registers the adapter as the
        // provider's adapter for this model again.
        ULCSession.currentSession().getModelAdapterProvider().registerModelAdapter(ITreeModel.class, model, this);
    }

    /**
     * Prefetches cell data for certain nodes for the given indices.
     * 
     * @param cellDescriptions
     *            array of subarrays containing the indices of the nodes to prefetch
     */
    public void preloadCells(int[][] cellDescriptions) {
        // Uploads first so the client side exists, then sends the node texts, then the leaf flags
        // and child counts.
        upload();
        requestData(cellDescriptions);
        requestStructure(cellDescriptions);
    }

    /**
     * Each method passes the call straight on to the protected method of the same name in the
     * enclosing adapter.
     */
    protected class ULCTreeModelAdapterDispatcher extends ULCProxyDispatcher {
        private static final long serialVersionUID = 1L;

        public final void updateCellValues(int[][] cellDescriptions, Object[] values) {
            ULCTreeModelAdapter.this.updateCellValues(cellDescriptions, values);
        }

        public final void requestData(int[][] cellDescriptions) {
            ULCTreeModelAdapter.this.requestData(cellDescriptions);
        }

        public final void requestStructure(int[][] cellDescriptions) {
            ULCTreeModelAdapter.this.requestStructure(cellDescriptions);
        }
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCTreeModelAdapterDispatcher();
    }
}
