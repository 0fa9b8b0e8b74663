package com.solvozo.base.server;

import com.solvozo.base.shared.internal.Request;

/**
 * A long-running session that processes {@link Request}s.
 *
 * @see ULCSession
 *
 */

public interface ISession {
    /**
     * Indicates that the session is being used.
     */
    void activate();

    /**
     * Indicates that the session is no longer being used.
     */
    void passivate();

    /**
     * Indicates that the session needs to clean up resources.
     */
    void kill();

    /**
     * Processes {@link Request}s.
     *
     * @return The response of this request.
     *
     * @param request The request to process.
     */
    Request[] processRequests(Request[] request);
}
