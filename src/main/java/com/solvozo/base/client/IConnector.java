package com.solvozo.base.client;

import com.solvozo.base.shared.internal.Request;

/**
 * The channel through which a {@link UISession} exchanges requests with the server side of its application.
 */
public interface IConnector {

    void start() throws ConnectorException;

    void stop() throws ConnectorException;

    /**
     * Sends the given requests to the server and returns the server's responses.
     */
    Request[] sendRequests(Request[] requests) throws ConnectorException;
}
