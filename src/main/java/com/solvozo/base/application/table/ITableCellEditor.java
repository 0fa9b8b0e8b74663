package com.solvozo.base.application.table;

import com.solvozo.base.application.IEditorComponent;
import com.solvozo.base.application.ULCTable;

public interface ITableCellEditor {

  /**
   * The ULCTable will query the cell editor by invoking this method, passing in it's ULCTable component and the object value of the cell to be rendered.
   * <p>
   * It is up to the editor to configure it's component appropriately.
   * 
   * @param table
   *            the ULCTable that is asking the editor to return a editor component.
   * @param value
   *            the value of the cell to be edited. It is up to the editor to interpret and handle this value.
   * @param row
   *            the row number.
   * @return the IEditorComponent that allows users to edit the cell's value.
   */
  public IEditorComponent getTableCellEditorComponent(ULCTable table, Object value, int row);

}
