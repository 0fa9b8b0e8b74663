package com.solvozo.base.server;

public interface ISessionProvider {
    /**
     * Creates a new user session.
     *
     * @return The user session instance.
     */
    ULCSession createSession();
}
