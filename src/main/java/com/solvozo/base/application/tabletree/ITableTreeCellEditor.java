package com.solvozo.base.application.tabletree;

import com.solvozo.base.application.IEditorComponent;
import com.solvozo.base.application.ULCTableTree;

/**
 * A ITableTreeCellEditor is responsible for installing an
 * IEditorComponent into the table tree which permits the table tree user to
 * edit the value of a tree node.
 */
public interface ITableTreeCellEditor {
	/**
	 * Returns the IEditorComponent used for editing.
	 *
	 * @param tableTree	The ULCTableTree that is asking the editor to edit
	 * @param value		The value of the cell to be edited
	 * @param isSelected	true if the cell is to be rendered with selection highlighting
	 * @param expanded	true if the node is expanded
	 * @param leaf		true if the node is a leaf node
	 * @param row		The row of the cell being edited.
	 * @return the IEditorComponent used for editing
	 */
	IEditorComponent getTableTreeCellEditorComponent(final ULCTableTree tableTree,
			final Object value, final boolean isSelected, final boolean expanded,
			final boolean leaf, final Object row);
}
