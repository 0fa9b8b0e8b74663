package com.solvozo.base.application.event;

import java.util.EventObject;

/**
 * An event which indicates that a component has gained or lost the
 * input focus.
 */
public class FocusEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs a focus event with the specified source.
     * 
     * @param source the object where the event originated
     */
    public FocusEvent(Object source) {
        super(source);
    }
}
