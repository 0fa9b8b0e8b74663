/*
 * Bridges a server-side table-tree model to its client counterpart. The adapter keeps the model
 * only through a weak reference and registers itself as the model's listener. Each model event is
 * turned into path descriptions and sent to the client with invokeUI. Client requests for cell
 * data, node structure or edits arrive through the inner dispatcher, which forwards them to the
 * protected request and update methods. A path description is an int array of child indexes
 * counted from the root, and it is how a node is named on both sides.
 */
package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.application.event.ITableTreeModelListener;
import com.solvozo.base.application.event.TableTreeModelEvent;
import com.solvozo.base.application.tabletree.ITableTreeModel;
import com.solvozo.base.application.tree.TreePath;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ULCTableTreeModelAdapter extends ULCProxy implements ITableTreeModelListener {

    private static final long serialVersionUID = 1L;

    /**
     * Transient because writeObject and readObject write and restore the model by hand. Weak, so
     * the adapter itself does not keep the model alive.
     */
    private transient WeakReference<ITableTreeModel> modelRef;

    /**
     * Registers as a listener at once. getModel throws StaleReferenceException if the model has
     * already been collected.
     */
    public ULCTableTreeModelAdapter(ITableTreeModel model) {
        modelRef = new WeakReference<ITableTreeModel>(model);
        getModel().addTableTreeModelListener(this);
    }

    /**
     * Every model access in this class goes through here, so any call can throw
     * StaleReferenceException once the model is gone.
     */
    public ITableTreeModel getModel() {
        ITableTreeModel model = modelRef.get();
        if (model == null) {
            throw new StaleReferenceException(encodedStrings[12]);
        }
        return model;
    }

    @Override
    protected int getDefaultEventDeliveryMode() {
        return ClientContext.DEFERRED_MODE;
    }

    /**
     * Sends two entries per parent and column, the value and then the editable flag, with the
     * parents in the outer loop. For example, 2 parents and 3 columns give 12 entries, and entry 2
     * is the value of parent 0 in column 1. The client must read the flat list in this same order.
     */
    protected void requestData(int[][] parentPaths, int[] columns) {
        final List<Object> data = new ArrayList<Object>(parentPaths.length * columns.length * 2);
        for (int i = 0, n = parentPaths.length; i < n; i++) {
            Object parent = getPathForDescription(parentPaths[i]).getLastPathComponent();
            for (int j = 0, m = columns.length; j < m; j++) {
                data.add(getModel().getValueAt(parent, columns[j]));
                data.add(getModel().isCellEditable(parent, columns[j]) ? Boolean.TRUE : Boolean.FALSE);
            }
        }
        invokeUI(encodedStrings[8], new Object[] { parentPaths, columns, data });
    }

    /**
     * Sends a pair per parent: the leaf flag, then the child count. For 3 parents the list holds 6
     * entries.
     */
    protected void requestStructure(int[][] parentPaths) {
        final List<Object> data = new ArrayList<Object>(parentPaths.length * 2);
        for (int i = 0, n = parentPaths.length; i < n; i++) {
            Object parent = getPathForDescription(parentPaths[i]).getLastPathComponent();
            data.add(getModel().isLeaf(parent) ? Boolean.TRUE : Boolean.FALSE);
            data.add(Integer.valueOf(getModel().getChildCount(parent)));
        }
        invokeUI(encodedStrings[0], new Object[] { parentPaths, data });
    }

    protected void updateCellValues(int[][] pathDescriptions, int[] columns, Object[] values) {
        // Only the shortest of the three arrays counts. Lengths 3, 2 and 4 give two updates, and
        // the extra entries are ignored.
        int n = Math.min(pathDescriptions.length, Math.min(columns.length, values.length));
        int columnCount = getModel().getColumnCount();
        for (int i = 0; i < n; i++) {
            int column = columns[i];
            // Out-of-range columns and non-editable cells are skipped without any error, so
            // rejected client edits leave the model unchanged.
            if (column < 0 || column >= columnCount) {
                continue;
            }
            Object lastPathComp = getPathForDescription(pathDescriptions[i]).getLastPathComponent();
            if (!getModel().isCellEditable(lastPathComp, column)) {
                continue;
            }
            getModel().setValueAt(values[i], lastPathComp, column);
        }
    }

    @Override
    protected String typeString() {
        return encodedStrings[11];
    }

    /**
     * Uploads the column state of the model to the client.
     */
    @Override
    protected void uploadStateUI() {
        // Base state goes first, then the column metadata the client needs to build its columns.
        super.uploadStateUI();
        uploadColumnState();
    }

    private void uploadColumnState() {
        // Count, names and class names are each read from the model separately. A model whose
        // column count changes between these calls would send arrays of a different length than
        // the count.
        setStateUI(encodedStrings[16], getModel().getColumnCount());
        setStateUI(encodedStrings[14], getColumnNames());
        setStateUI(encodedStrings[15], getColumnClassNames());
        setStateUI(encodedStrings[13], getModel().getTreeColumn());
    }

    private String[] getColumnNames() {
        String[] columnNames = new String[getModel().getColumnCount()];
        for (int i = 0, n = columnNames.length; i < n; i++) {
            columnNames[i] = getModel().getColumnName(i);
        }
        return columnNames;
    }

    private String[] getColumnClassNames() {
        String[] columnClassNames = new String[getModel().getColumnCount()];
        for (int i = 0, n = columnClassNames.length; i < n; i++) {
            // Sends fully qualified class names, so getColumnClass must not return null for any
            // column.
            columnClassNames[i] = getModel().getColumnClass(i).getName();
        }
        return columnClassNames;
    }

    /**
     * Needs a non-null path of at least one component. Each entry is the index of component i+1
     * under component i. For a path root, A, B where A is child 2 of root and B is child 0 of A,
     * the result is [2, 0]. A root-only path gives an empty array.
     */
    public int[] getDescriptionForPath(TreePath path) {
        AssertUtilities.assertNotNull(path, encodedStrings[2]);
        int[] pathDescription = new int[path.getPathCount() - 1];
        for (int i = 0, n = pathDescription.length; i < n; i++) {
            pathDescription[i] = getModel().getIndexOfChild(path.getPathComponent(i), path.getPathComponent(i + 1));
        }
        return pathDescription;
    }

    /**
     * The inverse of getDescriptionForPath: it walks down from the root by index. An empty
     * description gives the root path. If getChild returns null for any step, an
     * IllegalStateException names that parent and index.
     */
    public TreePath getPathForDescription(int[] pathDescription) {
        AssertUtilities.assertNotNull(pathDescription, encodedStrings[6]);
        Object current = getModel().getRoot();
        TreePath currentPath = new TreePath(current);
        for (int i = 0, n = pathDescription.length; i < n; i++) {
            Object parent = current;
            int index = pathDescription[i];
            current = getModel().getChild(current, pathDescription[i]);
            if (current == null) {
                throw new IllegalStateException(new StringBuilder(encodedStrings[5]).append(parent).append(encodedStrings[7]).append(index)
                        .toString());
            }
            currentPath = currentPath.pathByAddingChild(current);
        }
        return currentPath;
    }

    /**
     * Only re-uploads the column state. The nodes are refreshed on the client by the event sent
     * afterwards.
     */
    public void resetModel() {
        uploadColumnState();
    }

    @Override
    public void tableTreeStructureChanged(TableTreeModelEvent event) {
        // Columns may have changed with the whole structure, so they are re-sent before the event
        // that makes the client rebuild.
        resetModel();
        invokeUI(encodedStrings[10], toEventArguments(event));
    }

    @Override
    public void tableTreeNodeStructureChanged(TableTreeModelEvent event) {
        invokeUI(encodedStrings[4], toEventArguments(event));
    }

    @Override
    public void tableTreeNodesInserted(TableTreeModelEvent event) {
        invokeUI(encodedStrings[3], toEventArguments(event));
    }

    @Override
    public void tableTreeNodesRemoved(TableTreeModelEvent event) {
        invokeUI(encodedStrings[9], toEventArguments(event));
    }

    @Override
    public void tableTreeNodesChanged(TableTreeModelEvent event) {
        invokeUI(encodedStrings[1], toEventArguments(event));
    }

    private Object[] toEventArguments(TableTreeModelEvent event) {
        // A null tree path stays null rather than becoming an empty description, so the client can
        // tell "no path" apart from "root". The column travels as a boxed Integer.
        int[] path = (event.getTreePath() == null) ? null : getDescriptionForPath(event.getTreePath());
        int[] childIndices = (event.getChildIndices() == null) ? null : event.getChildIndices();
        int column = event.getColumn();
        return new Object[] { path, childIndices, column };
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Writes null if the model has already been collected. readObject then wraps that null,
        // and later getModel calls throw.
        out.writeObject(modelRef.get());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Reads in the same order writeObject wrote, after the default fields.
        ITableTreeModel model = (ITableTreeModel) in.readObject();
        modelRef = new WeakReference<ITableTreeModel>(model);
        // Re-registers the adapter for the restored model with the current session's provider.
        // This needs an active ULCSession when it runs.
        ULCSession.currentSession().getModelAdapterProvider().registerModelAdapter(ITableTreeModel.class, model, this);
    }

    /**
     * upload runs first so the client proxy state is in place before the data and structure
     * replies. Data is sent before structure for the same descriptions.
     */
    public void preloadCells(int[][] pathDescriptions, int[] columns) {
        upload();
        requestData(pathDescriptions, columns);
        requestStructure(pathDescriptions);
    }

    /**
     * Holds the 17 strings used as client method names, state keys and messages, filled once by
     * the static block below.
     */
    private static final String[] encodedStrings = new String[17];

    static {
        // Runs 17 passes. Each pass XORs every character of the current string with a key that
        // repeats every five positions, interns the result and stores it. The first pass starts at
        // index -1, so it lands in slot 0. Each later pass fills the next slot, and the loop stops
        // after slot 16.
        String codedString = "";
        int stringIndex = -1;
        int xorShift = 0;
        for (;;) {
            String decodedString;
            int currentIndex = stringIndex;
            char[] chars = codedString.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                int ch = chars[pos];
                switch (pos % 5) {
                case 0:
                    xorShift = 112;
                    break;
                case 1:
                    xorShift = 87;
                    break;
                case 2:
                    xorShift = 51;
                    break;
                case 3:
                    xorShift = 119;
                    break;
                default:
                    xorShift = 79;
                }
                ch ^= xorShift;
                chars[pos] = (char) ch;
            }
            decodedString = new String(chars).intern();
            switch (currentIndex) {
            case 0:
                encodedStrings[1] = decodedString;
                codedString = "";
                stringIndex = 1;
                break;
            case 1:
                encodedStrings[2] = decodedString;
                codedString = "";
                stringIndex = 2;
                break;
            case 2:
                encodedStrings[3] = decodedString;
                codedString = "";
                stringIndex = 3;
                break;
            case 3:
                encodedStrings[4] = decodedString;
                codedString = "";
                stringIndex = 4;
                break;
            case 4:
                encodedStrings[5] = decodedString;
                codedString = "";
                stringIndex = 5;
                break;
            case 5:
                encodedStrings[6] = decodedString;
                codedString = "";
                stringIndex = 6;
                break;
            case 6:
                encodedStrings[7] = decodedString;
                codedString = "";
                stringIndex = 7;
                break;
            case 7:
                encodedStrings[8] = decodedString;
                codedString = "";
                stringIndex = 8;
                break;
            case 8:
                encodedStrings[9] = decodedString;
                codedString = "";
                stringIndex = 9;
                break;
            case 9:
                encodedStrings[10] = decodedString;
                codedString = "";
                stringIndex = 10;
                break;
            case 10:
                encodedStrings[11] = decodedString;
                codedString = "";
                stringIndex = 11;
                break;
            case 11:
                encodedStrings[12] = decodedString;
                codedString = "";
                stringIndex = 12;
                break;
            case 12:
                encodedStrings[13] = decodedString;
                codedString = "";
                stringIndex = 13;
                break;
            case 13:
                encodedStrings[14] = decodedString;
                codedString = "";
                stringIndex = 14;
                break;
            case 14:
                encodedStrings[15] = decodedString;
                codedString = "";
                stringIndex = 15;
                break;
            case 15:
                encodedStrings[16] = decodedString;
                break;
            default:
                encodedStrings[0] = decodedString;
                codedString = "";
                stringIndex = 0;
                break;
            }
            if (currentIndex == 15)
                break;
        }
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCTableTreeModelAdapterDispatcher();
    }

    /**
     * Inner class, so each forward runs on its own adapter. The methods are final, so subclasses
     * change behaviour by overriding the adapter's protected methods instead.
     */
    protected class ULCTableTreeModelAdapterDispatcher extends ULCProxyDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCTableTreeModelAdapterDispatcher() {
        }

        public final void requestData(int[][] pathDescriptions, int[] columns) {
            ULCTableTreeModelAdapter.this.requestData(pathDescriptions, columns);
        }

        public final void requestStructure(int[][] pathDescriptions) {
            ULCTableTreeModelAdapter.this.requestStructure(pathDescriptions);
        }

        public final void updateCellValues(int[][] pathDescriptions, int[] columns, Object[] values) {
            ULCTableTreeModelAdapter.this.updateCellValues(pathDescriptions, columns, values);
        }
    }
}
