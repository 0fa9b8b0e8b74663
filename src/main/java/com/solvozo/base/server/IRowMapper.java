/*
 * Maps a tree path to a row number.
 */
package com.solvozo.base.server;

import com.solvozo.base.application.tree.TreePath;

import java.io.Serializable;

public interface IRowMapper extends Serializable {

    public int getRowForPath(TreePath path);
}
