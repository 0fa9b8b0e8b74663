package com.solvozo.applicationframework.application.form.model;

/**
 * Exception for property access errors.
 * 
 * <p>
 * Used whenever a property could or should not be found; convert checked to runtime exceptions.
 * </p>
 * 
 */
public class PropertyAccessException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so property access failures need no throws clause along the call chain.
     */
    public PropertyAccessException(String message, Exception root) {
        super(message, root);
    }

    public PropertyAccessException(String message) {
        // Creates the exception with no root cause (null).
        this(message, null);
    }
}
