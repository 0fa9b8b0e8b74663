package com.solvozo.base.application.table;

import com.solvozo.base.application.enabler.IHasChangedSource;
import com.solvozo.base.application.event.ITableModelListener;

import java.io.Serializable;

public interface ITableModel extends IHasChangedSource, Serializable {

  /**
   * Returns the number of rows in the model.
   * 
   * @return the number of rows in the model.
   */
  int getRowCount();

  /**
   * Returns the number of columns in the model.
   * 
   * @return the number of columns in the model.
   */
  int getColumnCount();

  /**
   * Returns the name of the column at columnIndex. This is used to initialize the column's header value.
   * 
   * @param columnIndex
   *          the index of the column.
   * @return the name of the column.
   */
  String getColumnName(int columnIndex);

  /**
   * Returns the <code>Class</code> that best represent the type of the data in the column at columnIndex.
   * 
   * @param columnIndex
   *          the index of the column.
   * @return the Class of the column.
   */
  Class<?> getColumnClass(int columnIndex);

  /**
   * Returns true if the value of the cellis editable by the user otherwise it returns false.
   * 
   * @param rowIndex
   *          the row index of the cell.
   * @param columnIndex
   *          the column index of the cell.
   * @return true if the value is editable otherwise false.
   */
  boolean isCellEditable(int rowIndex, int columnIndex);

  /**
   * Returns the value of the cell at <code>rowIndex</code> and <code>columnIndex</code>.
   * 
   * @param rowIndex
   *          the row whose value is to be queried
   * @param columnIndex
   *          the column whose value is to be queried
   * @return the value of the cell at the specified indices.
   */
  Object getValueAt(int rowIndex, int columnIndex);

  /**
   * Sets the value of the cell at <code>rowIndex</code> and <code>columnIndex</code>.
   * 
   * @param aValue
   *          the new value
   * @param rowIndex
   *          the row of the value to be changed.
   * @param columnIndex
   *          the column of the value to be changed.
   */
  void setValueAt(Object aValue, int rowIndex, int columnIndex);

  /**
   * Adds an ITableModelListener for notification of data change on the model.
   * 
   * @param listener
   *          the tablemodel listener to add.
   */
  void addTableModelListener(ITableModelListener listener);

  /**
   * Removes an ITableModelListener for notification of data change on the model.
   * 
   * @param listener
   *          the tablemodel listener to remove.
   */
  void removeTableModelListener(ITableModelListener listener);

}
