/*
 * Supplies tree cell editing by delegating to cached editor components, four per node description,
 * picked by the node's selected and expanded flags, and falls back to the tree's default editor
 * when the cache has no valid entry. Descriptions come from the tree model: getInvalidDescriptions
 * finds uncached ones, sendDescriptions passes them through invokeULC, and updateDescriptions
 * stores the components that come back. Each edit start first sets the renderer and swaps
 * realEditor, moving the existing listeners onto the new delegate.
 */
package com.solvozo.base.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

class TreeNodeCellEditor extends DefaultTreeCellEditor {

    /**
     * First argument passed to invokeULC by sendDescriptions.
     */
    private static final String TEXT = decode("");

    private final UITree tree;
    final TreeCache cache;

    public TreeNodeCellEditor(UITree tree) {
        // No renderer is given here; updateRenderer assigns one, or null, before each edit.
        super(tree.getBasicTree(), null);
        this.tree = tree;
        cache = new TreeCache();
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Component getTreeCellEditorComponent(JTree t, Object value, boolean selected, boolean expanded, boolean leaf, int row) {
        // Both steps run before the superclass call, which builds the editing component from
        // renderer and realEditor.
        updateRenderer();
        configureEditor(value, selected, expanded);
        return super.getTreeCellEditorComponent(t, value, selected, expanded, leaf, row);
    }

    private void configureEditor(Object nodeValue, boolean selected, boolean expanded) {
        // remove all real editor listeners
        CellEditorListener[] listeners = getCellEditorListeners();
        // getCellEditorListeners reads from the current realEditor, so this removes the listeners
        // from the outgoing delegate.
        for (int i=0; i<listeners.length; i++) {
            super.removeCellEditorListener(listeners[i]);
        }
        // remove all components from editingContainer
        editingContainer.removeAll();

        int[] description = tree.getModel().getDescriptionForNode(nodeValue);
        if (cache.isValueValid(description)) {
            IEditorComponent[] editorComponents = (IEditorComponent[]) cache.getValue(description);
            // The flags form two bits, selected adding 2 and expanded adding 1; a selected
            // expanded node uses entry 3, a selected collapsed node entry 2.
            int idx = (selected ? 2 : 0) + (expanded ? 1 : 0);
            realEditor = editorComponents[idx].getTreeCellEditor();
        } else {
            // No valid cache entry yet for this description, so the tree's default editor handles
            // the edit.
            realEditor = this.tree.defaultCellEditor;
        }
        // add all real editor listeners (again)
        for (int i=0, len = listeners.length; i<len; i++) {
            // The superclass adds to the new realEditor, so the same listeners follow the swap.
            super.addCellEditorListener(listeners[i]);
        }
    }

    private void updateRenderer() {
        // Without editorWithoutRenderer the tree's current renderer is used, which must be a
        // DefaultTreeCellRenderer or the cast fails.
        if (!tree.editorWithoutRenderer) {
            renderer = (DefaultTreeCellRenderer) tree.getBasicTree().getCellRenderer();
            return;
        }
        renderer = null;
    }

    int[][] getInvalidDescriptions(int[][] descriptions) {
        return cache.getInvalidDescriptions(descriptions);
    }

    void sendDescriptions(int[][] descriptions) {
        tree.invokeULC(TEXT, new Object[] {descriptions});
    }

    /**
     * For every description -> one IEditorComponent[] -> 4 IEditorComponents
     */
    void updateDescriptions(int[][] descriptions, List editorComponents) {
        // index runs across the whole flat list, so description i takes entries 4i to 4i+3; two
        // descriptions read entries 0 to 7, and a shorter list throws.
        for (int i=0, index=0; i<descriptions.length; i++) {
            final IEditorComponent[] rc = new IEditorComponent[4];
            for (int j=0; j<rc.length; j++, index++) {
                rc[j] = (IEditorComponent) editorComponents.get(index);
            }
            cache.setValue(rc, descriptions[i]);
        }
    }

    void clearCache() {
        cache.clear();
    }

    @Override
    public CellEditorListener[] getCellEditorListeners() {
        // Listeners are those of the current delegate; the cast requires realEditor to be an
        // AbstractCellEditor.
        return ((AbstractCellEditor) realEditor).getCellEditorListeners();
    }
}
