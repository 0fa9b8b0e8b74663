/*
 * Tears down a stopping session on the event dispatch thread, where ThreadStopTask posts it once
 * the communication thread has ended. Listeners hear of the error and the end first. Then,
 * whatever they throw, every proxy is disposed, the session is deregistered, its stop latch is
 * released and its references are cleared.
 */
package com.solvozo.base.client;

import com.valnevo.common.logging.Level;

/*
 * Disposes the specified session: notifies its listeners, disposes all proxies and releases the session's resources.
 */

class DisposeSessionTask implements Runnable {

    private static final String message = UISession.decode("", 18, 10, 1, 95, 75);

    final UISession session;
    private final Throwable reason;

    DisposeSessionTask(UISession session, Throwable reason) {
        super();
        this.session = session;
        this.reason = reason;
    }

    @Override
    public void run() {
        try {
            try {
                if (reason != null) {
                    session.notifySessionError(reason);
                }
                try {
                    session.notifySessionEnded();
                } catch (ConnectorException ce) {
                    // ignored when the session stops because of a connector failure
                    if (!(reason instanceof ConnectorException)) {
                        throw ce;
                    }
                }
            } catch (Exception e) {
                // Any other failure, including one rethrown from sessionEnded, goes to listeners
                // as a session error instead of propagating.
                session.notifySessionError(e);
            }
        } finally {
            final UIProxy[] uiproxies = (UIProxy[]) session.registry.findAssignables(UIProxy.class);
            for (int i = 0; i < uiproxies.length; i++) {
                // Each dispose is guarded so that one failing proxy does not leave the rest
                // undisposed.
                try {
                    uiproxies[i].dispose();
                } catch (Throwable err) {
                    UISession.logger.log(Level.SEVERE, message, err);
                }
            }
            InputBlocker.disposeSession(session);
            // The session must be removed first, because exitIfLastSession checks for an empty
            // list and may exit the VM.
            UISession.activeSessions.remove(session);
            UISession.exitIfLastSession();
            // Releases threads blocked in waitForStopCompleted, such as sendStopApplicationAndWait
            // and waitForIdle.
            session.stopLatch.stopCompleted();
            session.userParameters.clear();
            session.sessionStateListeners.clear();
            session.communicationController = null;
            session.registry = null;
            session.pendingError = null;
        }
    }
}
