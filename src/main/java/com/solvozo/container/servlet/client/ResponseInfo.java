/*
 * Immutable pair of status code and message that ConnectorCommand captures once per attempt and
 * hands to logging and handleResponse.
 */
package com.solvozo.container.servlet.client;

/**
 * The status line of the HTTP response to a connector command.
 */
public class ResponseInfo {

    private final int responseCode;
    private final String responseMessage;

    public ResponseInfo(int responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    @Override
    public String toString() {
        // Used in log and error text, e.g. 200 OK.
        return responseCode + " " + responseMessage;
    }
}
