package com.solvozo.base.client;

import java.util.EventListener;

/**
 * Client side application listener.
 */
public interface IClientApplicationListener extends EventListener {

    /**
     * Signals that the client side of the application has been initialized.
     */
    void applicationInitialized(ClientApplicationEvent event);
}
