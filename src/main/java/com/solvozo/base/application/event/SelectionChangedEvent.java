package com.solvozo.base.application.event;

import java.util.EventObject;

/**
 * Event indicating that the selected item of an UI component changed.
 */
public class SelectionChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public SelectionChangedEvent(Object source) {
        super(source);
    }
}
