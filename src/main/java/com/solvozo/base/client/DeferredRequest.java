package com.solvozo.base.client;

import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Request;

/**
 * A request that causes no round trip of its own: it is sent with the next round trip.
 */
public class DeferredRequest extends Request {

    private static final long serialVersionUID = 1L;

    public DeferredRequest(int oid, String name, Anything args) {
        super(oid, name, args);
    }
}
