package com.solvozo.base.application.tabletree;

import com.solvozo.base.application.IRendererComponent;
import com.solvozo.base.application.ULCTableTree;

/**
 * Interface that represents a cell renderer.
 */
public interface ITableTreeCellRenderer {

	/**
     * Returns a component used as a rubber stamp to render the specified cell.
     * 
     * 
     * @param tableTree the <tt>ULCTableTree</tt> that is asking the renderer to draw
     * @param value 	the value of the cell to be rendered
     * @param isSelected true if the cell is to be selected
     * @param expanded 	if the node is expanded
     * @param leaf 		leaf state of the node
     * @param hasFocus  true if the cell has focus
     * @param row 		the row of the cell being drawn
     * @return the component used to render the cell
     */
	IRendererComponent getTableTreeCellRendererComponent(final ULCTableTree tableTree, final Object value, final boolean isSelected,
            final boolean expanded, final boolean leaf, final boolean hasFocus, final Object row);    
}
