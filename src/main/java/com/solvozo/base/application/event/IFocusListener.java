package com.solvozo.base.application.event;

/**
 * The listener interface for receiving keyboard focus events on a component.
 */
public interface IFocusListener extends IEventListener {

    /**
     * Invoked when a component gains the keyboard focus.
     */
    void focusGained(FocusEvent event);

    /**
     * Invoked when a component loses the keyboard focus.
     */
    void focusLost(FocusEvent event);

}
