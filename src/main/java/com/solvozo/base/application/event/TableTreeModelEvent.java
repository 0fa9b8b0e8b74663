/*
 * Carries a change notice for a tree-shaped table: the path of a parent node, optional parallel
 * arrays of affected child indices and child objects, and the affected column. Every constructor
 * ends in the five-argument TreePath form, which stores the arrays as given. Forms without a
 * column use ALL_COLUMNS, forms without children leave both arrays null, and the source-only form
 * leaves the path null as well.
 */
package com.solvozo.base.application.event;

import com.solvozo.base.application.tree.TreePath;

import java.util.EventObject;

public class TableTreeModelEvent extends EventObject {

	private static final long serialVersionUID = 1;

	public final static int ALL_COLUMNS = -1;

	private TreePath treePath;
	private int childIndices[];
	private Object children[];
	private int column;

	public TableTreeModelEvent(Object source) {
		// The cast picks the TreePath overload; a bare null would match both five-argument
		// constructors and fail to compile.
		this(source, (TreePath) null, null, null, ALL_COLUMNS);
	}

	public TableTreeModelEvent(Object source, TreePath path, int[] childIndices, Object[] children) {
		this(source, path, childIndices, children, ALL_COLUMNS);
	}

	public TableTreeModelEvent(Object source, Object[] path, int[] childIndices, Object[] children) {
		this(source, new TreePath(path), childIndices, children, ALL_COLUMNS);
	}

	public TableTreeModelEvent(Object source, Object[] path) {
		this(source, new TreePath(path), null, null, ALL_COLUMNS);
	}

	public TableTreeModelEvent(Object source, TreePath path) {
		this(source, path, null, null, ALL_COLUMNS);
	}

	public TableTreeModelEvent(Object source, Object[] path, int[] childIndices, Object[] children, int column) {
		this(source, new TreePath(path), childIndices, children, column);
	}

	public TableTreeModelEvent(Object source, TreePath path, int[] childIndices, Object[] children, int column) {
		super(source);
		this.treePath = path;
		this.childIndices = childIndices;
		this.children = children;
		this.column = column;
	}

	/**
	 * @return the affected column.
	 */
	public int getColumn() {
		return this.column;
	}

	/**
	 * @return the childIndices or null
	 */
	public int[] getChildIndices() {
		// Returns the stored array itself rather than a copy, unlike getChildren.
		return this.childIndices;
	}

	/**
	 * @return a copy of children or null
	 */
	public Object[] getChildren() {
		Object result[] = null;
		if (this.children != null) {
			result = new Object[this.children.length];
			// The copy is as long as the stored array, so every element is copied.
			System.arraycopy(this.children, 0, result, 0, result.length);
		}
		return result;
	}

	/**
	 * @return the TreePath, may be null
	 */
	public TreePath getTreePath() {
		return this.treePath;
	}
}
