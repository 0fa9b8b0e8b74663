/*
 * Event that carries only its source object and no other state; it is what IAdjustmentListener
 * receives.
 */
package com.solvozo.base.application.event;

import java.util.EventObject;

public class AdjustmentEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public AdjustmentEvent(Object source) {
        super(source);
    }
}
