package com.solvozo.base.client;

/**
 * An object holding an event that it sends to the server before the next round trip.
 *
 * @see UISession#addPendingEventOwner(IPendingEventOwner)
 */
public interface IPendingEventOwner {

    IPendingEventOwner[] PENDING_EVENT_OWNER_EMPTY_ARRAY = new IPendingEventOwner[0];

    void flushPendingEvent();
}
