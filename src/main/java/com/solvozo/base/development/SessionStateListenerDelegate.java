/*
 * Passes each of the three ISessionStateListener callbacks, with the same session and throwable
 * arguments, to one listener fixed at construction. Exceptions thrown by that listener propagate
 * to the caller unchanged.
 */
package com.solvozo.base.development;

import com.solvozo.base.client.ISessionStateListener;
import com.solvozo.base.client.UISession;

/**
 * Forwards all session state callbacks to a delegate listener.
 */
public class SessionStateListenerDelegate implements ISessionStateListener {
    /**
     * The single message text used by the null check in the constructor.
     */
    private static final String decodedStrings;

    // Decodes the obfuscated message string.
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 62;
                    break;
                }
                case 1: {
                    key = 73;
                    break;
                }
                case 2: {
                    key = 50;
                    break;
                }
                case 3: {
                    key = 73;
                    break;
                }
                default: {
                    key = 91;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        decodedStrings = new String(chars).intern();
    }

    /**
     * Assigned only in the constructor, so it is never null afterwards.
     */
    private ISessionStateListener delegate;

    public SessionStateListenerDelegate(ISessionStateListener delegate) {
        // Failing here lets every forwarding method call the delegate without its own null check.
        if (delegate == null) {
            throw new IllegalArgumentException(decodedStrings);
        }
        this.delegate = delegate;
    }

    @Override
    public void sessionEnded(final UISession session) throws Exception {
        delegate.sessionEnded(session);
    }

    @Override
    public void sessionError(final UISession session, final Throwable throwable) {
        // sessionError declares no checked exception, so only unchecked failures of the delegate
        // pass through here.
        delegate.sessionError(session, throwable);
    }

    @Override
    public void sessionStarted(final UISession session) throws Exception {
        delegate.sessionStarted(session);
    }
}
