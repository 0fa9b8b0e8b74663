package com.solvozo.base.application.event;

/**
 * The listener interface for receiving list selection events.
 */
public interface IListSelectionListener extends IEventListener {

    void valueChanged(ListSelectionEvent e);
}
