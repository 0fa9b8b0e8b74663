/*
 * Supplies the component that draws one combo box entry.
 */
package com.solvozo.base.application;

public interface IComboBoxCellRenderer {

    IRendererComponent getComboBoxCellRendererComponent(ULCComboBox combo, Object value,boolean hasFocus, int pos);

}
