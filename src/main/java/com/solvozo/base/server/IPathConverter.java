package com.solvozo.base.server;

import com.solvozo.base.application.tree.TreePath;

import java.io.Serializable;

public interface IPathConverter extends Serializable {

    /*
     * return a id path
     *
     * return an array of the ids of the children from the root of the tree to the last children (element)
     */
    int[] getDescriptionForPath(TreePath path);

    TreePath getPathForDescription(int[] description);
}
