/*
 * Callbacks for tree collapse and expansion, each given a TreeExpansionEvent.
 */
package com.solvozo.base.application.event;

public interface ITreeExpansionListener extends IEventListener {
    public void treeCollapsed(TreeExpansionEvent e);

    public void treeExpanded(TreeExpansionEvent e);
}
