package com.solvozo.base.client;

/**
 * Is notified when the input of a {@link UISession} gets blocked and unblocked.
 */
public interface IBlockedSessionListener {

    void sessionIsBlocking();

    void sessionUnblocked();
}
