package com.solvozo.base.client;

/**
 * Is notified when a {@link UISession} starts, ends or fails.
 */
public interface ISessionStateListener {

    ISessionStateListener[] SESSION_STATE_LISTENER_EMPTY_ARRAY = new ISessionStateListener[0];

    void sessionStarted(UISession session) throws Exception;

    void sessionEnded(UISession session) throws Exception;

    void sessionError(UISession session, Throwable throwable);
}
