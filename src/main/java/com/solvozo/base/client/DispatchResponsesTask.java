/*
 * Runs on the event dispatch thread after each round trip and queues a separate
 * DispatchResponseTask for each response, in array order, so events posted meanwhile can run
 * between responses.
 */
package com.solvozo.base.client;

import com.solvozo.base.shared.internal.Request;

import javax.swing.SwingUtilities;

class DispatchResponsesTask implements Runnable {

    final UISession.CommunicationController controller;

    private final Request[] responses;

    DispatchResponsesTask(UISession.CommunicationController controller, Request[] responses) {
        super();
        this.controller = controller;
        this.responses = responses;
    }

    @Override
    public void run() {
        // An empty array queues nothing.
        for (int i = 0; i < responses.length; i++) {
            final Request response = responses[i];
            SwingUtilities.invokeLater(new DispatchResponseTask(this, response));
        }
    }
}
