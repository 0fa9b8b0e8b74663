package com.solvozo.base.client;

import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Request;

/**
 * A request added by an {@link IPendingRequestsOwner}: it is sent ahead of the requests queued since the last round
 * trip and causes a round trip.
 */
public class PendingRequest extends Request {

    private static final long serialVersionUID = 1L;

    public PendingRequest(int oid, String name, Anything args) {
        super(oid, name, args);
    }
}
