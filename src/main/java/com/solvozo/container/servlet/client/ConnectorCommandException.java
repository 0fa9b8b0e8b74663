package com.solvozo.container.servlet.client;

/**
 * Thrown when a connector command cannot be carried out.
 */
public class ConnectorCommandException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectorCommandException(String message) {
        super(message);
    }

    public ConnectorCommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
