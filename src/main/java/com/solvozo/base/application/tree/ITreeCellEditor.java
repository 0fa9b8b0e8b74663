/*
 * Declares how a tree gets the editor component for one node value and its display state.
 */
package com.solvozo.base.application.tree;

import com.solvozo.base.application.IEditorComponent;
import com.solvozo.base.application.ULCTree;

public interface ITreeCellEditor {

    IEditorComponent getTreeCellEditorComponent(ULCTree tree, Object value, boolean isLeaf, boolean isExpanded, boolean isSelected);
}
