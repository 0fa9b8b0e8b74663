package com.solvozo.base.application.event;

/**
 * The listener interface for receiving selection events.
 */
public interface ISelectionChangedListener extends IEventListener {

    /**
     * Invoked when the currently selected item of an UI component changes.
     */
    void selectionChanged(SelectionChangedEvent e);
}
