package com.solvozo.base.application.event;

public interface IWindowListener extends IEventListener {
    /**
     * Invoked when a window is being closed.
     */
    public void windowClosing(WindowEvent e);
}
