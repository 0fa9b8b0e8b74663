/*
 * Event carrying only its source object; IInternalFrameListener receives it in its frame-closing
 * callback.
 */
package com.solvozo.base.application.event;

import java.util.EventObject;

public class InternalFrameEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public InternalFrameEvent(Object source) {
        super(source);
    }
}
