package com.solvozo.base.server;

/**
 * An exception indicating that the reference to a server side object has become stale because the server side object is not available any more.
 */
public class StaleReferenceException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public StaleReferenceException() {
    }

    public StaleReferenceException(String message) {
        super(message);
    }
}
