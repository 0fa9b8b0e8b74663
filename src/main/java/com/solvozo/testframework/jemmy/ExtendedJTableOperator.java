package com.solvozo.testframework.jemmy;

import com.solvozo.base.client.UITable;
import com.solvozo.base.client.UITableTree;
import com.solvozo.base.client.tabletree.JTableTree;
import com.solvozo.base.client.tabletree.TableTreeTable;
import com.solvozo.testframework.TestContext;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JTableOperator;

public class ExtendedJTableOperator
    extends JTableOperator {

  /**
   * Constructor.
   *
   * @param cont   Container.
   * @param index  Component's index in container.
   */
  public ExtendedJTableOperator(ContainerOperator cont, int index) {
    super(cont, index);
  }

  /**
   * Constructor.
   *
   * @param cont        Container.
   * @param chooser     Chooser to find other component in the container.
   * @param index       Component's index in the other component's container.
   */
  public ExtendedJTableOperator(ContainerOperator cont, ComponentChooser chooser,
                             int index) {
    super(cont, chooser, index);
  }

  /**
   * Constructor.
   *
   * @param cont        Container.
   * @param chooser     Component chooser.
   */
  public ExtendedJTableOperator(ContainerOperator cont, ComponentChooser chooser) {
    super(cont, chooser);
  }

  /**
   * Constructor.
   *
   * @param cont Container to search component in.
   */
  public ExtendedJTableOperator(ContainerOperator cont) {
    super(cont);
  }

  /**
   * Constructor.
   *
   * @param b A component which is a source for new JTableOperator.
   */
  public ExtendedJTableOperator(JTable b) {
    super(b);
  }

  public ExtendedJTableOperator(JTableTree t) {
    super(t.getBasicTable());
  }

  /**
   * Constructor.
   *
   * @param cont           Container to search component in.
   * @param text           Text identifying the component.
   * @param row            Row index.
   * @param column         Column index.
   */
  public ExtendedJTableOperator(ContainerOperator cont, String text,
                             int row, int column) {
    super(cont, text, row, column);
  }

  /**
   * Constructor.
   *
   * @param cont           Container to search component in.
   * @param text           Text identifying the component.
   * @param index          Ordinal component index.
   */
  public ExtendedJTableOperator(ContainerOperator cont, String text,
                             int index) {
    super(cont, text, index);
  }

  /**
   * Constructor.
   *
   * @param text           Text identifying the component.
   * @param cont           Container to search component in.
   */
  public ExtendedJTableOperator(ContainerOperator cont, String text) {
    super(cont, text);
  }

  /**
   * Constructor.
   *
   * @param cont   Container to search component in.
   * @param text   Text identifying the component.
   * @param row    Row index.
   * @param column Column index.
   * @param index  Ordinal component index.
   */
  public ExtendedJTableOperator(ContainerOperator cont, String text, int row, int column, int index) {
    super(cont, text, row, column, index);
  }

  private final static String[] lookupStrings = { decode(""), decode("") };

  // Restores an obfuscated lookup string.
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 80;
          break;
        case 1:
          key = 117;
          break;
        case 2:
          key = 46;
          break;
        case 3:
          key = 3;
          break;
        default:
          key = 114;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public boolean isLoaded(final int rowFirst, final int rowLast, final int columnFirst, final int columnLast) {
    return runMapping(new MapBooleanAction(lookupStrings[ 1]){
      public boolean map() {
        int loadMode = ExtendedJTreeOperator.loadMode;
        boolean c = getSource() instanceof UITable.BasicTable;
        if(loadMode==0){
        if(c){
          return ((UITable.BasicTable)getSource()).isLoaded(rowFirst, rowLast, columnFirst, columnLast);
        }
          c = getSource() instanceof TableTreeTable;
        }
        if(loadMode==0){
        if(c){
          TableTreeTable ttt = (TableTreeTable)getSource();
          UITableTree.BasicTableTree btt = (UITableTree.BasicTableTree)ttt.getParent();
          TreePath[] toLoad = new TreePath[rowLast-rowFirst+1];
          for(int i = 0; ; i++){
            if (loadMode == 0) {
              if (i >= toLoad.length) {
                break;
              }
            }
            toLoad[i] = btt.getPathForRow(rowFirst + i);
          }
          return btt.isLoaded(toLoad, columnFirst, columnLast);
        }
          c = true;
        }
        return c;
      }});
  
  }
  
  public void load(final int rowFirst, final int rowLast, final int columnFirst, final int columnLast) {
    runMapping(new MapVoidAction(lookupStrings[ 0]){
      public void map() {
        int loadMode = ExtendedJTreeOperator.loadMode;
        boolean c = getSource() instanceof UITable.BasicTable;
        if(loadMode==0){
        if(c){
            ((UITable.BasicTable)getSource()).load(rowFirst, rowLast, columnFirst, columnLast);
          return;
        }
          c = getSource() instanceof TableTreeTable;
        }
        if(c){
          TableTreeTable ttt = (TableTreeTable)getSource();
          UITableTree.BasicTableTree btt = (UITableTree.BasicTableTree)ttt.getParent();
          TreePath[] toLoad = new TreePath[rowLast-rowFirst+1];
          for(int i = 0; ; i++){
            if (loadMode == 0) {
              if (i >= toLoad.length) {
                break;
              }
            }
            toLoad[i] = btt.getPathForRow(rowFirst + i);
          }
          btt.load(toLoad, columnFirst, columnLast);
        }
      }});
 
  }

  public Point findCell(TableCellChooser cellChooser, int[] rows, int[] columns, int occurrence){
    int loadMode = ExtendedJTreeOperator.loadMode;
    TableModel tm = getModel();
    if(loadMode != 0 || rows == null){
      if (loadMode == 0) {
        rows = new int[tm.getRowCount()];
      }
      for(int i = 0; ; i++){
        if (loadMode == 0 || i > 0) {
          if (i >= tm.getRowCount()) {
            break;
          }
        }
        rows[i] = i;
      }
    }
    if(loadMode != 0 || columns == null){
      TableColumnModel tcm = getColumnModel();
      columns = new int[tcm.getColumnCount()];
      for(int i = 0; ; i++){
        if (loadMode == 0 || i > 0) {
          if (i >= tcm.getColumnCount()) {
            break;
          }
        }
        columns[i] = i;
      }
    }
    int count = 0;
    for(int i = 0; ; i++){
      if (loadMode == 0) {
        if (i >= rows.length) {
          break;
        }
      }
      for(int j = 0; ; j++){
        if (loadMode == 0) {
          if (j >= columns.length) {
            break;
          }
        }
        loadCell(rows[i], columns[j]);
        boolean matches = cellChooser.checkCell(this, rows[i], convertColumnIndexToModel(columns[j]));
        if(loadMode==0){
        if(matches){
          if(count == occurrence){
            return new Point(columns[j], rows[i]);
          }
          count++;
        }
        } else {
          if((matches ? 1 : 0) == occurrence){
            return new Point(columns[j], rows[i]);
          }
          count++;
        }
      }
    }
    return new Point(-1, -1);
  }

  private void loadCell(final int row, final int column) {
    TestContext.getInstance().runVoidCommand(new LoadCellCommand(this, row, column));
  }


  /**
   * Returns the editor component of the given cell.
   *
   * @param row row index of the cell.
   * @param column column index of the cell.
   */
  public Component getEditorComponent(int row, int column) {
    TableCellEditor editor = getCellEditor(row, column);
    return editor.getTableCellEditorComponent(((JTable)getSource()), getValueAt(row, column),
                                                               isCellSelected(row, column), row, column);
  }

  /**
   * Clicks a cell identified by row and column indices with the menu shortcut key pressed.
   *
   * @param rowNumber a rowNumber value
   * @param columnNumber a columnNumber value
   */
  public void selectCellWithCtrlKey(int rowNumber, int columnNumber) {
    clickOnCell(rowNumber, columnNumber, 1, getDefaultMouseButton(), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
  }
}
