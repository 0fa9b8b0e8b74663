/*
 * Renders tree nodes by delegating to cached renderer components, eight per node description,
 * chosen by the selected, expanded and focus flags, or to the tree's default renderer when no
 * valid entry exists. The delegate gets the node's text from the basic tree's convertValueToText,
 * not the node itself. The cache fills through getInvalidDescriptions, sendDescriptions and
 * updateDescriptions, and the last one reports the affected nodes to the model as changed.
 */
package com.solvozo.base.client;

import java.awt.Component;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

class TreeNodeRenderer implements TreeCellRenderer {

    /**
     * First argument passed to invokeULC by sendDescriptions.
     */
    private static final String TEXT = decode("");

    private final UITree tree;
    final TreeCache cache;

    TreeNodeRenderer(UITree tree) {
        this.tree = tree;
        cache = new TreeCache();
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object nodeValue, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        final TreeCellRenderer delegate = getRendererForNode(nodeValue, selected, expanded, hasFocus);
        // The delegate is handed the node's converted text instead of the node value.
        return delegate.getTreeCellRendererComponent(tree, this.tree.getBasicTree().convertValueToText(nodeValue, selected, expanded, leaf, row, hasFocus), selected, expanded, leaf, row, hasFocus);
    }

    private TreeCellRenderer getRendererForNode(Object nodeValue, final boolean selected, final boolean expanded, boolean hasFocus) {

        final int[] description = tree.getModel().getDescriptionForNode(nodeValue);

        if (! cache.isValueValid(description)) {
            // No valid cache entry yet, so the default renderer component draws the node.
            return tree.defaultRendererComponent.getTreeCellRenderer();
        }

        IRendererComponent[] rendererComponents = (IRendererComponent[]) cache.getValue(description);
        // The flags form three bits, selected 4, expanded 2 and focus 1; a selected, collapsed,
        // focused node gives 4 + 0 + 1 = 5.
        int i = (selected ? 4 : 0) + (expanded ? 2 : 0) + (hasFocus ? 1 : 0);
        return rendererComponents[i].getTreeCellRenderer();
    }

    int[][] getInvalidDescriptions(int[][] descriptions) {
        return cache.getInvalidDescriptions(descriptions);
    }

    void sendDescriptions(int[][] descriptions) {
        tree.invokeULC(TEXT, new Object[] {descriptions});
    }

    void updateDescriptions(int[][] descriptions, List rendererComponents) {
        // Each description takes eight consecutive list entries, 8i to 8i+7, matching the eight
        // flag combinations used in getRendererForNode.
        for (int i=0, index=0; i<descriptions.length; i++) {
            final IRendererComponent[] renderers = new IRendererComponent[8];
            for (int j=0; j<renderers.length; j++, index++) {
                renderers[j] = (IRendererComponent) rendererComponents.get(index);
            }
            cache.setValue(renderers, descriptions[i]);
        }
        // inform the tree that the renderers may have changed
        tree.getModel().nodesChanged(descriptions);
    }

    void clearCache() {
        cache.clear();
    }
}
