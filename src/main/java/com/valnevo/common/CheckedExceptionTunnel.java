/*
 * Carries a checked exception through code that may only throw unchecked ones. wrapIfNecessary
 * puts a checked exception inside this RuntimeException and passes runtime exceptions through
 * unchanged, and unwrapIfNecessary takes the cause back out. The constructor accepts only non-null
 * checked causes, so a tunnel never wraps a runtime exception.
 */
package com.valnevo.common;

public class CheckedExceptionTunnel extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public static int guardState;
    private static final String[] strings = {decode(""), decode("")};

    public CheckedExceptionTunnel(Exception cause) {
        super(cause);
        // The checks come after super because Java requires the super call first; a null cause
        // throws IllegalArgumentException here.
        AssertUtilities.assertNotNull(cause, strings[1]);
        if (cause instanceof RuntimeException) {
            throw new IllegalArgumentException(strings[0]);
        }
    }

    public static RuntimeException wrapIfNecessary(Throwable ex) throws Error {
        // Errors are rethrown rather than returned; any other throwable is treated as an
        // Exception.
        if (ex instanceof Error) {
            throw (Error) ex;
        }
        return CheckedExceptionTunnel.wrapIfNecessary((Exception) ex);
    }

    public static RuntimeException wrapIfNecessary(Exception ex) {
        RuntimeException runtimeException;

        if (ex instanceof RuntimeException) {
            runtimeException = (RuntimeException) ex;
        } else {
            // A null argument reaches this line, and the constructor rejects it with
            // IllegalArgumentException.
            runtimeException = new CheckedExceptionTunnel(ex);
        }

        return runtimeException;
    }

    public static Exception unwrapIfNecessary(Exception e) {
        if (e instanceof CheckedExceptionTunnel) {
            // Returns the wrapped checked exception; any other exception, null included, comes
            // back as given.
            return (Exception) e.getCause();
        }
        return e;
    }

    // XORs each character with a key that cycles over five values.
    private static String decode(String enc) {
        char[] dec = enc.toCharArray();
        for (int i = 0; i < dec.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 66;
                    break;
            }
            dec[i] = (char) (dec[i] ^ key);
        }
        return new String(dec).intern();
    }

}
