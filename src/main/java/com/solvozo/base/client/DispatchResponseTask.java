/*
 * Hands one server response to the session's handleRequestInternal on the event dispatch thread.
 * DispatchResponsesTask creates one of these per response.
 */
package com.solvozo.base.client;

import com.solvozo.base.shared.internal.Request;

class DispatchResponseTask implements Runnable {

    final DispatchResponsesTask dispatcher;

    private final Request response;

    DispatchResponseTask(DispatchResponsesTask dispatcher, Request response) {
        super();
        this.dispatcher = dispatcher;
        this.response = response;
    }

    @Override
    public void run() {
        // Responses still queued after the session started stopping are dropped.
        if (!dispatcher.controller.outerSession().stopping) {
            dispatcher.controller.outerSession().handleRequestInternal(response);
        }
    }
}
