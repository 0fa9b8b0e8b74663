package com.solvozo.base.client.launcher;

import com.solvozo.base.client.UISession;

/**
 * Handles an error which has ended a session, e.g. by showing it to the user.
 */
public interface ISessionErrorHandler {

    /**
     * @param session the session in which the error occurred
     * @param throwable the error
     */
    void handleSessionError(UISession session, Throwable throwable);
}
