/*
 * Declares the structure queries a tree reads from its model: root, children by index, child
 * count, leaf flag and child position. It also declares edits by path and listener registration,
 * and the model is a change source that can be serialized.
 */
package com.solvozo.base.application.tree;

import com.solvozo.base.application.enabler.IHasChangedSource;
import com.solvozo.base.application.event.ITreeModelListener;

import java.io.Serializable;

/**
 * The model of a {@link com.solvozo.base.application.ULCTree}.
 */
public interface ITreeModel extends IHasChangedSource, Serializable {

    Object getRoot();

    Object getChild(Object parent, int index);

    int getChildCount(Object parent);

    boolean isLeaf(Object node);

    int getIndexOfChild(Object parent, Object child);

    void valueForPathChanged(TreePath path, Object newValue);

    void addTreeModelListener(ITreeModelListener listener);

    void removeTreeModelListener(ITreeModelListener listener);
}
