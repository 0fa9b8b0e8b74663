package com.solvozo.base.client;

/**
 * Signals that an {@link IConnector} failed to reach the server.
 */
public class ConnectorException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectorException(String message, Throwable cause) {
        super(message, cause);
    }
}
