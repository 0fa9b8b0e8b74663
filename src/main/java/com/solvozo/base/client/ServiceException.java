package com.solvozo.base.client;

/**
 * Signals that a client service (e.g. an {@link IFileService}) failed.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
