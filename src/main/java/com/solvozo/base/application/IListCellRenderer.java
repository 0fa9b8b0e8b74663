/*
 * Supplies the component that draws one list entry for given state.
 */
package com.solvozo.base.application;

public interface IListCellRenderer {

    IRendererComponent getListCellRendererComponent(ULCList list, Object value, boolean isSelected, boolean cellHasFocus, int index);

}
