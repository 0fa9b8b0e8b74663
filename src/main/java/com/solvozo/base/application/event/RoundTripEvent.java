package com.solvozo.base.application.event;

import java.util.EventObject;

/**
 * Specifies the event to report round trip start and end
 */
public class RoundTripEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public RoundTripEvent(Object source) {
        super(source);
    }
}
