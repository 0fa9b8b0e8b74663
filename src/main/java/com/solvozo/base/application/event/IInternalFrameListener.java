package com.solvozo.base.application.event;

/**
 * Listener for internal frame events.
 */
public interface IInternalFrameListener extends IEventListener {
    void internalFrameClosing(InternalFrameEvent ife);
}
