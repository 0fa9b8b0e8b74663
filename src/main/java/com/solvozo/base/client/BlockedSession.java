package com.solvozo.base.client;

import java.awt.AWTEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * A session whose input is blocked while it waits for the server, with the input events queued meanwhile to be
 * dispatched once the session is unblocked.
 */
public class BlockedSession {

    private final UISession session;

    private final List<AWTEvent> queuedEvents = new ArrayList<AWTEvent>();

    public BlockedSession(UISession session) {
        this.session = session;
    }

    public UISession getSession() {
        return session;
    }

    /**
     * Keeps the event to be dispatched after the session has been unblocked.
     */
    public synchronized void queueEvent(AWTEvent event) {
        queuedEvents.add(event);
    }

    /**
     * @return the queued events in the order they were queued; the queue is empty afterwards
     */
    synchronized AWTEvent[] takeQueuedEvents() {
        final AWTEvent[] result = queuedEvents.toArray(new AWTEvent[queuedEvents.size()]);
        queuedEvents.clear();
        return result;
    }
}
