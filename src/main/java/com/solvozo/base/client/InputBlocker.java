/*
 * Tracks, in static maps shared by all sessions and guarded by the class lock, which sessions have
 * their input blocked, which root panes belong to each session and who listens to each session's
 * blocking. addBlockedSession and removeBlockedSession bracket a blocking period and start and
 * stop the feedback strategy around it. removeBlockedSession also reposts the events that
 * BlockedSession held back. getBlockedSession maps a component to a blocked session through its
 * root panes. disposeSession drops everything kept for a session.
 */
package com.solvozo.base.client;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Keeps track of the sessions whose input is blocked while a blocking request is under way, of the root panes whose input
 * belongs to each session and of the listeners to the blocking of each session.
 */
class InputBlocker {

    /**
     * A session is blocked exactly while it is a key here; its BlockedSession holds the events
     * queued during the block until removeBlockedSession takes them.
     */
    private static final Map<UISession, BlockedSession> blockedSessions = new HashMap<UISession, BlockedSession>();

    /**
     * Root panes are stored per session without duplicates; a session's entry is removed once its
     * list becomes empty.
     */
    private static final Map<UISession, List<JRootPane>> rootPanesToBlock = new HashMap<UISession, List<JRootPane>>();

    /**
     * Listeners are kept per session, each at most once, until disposeSession removes the
     * session's entry.
     */
    private static final Map<UISession, List<IBlockedSessionListener>> listeners =
        new HashMap<UISession, List<IBlockedSessionListener>>();

    private static IUserFeedbackStrategy userFeedbackStrategy = new DefaultUserFeedbackStrategy();

    private InputBlocker() {
    }

    /**
     * The strategy is read only through this synchronized getter, so callers outside the lock
     * still see it under the class monitor.
     */
    static synchronized IUserFeedbackStrategy getUserFeedbackStrategy() {
        return userFeedbackStrategy;
    }

    static void addBlockedSessionListener(UISession session, IBlockedSessionListener listener) {
        synchronized (InputBlocker.class) {
            List<IBlockedSessionListener> sessionListeners = listeners.get(session);
            if (sessionListeners == null) {
                sessionListeners = new ArrayList<IBlockedSessionListener>();
                listeners.put(session, sessionListeners);
            }
            if (!sessionListeners.contains(listener)) {
                sessionListeners.add(listener);
            }
        }
    }

    static synchronized boolean isBlockedSession(UISession session) {
        return blockedSessions.containsKey(session);
    }

    /**
     * Blocks the input of the session and starts the user feedback.
     */
    static void addBlockedSession(UISession session) {
        // The check and the put share one lock, so when two calls race only the first starts the
        // feedback and notifies listeners.
        synchronized (InputBlocker.class) {
            if (blockedSessions.containsKey(session)) {
                return;
            }
            blockedSessions.put(session, new BlockedSession(session));
        }
        // Feedback and listeners run after the lock is released, so their code runs without the
        // class lock held.
        getUserFeedbackStrategy().startBlockingFeedback(session);
        for (final IBlockedSessionListener listener : getListeners(session)) {
            listener.sessionIsBlocking();
        }
    }

    /**
     * Unblocks the input of the session, stops the user feedback and dispatches the events queued meanwhile.
     */
    static void removeBlockedSession(UISession session) {
        final BlockedSession blockedSession;
        synchronized (InputBlocker.class) {
            // Removing under the lock makes a second or concurrent call get null and return, so
            // queued events are reposted only once.
            blockedSession = blockedSessions.remove(session);
        }
        if (blockedSession == null) {
            return;
        }
        getUserFeedbackStrategy().stopBlockingFeedback(session);
        final EventQueue eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        // Events are reposted in the order takeQueuedEvents returns them, and before listeners
        // hear of the unblock.
        for (final AWTEvent event : blockedSession.takeQueuedEvents()) {
            eventQueue.postEvent(event);
        }
        for (final IBlockedSessionListener listener : getListeners(session)) {
            listener.sessionUnblocked();
        }
    }

    static synchronized void addRootPaneToBlock(UISession session, JRootPane rootPane) {
        List<JRootPane> rootPanes = rootPanesToBlock.get(session);
        if (rootPanes == null) {
            rootPanes = new ArrayList<JRootPane>();
            rootPanesToBlock.put(session, rootPanes);
        }
        if (!rootPanes.contains(rootPane)) {
            rootPanes.add(rootPane);
        }
    }

    static synchronized void removeRootPaneToBlock(UISession session, JRootPane rootPane) {
        final List<JRootPane> rootPanes = rootPanesToBlock.get(session);
        if (rootPanes != null) {
            rootPanes.remove(rootPane);
            // Dropping the empty list makes getRootPanesToBlock return null rather than an empty
            // list for this session.
            if (rootPanes.isEmpty()) {
                rootPanesToBlock.remove(session);
            }
        }
    }

    /**
     * @return a snapshot of the root panes of the session, or <code>null</code> if it has none
     */
    static synchronized List<JRootPane> getRootPanesToBlock(UISession session) {
        final List<JRootPane> rootPanes = rootPanesToBlock.get(session);
        return rootPanes == null ? null : new ArrayList<JRootPane>(rootPanes);
    }

    /**
     * @return the blocked session one of whose root panes contains the component, or <code>null</code>
     */
    static synchronized BlockedSession getBlockedSession(Component component) {
        // With no blocked session there is nothing to match, so the root pane lookup is skipped.
        if (blockedSessions.isEmpty() || component == null) {
            return null;
        }
        JRootPane rootPane = SwingUtilities.getRootPane(component);
        while (rootPane != null) {
            for (final Map.Entry<UISession, BlockedSession> entry : blockedSessions.entrySet()) {
                final List<JRootPane> rootPanes = rootPanesToBlock.get(entry.getKey());
                if (rootPanes != null && rootPanes.contains(rootPane)) {
                    return entry.getValue();
                }
            }
            // Climbs to the root pane around the current root pane's grandparent, so a root pane
            // nested inside another session's root pane is also matched against the outer one; the
            // loop ends when there is no parent or no enclosing root pane.
            rootPane = rootPane.getParent() == null ? null : SwingUtilities.getRootPane(rootPane.getParent().getParent());
        }
        return null;
    }

    /**
     * Forgets the session: its blocking (without dispatching queued events), its root panes and its listeners.
     */
    static void disposeSession(UISession session) {
        final boolean wasBlocked;
        synchronized (InputBlocker.class) {
            // Unlike removeBlockedSession, the BlockedSession is dropped here together with any
            // events it still holds.
            wasBlocked = blockedSessions.remove(session) != null;
        }
        if (wasBlocked) {
            getUserFeedbackStrategy().stopBlockingFeedback(session);
            for (final IBlockedSessionListener listener : getListeners(session)) {
                listener.sessionUnblocked();
            }
        }
        // Root panes and listeners are removed only after the listeners have been told of the
        // unblock; removing them first would leave nobody to notify.
        synchronized (InputBlocker.class) {
            rootPanesToBlock.remove(session);
            listeners.remove(session);
        }
    }

    /**
     * A copied array lets callers iterate outside the lock while listeners are added concurrently;
     * an unknown session yields an empty array.
     */
    private static synchronized IBlockedSessionListener[] getListeners(UISession session) {
        final List<IBlockedSessionListener> sessionListeners = listeners.get(session);
        return sessionListeners == null ? new IBlockedSessionListener[0]
            : sessionListeners.toArray(new IBlockedSessionListener[sessionListeners.size()]);
    }
}
