/*
 * Describes a change below one tree node: its path plus parallel arrays of child indices and child
 * objects. Path-only constructors store an empty index array and null children. Both array getters
 * return fresh copies, so callers cannot alter the event's arrays; a null array comes back as
 * null.
 */
package com.solvozo.base.application.event;

import com.solvozo.base.application.tree.TreePath;

import java.util.EventObject;

public class TreeModelEvent extends EventObject {

	private static final long serialVersionUID = 1;

	private final TreePath treePath;

	private final int[] childIndices;
	private final Object[] children;

	public TreeModelEvent(Object source, Object[] path, int[] childIndices, Object[] children) {
		this(source, new TreePath(path), childIndices, children);
	}

	public TreeModelEvent(Object source, TreePath path, int[] childIndices, Object[] children) {
		super(source);
		this.treePath = path;
		this.childIndices = childIndices;
		this.children = children;
	}

	public TreeModelEvent(Object source, Object[] path) {
		// An empty index array, not null, so getChildIndices gives a zero-length array here while
		// getChildren gives null.
		this(source, new TreePath(path), new int[0], null);
	}

	public TreeModelEvent(Object source, TreePath path) {
		this(source, path, new int[0], null);
	}

	/**
	 * @return the TreePath of this event
	 */

	public TreePath getTreePath() {
		return this.treePath;
	}

	/**
	 * @return a copy of the children or null
	 */
	public Object[] getChildren() {
		Object result[] = null;
		if (this.children != null) {
			result = new Object[this.children.length];
			System.arraycopy(this.children, 0, result, 0, result.length);
		}
		return result;
	}

	/**
	 * @return a copy of the child indices or null
	 */
	public int[] getChildIndices() {
		int[] result = null;
		if (this.childIndices != null) {
			result = new int[this.childIndices.length];
			// The copy is as long as the stored array, so every index is copied.
			System.arraycopy(this.childIndices, 0, result, 0, result.length);
		}
		return result;
	}

}
