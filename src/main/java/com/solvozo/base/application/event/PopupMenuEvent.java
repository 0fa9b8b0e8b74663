package com.solvozo.base.application.event;

import java.util.EventObject;

/**
 * The event delivered to popup menu listeners.
 */
public class PopupMenuEvent extends EventObject {

    public PopupMenuEvent(Object source) {
        super(source);
    }

    private static final long serialVersionUID = 1L;
}
