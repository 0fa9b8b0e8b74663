package com.solvozo.base.application.event;

/**
 * The listener interface for receiving action events.
 */
public interface IActionListener extends IEventListener {

    void actionPerformed(ActionEvent event);
}
