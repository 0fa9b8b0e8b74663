package com.valnevo.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;

/**
 * Convenience methods for throwables.
 */
public final class ThrowableUtilities {

    private ThrowableUtilities() {
    }

    /**
     * @return the throwable with its stack trace and causes, as <code>printStackTrace</code> writes it
     */
    public static String toString(Throwable t) {
        if (t == null) {
            return null;
        }
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * @return the message of the throwable, or the throwable's own string if it has no message
     */
    public static String getMessage(Throwable t) {
        if (t == null) {
            return null;
        }
        final String message = t.getLocalizedMessage();
        return message != null ? message : t.toString();
    }

    /**
     * Rethrows the target of the exception if it is unchecked; otherwise wraps it with the given message.
     */
    public static void handleInvocationTargetException(String message, InvocationTargetException ex) {
        final Throwable target = ex.getTargetException() != null ? ex.getTargetException() : ex;
        if (target instanceof RuntimeException) {
            throw (RuntimeException) target;
        }
        if (target instanceof Error) {
            throw (Error) target;
        }
        throw new RuntimeException(message, target);
    }
}
