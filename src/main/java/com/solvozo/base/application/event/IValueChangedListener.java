package com.solvozo.base.application.event;

/**
 * Listener for value changed events.
 */
public interface IValueChangedListener extends IEventListener {
    void valueChanged(ValueChangedEvent event);
}
