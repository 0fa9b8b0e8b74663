package com.solvozo.testframework;

/**
 * Listener of a {@link MulticastReceiver}.
 */
public interface ReceiveHandler {

    /**
     * Called when a message for the receiver's session arrives; the receiver's last payload holds
     * its content.
     */
    void messageReceived();

    /**
     * Asked before each receive: returning <code>true</code> stops the receiver.
     */
    boolean shutdownOnResponse();

}
