/*
 * Runs on the event dispatch thread, where the communication thread's fetchRequests runs it
 * through invokeAndWait before each round trip. It lets each owner in a snapshot add its pending
 * requests while the session's addingPendingRequests flag is set, so send() wraps them as
 * PendingRequest and enqueueing skips flushing.
 */
package com.solvozo.base.client;

import com.valnevo.common.logging.Level;

class AddPendingRequestsTask implements Runnable {

    final UISession.CommunicationController controller;

    private final IPendingRequestsOwner[] pendingRequestsOwners;

    private final static String message = UISession.decode("", 115, 3, 98, 81, 69);

    AddPendingRequestsTask(UISession.CommunicationController controller, IPendingRequestsOwner[] pendingRequestsOwners) {
        super();
        this.controller = controller;
        this.pendingRequestsOwners = pendingRequestsOwners;
    }

    @Override
    public void run() {
        for (final IPendingRequestsOwner pendingRequestsOwner : pendingRequestsOwners) {
            // The check is made per owner, so if the session starts stopping partway through, the
            // remaining owners are skipped.
            if (!controller.outerSession().stopping) {
                try {
                    controller.outerSession().addingPendingRequests = true;
                    pendingRequestsOwner.addPendingRequests();
                    controller.outerSession().addingPendingRequests = false;
                } catch (final Throwable e) {
                    // Catching Throwable keeps one failing owner from stopping the rest; the flag
                    // must be reset here too.
                    UISession.logger.log(Level.SEVERE, String.format(message, pendingRequestsOwner), e);
                    controller.outerSession().addingPendingRequests = false;
                    // the error is sent to the server right away
                    controller.outerSession().sendErrorRequest(e);
                }
            }
        }
    }
}
