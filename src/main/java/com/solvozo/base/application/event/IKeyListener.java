package com.solvozo.base.application.event;

/**
 * The listener interface for receiving keyboard events (keystrokes).
 */
public interface IKeyListener extends IEventListener {

    void keyTyped(KeyEvent event);
}
