package com.solvozo.base.client;

/**
 * An object that adds its pending requests (e.g. data it lacks) immediately before a client initiated round trip.
 *
 * @see UISession#addPendingRequestsOwner(IPendingRequestsOwner)
 */
public interface IPendingRequestsOwner {

    IPendingRequestsOwner[] PENDING_REQUESTS_OWNER_EMPTY_ARRAY = new IPendingRequestsOwner[0];

    void addPendingRequests();
}
