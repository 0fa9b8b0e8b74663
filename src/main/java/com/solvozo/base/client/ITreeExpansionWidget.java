package com.solvozo.base.client;

import javax.swing.tree.TreePath;

/**
 * The expansion operations of a tree-like widget, used by {@link UITreeExpansionModel}.
 */
public interface ITreeExpansionWidget {

    void collapsePath(TreePath path);

    void expandPath(TreePath path, int childCount);

    boolean isExpanded(TreePath path);

    TreePath[] getToggledPaths();

    void makeVisible(TreePath path);
}
