package com.solvozo.base.shared.internal;

/**
 * Thrown by the {@link ServiceLoader} when a provider list cannot be read or a provider cannot be created.
 */
public class ServiceLoaderException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceLoaderException(String message) {
        super(message);
    }

    public ServiceLoaderException(String message, Throwable cause) {
        super(message, cause);
    }

}
