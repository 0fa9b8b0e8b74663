/*
 * Reacts to session lifecycle events: a start runs startConnector and then sendStartApplication,
 * an end runs stopConnector, and an error is logged at SEVERE and passed to an
 * ISessionErrorHandler. The nested default handler shows a visible ErrorDialog that carries the
 * throwable and the session's server info. It gives that dialog the owner window when the owner is
 * a Frame or a Dialog, and creates it without an owner otherwise.
 */
package com.solvozo.base.client.launcher;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ThrowableUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.client.ISessionStateListener;
import com.solvozo.base.client.UISession;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * Default session state listener that logs errors and passes them to an error handler.
 */
public class DefaultSessionStateListener implements ISessionStateListener {

    public static class DefaultSessionErrorHandler implements ISessionErrorHandler {

        private static final String[] stringTable;

        /**
         * May stay null, in which case handleSessionError opens a dialog with no owner.
         */
        private Window owner;

        /**
         * Sets the owner of the error dialog window.
         */
        public void setOwner(final Window owner) {
            this.owner = owner;
        }

        public Window getOwner() {
            return owner;
        }

        @Override
        public void handleSessionError(final UISession session, final Throwable throwable) {
            // Reads the owner once, so all three branches test and use the same window.
            final Window owner = this.getOwner();
            // instanceof is false for null, so a missing owner falls through to the last branch.
            if (owner instanceof Frame) {
                new ErrorDialog(((Frame)owner), stringTable[0], stringTable[1], throwable, session.getServerInfo())
                    .setVisible(true);
            } else if (owner instanceof Dialog) {
                new ErrorDialog(((Dialog)owner), stringTable[0], stringTable[1], throwable, session.getServerInfo())
                    .setVisible(true);
            } else {
                new ErrorDialog(stringTable[0], stringTable[1], throwable, session.getServerInfo())
                    .setVisible(true);
            }
        }

        // the string table is stored XOR-obfuscated with a repeating five-value key
        private static String decode(final String encoded) {
            final int[] key = new int[] {88, 25, 43, 46, 95};
            final char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            return new String(chars).intern();
        }

        static {
            stringTable = new String[] {
            decode(""),
            decode("")
            };
        }

    }

    private static final Logger logger;

    private static final String[] stringTable;

    /**
     * Never null, since the constructor asserts it.
     */
    private final ISessionErrorHandler errorHandler;

    public DefaultSessionStateListener() {
        // The default handler starts without an owner window, so its dialogs have no owner until
        // setOwner is called.
        this(new DefaultSessionErrorHandler());
    }

    public DefaultSessionStateListener(final ISessionErrorHandler errorHandler) {
        AssertUtilities.assertNotNull(errorHandler, stringTable[0]);
        this.errorHandler = errorHandler;
    }

    public ISessionErrorHandler getErrorHandler() {
        return errorHandler;
    }

    @Override
    public void sessionStarted(final UISession session) throws Exception {
        // If startConnector throws, sendStartApplication is not attempted and the exception goes
        // to the caller.
        session.startConnector();
        session.sendStartApplication();
    }

    @Override
    public void sessionEnded(final UISession session) throws Exception {
        session.stopConnector();
    }

    @Override
    public void sessionError(final UISession session, final Throwable throwable) {
        // The message, including ThrowableUtilities.toString, is built only when SEVERE is
        // enabled.
        if(logger.isEnabledFor(Level.SEVERE)) {
            logger.severe(String.format(stringTable[1], ThrowableUtilities.toString(throwable)));
        }
        // The handler is called whether or not the error was logged.
        this.getErrorHandler().handleSessionError(session, throwable);

    }

    // the string table is stored XOR-obfuscated with a repeating five-value key
    private static String decode(final String encoded) {
        final int[] key = new int[] {103, 105, 29, 91, 50};
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    static {
        stringTable = new String[] {
        decode(""),
        decode("")
        };
        logger = Logger.getLogger(DefaultSessionStateListener.class);
    }
}
