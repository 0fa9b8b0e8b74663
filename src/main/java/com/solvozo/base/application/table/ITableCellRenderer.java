package com.solvozo.base.application.table;

import com.solvozo.base.application.IRendererComponent;
import com.solvozo.base.application.ULCTable;

public interface ITableCellRenderer {

  /**
   * The ULCTable will query the cell renderer by invoking this method, passing in it's ULCTable component and the object value of the cell to be rendered
   * <p>
   * It is up to the renderer to configure it's component appropriately.
   * 
   * @param table
   *            the ULCTable that is asking the renderer to return a renderer component.
   * @param value
   *            the value of the cell to be edited. It is up to the editor to interpret and handle this value.
   * @param isSelected
   *            true if the cell is selected otherwise false.
   * @param hasFocus
   *            true if the cell has focus otherwise false.
   * @param row
   *            the row number.
   * @return the IRendererComponent that renders the cell's value.
   */
  public IRendererComponent getTableCellRendererComponent(ULCTable table, Object value, boolean isSelected, boolean hasFocus, int row);

}
