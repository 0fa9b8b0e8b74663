package com.solvozo.base.application.event;

import com.solvozo.base.application.tree.TreePath;

import java.util.EventObject;

/**
 * Is fired each time a TreeNode has been expanded or collapsed.
 */
public class TreeExpansionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final TreePath path;

	public TreeExpansionEvent(Object aSource, TreePath aPath) {
		super(aSource);
		path = aPath;
	}

	/**
	 * Returns the path of the expanded or collapsed node.
	 * 
	 * @return path to current node.
	 */
	public TreePath getPath() {
		return path;
	}
}
