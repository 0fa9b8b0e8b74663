/*
 * Unchecked exception that wraps another throwable, so callers need not declare it.
 */
package com.solvozo.testframework;

public class ProceedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ProceedException(final Throwable cause) {
        super(cause);
    }

}
