/*
 * Callbacks for a window gaining or losing focus, each receiving a WindowEvent.
 */
package com.solvozo.base.application.event;

public interface IWindowFocusListener extends IEventListener {

    void windowGainedFocus(WindowEvent e);

    void windowLostFocus(WindowEvent e);
}
