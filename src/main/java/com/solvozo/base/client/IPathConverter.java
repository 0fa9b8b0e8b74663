package com.solvozo.base.client;

import java.io.Serializable;

import javax.swing.tree.TreePath;

/**
 * Converts between tree nodes and descriptions: the indices of the children from the root of the tree down to a node.
 */
public interface IPathConverter extends Serializable {

    int[] getDescriptionForNode(Object node);

    TreePath getPathForDescription(int[] description);
}
