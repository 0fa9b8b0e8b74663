package com.solvozo.base.client;

/**
 * Shows documents in a web browser of the client.
 */
public interface IBrowserService {

    void showDocument(String url);

    void showDocument(String url, String target);
}
