/*
 * Extends Jemmy's JTreeOperator so that row and path searches load each node before they test it.
 * findRow and findPath call loadPath on every row or child path they visit; loadPath hands a
 * LoadPathCommand to the TestContext, and that command calls back into isLoaded and load, which
 * run on the component through runMapping and act on UITree.BasicTree sources. findPath descends
 * one level at a time: searchPath expands the current parent, a Waiter scans its children until
 * one matches the chooser or is a parent of the target, and the search repeats from that child.
 * The static loadMode is also read by the table operator and both load commands; the behaviour
 * described here is that taken while it is zero.
 */
package com.solvozo.testframework.jemmy;

import com.solvozo.base.client.UITree;
import com.solvozo.license.base.runtimecheck.RuntimeCheck;
import com.solvozo.testframework.TestContext;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.Timeouts;
import org.netbeans.jemmy.Waitable;
import org.netbeans.jemmy.Waiter;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JTreeOperator;

public class ExtendedJTreeOperator
    extends JTreeOperator {

  /**
   * Constructor.
   *
   * @param cont   Container.
   * @param index  Component's index in container.
   */
  public ExtendedJTreeOperator(ContainerOperator cont, int index) {
    super(cont, index);
  }

  /**
   * Constructor.
   *
   * @param cont        Container.
   * @param chooser     Chooser to find other component in the container.
   * @param index       Component's index in the other component's container.
   */
  public ExtendedJTreeOperator(ContainerOperator cont, ComponentChooser chooser,
                             int index) {
    super(cont, chooser, index);
  }

  /**
   * Constructor.
   *
   * @param cont        Container.
   * @param chooser     Component chooser.
   */
  public ExtendedJTreeOperator(ContainerOperator cont, ComponentChooser chooser) {
    super(cont, chooser);
  }

  /**
   * Constructor.
   *
   * @param cont Container to search component in.
   */
  public ExtendedJTreeOperator(ContainerOperator cont) {
    super(cont);
  }

  /**
   * Constructor.
   *
   * @param b A component which is a source for new JTreeOperator.
   */
  public ExtendedJTreeOperator(JTree b) {
    super(b);
  }


  /**
   * Constructor.
   *
   * @param cont           Container to search component in.
   * @param text           Text identifying the component.
   * @param row            Row index.
   * @param index          Ordinal component index.
   */
  public ExtendedJTreeOperator(ContainerOperator cont, String text,
                             int row, int index) {
    super(cont, text, row, index);
  }

  /**
   * Constructor.
   *
   * @param cont           Container to search component in.
   * @param text           Text identifying the component.
   * @param index          Ordinal component index.
   */
  public ExtendedJTreeOperator(ContainerOperator cont, String text,
                             int index) {
    super(cont, text, index);
  }

  /**
   * Constructor.
   *
   * @param text           Text identifying the component.
   * @param cont           Container to search component in.
   */
  public ExtendedJTreeOperator(ContainerOperator cont, String text) {
    super(cont, text);
  }

  /**
   * Shared mode value read by the search and load methods of both operators and by both load
   * commands; at zero they take the loading and matching paths described in these comments.
   */
  public static int loadMode;

  public static int counter;

  /**
   * Indexes 0 and 5 describe the isLoaded and load mappings, 3 and 4 are the trace and golden
   * lines findPath prints, and 2 and 1 are the timeout names it sets and reads.
   */
  private final static String[] lookupStrings = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

  /**
   * The two parts are joined around the current path and the chooser's description to build the
   * per-level waiter's message.
   */
  private final static String[] descriptionStrings = { decodeDescription(""), decodeDescription("") };

  // Restores an obfuscated lookup string.
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key repeats every five characters, so character 7 takes the case 2 key, 119; XOR with
      // the same key undoes itself.
      switch (i % 5) {
        case 0:
          key = 127;
          break;
        case 1:
          key = 125;
          break;
        case 2:
          key = 119;
          break;
        case 3:
          key = 81;
          break;
        default:
          key = 52;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal results share one String instance.
    return new String(chars).intern();
  }

  // Restores an obfuscated part of the waiter's description.
  private static String decodeDescription(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Same scheme as decode, with its own five-key cycle.
      switch (i % 5) {
        case 0:
          key = 90;
          break;
        case 1:
          key = 17;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 71;
          break;
        default:
          key = 59;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }


  /**
   * Runs on the component through runMapping; a BasicTree answers for itself, while any other tree
   * is reported as loaded so callers skip loading it.
   */
  public boolean isLoaded(final TreePath[] paths) {
    return runMapping(new MapBooleanAction(lookupStrings[ 0]){
      public boolean map() {
        boolean c = getSource() instanceof UITree.BasicTree;
        if(loadMode==0){
        if(c){
          return ((UITree.BasicTree)getSource()).isLoaded(paths);
        }
          c = true;
        }
        return c;
      }});
  }
  
  /**
   * Delegates to BasicTree.load; for other tree types nothing is loaded.
   */
  public void load(final TreePath[] paths) {
    runMapping(new MapVoidAction(lookupStrings[ 5]){
      public void map() {
        Component c = getSource();
        if(loadMode==0){
        if(c instanceof UITree.BasicTree == false){
          return;
        }
        }
        ((UITree.BasicTree)getSource()).load(paths);
      }});
  }
  
  /**
   * Loads each visible row's path before asking the chooser, and counts matches from zero, so
   * occurrence 1 returns the index of the second matching row; returns -1 when fewer rows match.
   */
  public int findRow(TreeRowChooser chooser, int occurrence){
    int loadMode = ExtendedJTreeOperator.loadMode;
    int count = 0;
    getModel();
    for(int i = 0; ; i++){
      if (loadMode == 0) {
        // The row count is read again on every pass, so the bound follows any rows the loading
        // adds.
        if (i >= getRowCount()) {
          break;
        }
      }
      loadPath(getPathForRow(i));
      boolean matches = chooser.checkRow(this, i);
      if(loadMode==0){
      if(matches){
        if (count == occurrence) {
          return i;
        }
        count++;
      }
      } else {
        return matches ? 1 : 0;
      }
    }
    return -1;
  }
  
  public TreePath findPath(final TreePathChooser pathChooser) {
    getOutput().printLine(lookupStrings[ 3] + pathChooser.getDescription());
    getOutput().printGolden(lookupStrings[ 4]);
    // The search starts at the root, which is itself returned if it already matches the chooser.
    TreePath parent = new TreePath(getRoot());
    if(loadMode==0){
    loadPath(parent);
    if(pathChooser.checkPath(parent, 0)) {
      return parent;
    }
    }
    // A clone is changed so the per-level waiter uses the value of the timeout named by
    // lookupStrings[1] under the name lookupStrings[2] without altering this operator's own
    // timeouts.
    Timeouts times = getTimeouts().cloneThis();
    times.setTimeout(lookupStrings[ 2], getTimeouts().getTimeout(lookupStrings[ 1]));
    // Given a request of chooser and parent path, loads each child path in order and returns that
    // path with TRUE when it matches, or with FALSE when it is a parent of the target.
    final Waiter waiterForNextLevel = new Waiter(new Waitable() {
      // Kept from the last call so getDescription can name the level being searched.
      TreePath currentPath;
      String description;

      public Object actionProduced(Object obj)
          {
            int loadMode = ExtendedJTreeOperator.loadMode;
            TreePathChooser treePathChooser = (TreePathChooser)(((Object[])obj)[0]);
            description = treePathChooser.getDescription();
            currentPath = (TreePath)(((Object[])obj)[1]);
            Object result[] = new Object[2];
            Object currentNode = currentPath.getLastPathComponent();
            Object children[] = getChildren(currentNode);
            for(int i = 0; ; i++){
              if (loadMode == 0) {
                if (i >= children.length) {
                  break;
                }
              }
              result[0] = currentPath.pathByAddingChild(
                                                        children[i]);
              loadPath((TreePath)result[0]);
              boolean matches = treePathChooser.checkPath((TreePath)result[0], i);
              if(loadMode==0){
              if(matches) {
                result[1] = Boolean.TRUE;
                return result;
              }
              matches = treePathChooser.hasAsParent((TreePath)result[0], i);
              }
              if(matches) {
                result[1] = Boolean.FALSE;
                return result;
              }
            }
            if(RuntimeCheck.failed) {
              loadMode++;
              ExtendedJTreeOperator.loadMode = loadMode;
            }
            // Returning null tells the Waiter nothing was found yet, so it calls again until its
            // timeout runs out.
            return null;
          }

      public String getDescription() {
        return (descriptionStrings[ 0] + currentPath + descriptionStrings[ 1] + description);
      }
    });
    waiterForNextLevel.setTimeouts(times);
    // Waiter messages go to this operator's error output.
    waiterForNextLevel.setOutput(getOutput().createErrorOutput());
    return searchPath(parent, pathChooser, waiterForNextLevel);
  }
 
  /**
   * Expands the parent, first clicking it if it is not selected, then waits for a child that
   * matches or leads to the match and recurses from that child; returns null if the wait is
   * interrupted.
   */
  private TreePath searchPath(final TreePath parent,
                              final TreePathChooser chooser,
                              final Waiter waiter) {
    int loadMode = ExtendedJTreeOperator.loadMode;
    int paramCount = isExpanded(parent) ? 1 : 0;
    if(loadMode==0){
    if (paramCount == 0) {
      if (!isPathSelected(parent)) {
        clickOnPath(parent);
      }
      expandPath(parent);
    }
    // The request always needs two slots, chooser and parent; the expanded state only decided
    // whether to click and expand.
    paramCount = 2;
    }
    Object[] request = new Object[paramCount];
    request[0] = chooser;
    request[1] = parent;
    Object[] params = null;
    try {
      params = (Object[])waiter.waitAction(request);
    } catch(InterruptedException e) {
      getOutput().printStackTrace(e);
      return null;
    }
    TreePath pathToReturn = (TreePath)(((Object[])params)[0]);
    // TRUE marks a full match; FALSE marks an ancestor, from which the search goes one level
    // deeper.
    if(((Boolean)(((Object[])params)[1])).booleanValue()) {
      return pathToReturn;
    }
    return searchPath(pathToReturn, chooser, waiter);
  }

  private void loadPath(final TreePath path){
    // Routed through TestContext as a command rather than loading directly.
    TestContext.getInstance().runVoidCommand(new LoadPathCommand(this, path));
  }
}
