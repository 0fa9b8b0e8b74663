package com.solvozo.base.client;

import com.solvozo.base.shared.internal.Request;

/**
 * Blocks the input of the session and enqueues a request to the server, unless the session's input is already blocked.
 */
class BlockingPingTask implements Runnable {

    final UISession session;

    private final static String value = UISession.decode("", 65, 8, 61, 21, 82);

    BlockingPingTask(UISession session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (!InputBlocker.isBlockedSession(session)) {
            InputBlocker.addBlockedSession(session);
            session.enqueueRequest(new Request(UISession.SESSION_ID, value, null));
        }
    }
}
