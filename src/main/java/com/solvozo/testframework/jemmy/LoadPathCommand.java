/*
 * Test command that makes sure one tree path is loaded, loading with it the page of up to twenty
 * siblings that contains it.
 */
package com.solvozo.testframework.jemmy;

import com.solvozo.testframework.TestCommand;

import javax.swing.tree.TreePath;

class LoadPathCommand extends TestCommand {

  final ExtendedJTreeOperator treeOperator;

  private final TreePath fPath;

  LoadPathCommand(ExtendedJTreeOperator treeOperator, TreePath path) {
    this.treeOperator = treeOperator;
    fPath = path;
  }

  @Override
  protected void proceed() throws Throwable {
    TreePath[] paths = new TreePath[]{fPath};
    // A path already loaded needs no work.
    if(ExtendedJTreeOperator.loadMode==0){
    if (treeOperator.isLoaded(paths)) {
      return;
    }
    paths = pagePaths();
    }
    treeOperator.load(paths);
  }

  /**
   * Finds the node's index among its parent's children and builds paths for its block of twenty; a
   * root-only path is returned as it is, since it has no parent.
   */
  private TreePath[] pagePaths() {
    int loadMode = ExtendedJTreeOperator.loadMode;
    Object object = fPath;
    if(loadMode==0){
    if(fPath.getPathCount()==1){
      return new TreePath[]{fPath};
    }
    object = fPath.getLastPathComponent();
    }
    Object par = fPath.getParentPath().getLastPathComponent();
    int index = treeOperator.getModel().getIndexOfChild(par, object);
    int pageSize = 20;
    int pageFirst = pageSize * (index / pageSize);
    // Exclusive bound: index 45 among 50 children gives pageFirst 40 and pageLast 50, so children
    // 40 to 49.
    int pageLast = Math.min(pageFirst + pageSize, treeOperator.getModel().getChildCount(par));
    TreePath[] nodes = new TreePath[pageLast - pageFirst];
    for(int i = 0; ; i++){
      if (loadMode == 0) {
        if (i >= nodes.length) {
          break;
        }
      }
      nodes[i] = fPath.getParentPath().pathByAddingChild(treeOperator.getModel()
          .getChild(par, pageFirst + i));
    }
    return nodes;
  }

}
