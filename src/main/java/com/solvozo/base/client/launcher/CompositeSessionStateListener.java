/*
 * Fans out session lifecycle events to a changeable list of session state listeners. Adding and
 * removing are synchronized on the instance, and each event method copies the list under that
 * lock, then calls listeners outside it in insertion order. A listener can therefore add or remove
 * listeners during a dispatch without changing the current pass. An exception from one listener
 * stops delivery to the ones after it.
 */
package com.solvozo.base.client.launcher;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.client.ISessionStateListener;
import com.solvozo.base.client.UISession;

import java.util.ArrayList;
import java.util.List;

public class CompositeSessionStateListener implements ISessionStateListener {

    private static final String assertMessage = decode("");

    /**
     * Duplicates are kept, so a listener added twice is notified twice, and one remove drops only
     * its first occurrence.
     */
    private final List<ISessionStateListener> listeners = new ArrayList<ISessionStateListener>();

    public synchronized void addSessionStateListener(ISessionStateListener listener) {
        AssertUtilities.assertNotNull(listener, assertMessage);
        listeners.add(listener);
    }

    public synchronized void removeSessionStateListener(ISessionStateListener listener) {
        AssertUtilities.assertNotNull(listener, assertMessage);
        listeners.remove(listener);
    }

    @Override
    public void sessionStarted(UISession session) throws Exception {
        for (ISessionStateListener listener : getListeners()) {
            listener.sessionStarted(session);
        }
    }

    @Override
    public void sessionEnded(UISession session) throws Exception {
        for (ISessionStateListener listener : getListeners()) {
            listener.sessionEnded(session);
        }
    }

    @Override
    public void sessionError(UISession session, Throwable throwable) {
        for (ISessionStateListener listener : getListeners()) {
            listener.sessionError(session, throwable);
        }
    }

    private synchronized ISessionStateListener[] getListeners() {
        // The snapshot is a new array when listeners exist, or the shared empty constant when none
        // do.
        return listeners.toArray(ISessionStateListener.SESSION_STATE_LISTENER_EMPTY_ARRAY);
    }

    // Restores a string stored in masked form.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Each character is XORed with one of five masks chosen by position. XOR undoes
            // itself, so the same routine masks and unmasks.
            switch (i % 5) {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 19;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
