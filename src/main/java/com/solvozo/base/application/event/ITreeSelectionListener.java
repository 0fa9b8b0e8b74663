package com.solvozo.base.application.event;

/**
 * The listener that's notified when a tree selection changes.
 */
public interface ITreeSelectionListener extends IEventListener {

    /**
     * Called whenever the value of the selection changes.
     */
    public void valueChanged(TreeSelectionEvent e);
}
