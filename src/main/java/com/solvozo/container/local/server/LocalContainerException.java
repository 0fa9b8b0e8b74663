/*
 * Checked exception for local container failures, carrying a message and, optionally, the
 * underlying cause.
 */
package com.solvozo.container.local.server;

public class LocalContainerException extends Exception {
    private static final long serialVersionUID = 1L;

    public LocalContainerException(String message) {
        super(message);
    }

    public LocalContainerException(String message, Throwable cause) {
        super(message, cause);
    }
}
