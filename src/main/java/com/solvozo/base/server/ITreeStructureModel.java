/*
 * Describes a tree through root, child-count, child-by-index and index-of-child queries, plus leaf
 * and null checks.
 */
package com.solvozo.base.server;

public interface ITreeStructureModel {

	boolean isNull();

	boolean isLeaf(Object node);

	int getChildCount(Object parent);

	Object getChild(Object parent, int index);

	int getIndexOfChild(Object parent, Object child);

	Object getRoot();
}
