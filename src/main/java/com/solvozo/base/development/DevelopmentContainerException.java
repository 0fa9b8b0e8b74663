/*
 * Checked exception that the container adapter raises when dispatching a batch fails with a
 * runtime exception, keeping that exception as its cause.
 */
package com.solvozo.base.development;

public class DevelopmentContainerException extends Exception {

    private static final long serialVersionUID = 1L;

    public DevelopmentContainerException(String message) {
        super(message);
    }

    public DevelopmentContainerException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
