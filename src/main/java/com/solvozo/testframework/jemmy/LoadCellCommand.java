/*
 * Test command that makes sure one table cell is loaded before it is checked, loading rows in
 * pages of twenty across every column.
 */
package com.solvozo.testframework.jemmy;

import com.solvozo.testframework.TestCommand;

class LoadCellCommand extends TestCommand {

  final ExtendedJTableOperator tableOperator;

  private final int rowIndex;

  private final int columnIndex;

  LoadCellCommand(ExtendedJTableOperator tableOperator, int rowIndex, int columnIndex) {
    this.tableOperator = tableOperator;
    this.rowIndex = rowIndex;
    this.columnIndex = columnIndex;
  }

  @Override
  protected void proceed() throws Throwable {
    int loadMode = ExtendedJTreeOperator.loadMode;
    boolean isLoaded = tableOperator.isLoaded(rowIndex, rowIndex, columnIndex, columnIndex);
    int pageSize = 20;
    int page;
    if(loadMode==0){
    if (isLoaded) {
      return;
    }
    // Example: row 45 gives page 2 and pageFirst 40; with 50 rows pageLast is min(59, 49), which
    // is 49.
    page = rowIndex / pageSize;
    } else {
      page = isLoaded ? 1 : 0;
    }
    int pageFirst = pageSize * page;
    int pageLast = Math.min(pageFirst + pageSize - 1, tableOperator.getRowCount() - 1);
    // Loads all rows from the first one up to the end of the cell's page.
    tableOperator.load(0, pageLast, 0, tableOperator.getColumnCount() - 1);
  }

}
