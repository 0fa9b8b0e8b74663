package com.solvozo.base.client;

/**
 * Handles messages the server sends to the client.
 */
public interface IMessageService {

    void handleMessage(String message);
}
