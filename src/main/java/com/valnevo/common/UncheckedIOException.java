package com.valnevo.common;

import java.io.IOException;

/**
 * Carries an {@link IOException} through code that throws no checked exceptions.
 */
public class UncheckedIOException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UncheckedIOException(String message, IOException cause) {
        super(message, cause);
    }

    public UncheckedIOException(IOException cause) {
        super(cause);
    }

    @Override
    public IOException getCause() {
        return (IOException) super.getCause();
    }
}
