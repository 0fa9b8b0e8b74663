package com.solvozo.container.servlet.server;

import com.solvozo.base.server.ISession;

public interface ISessionStore {
    /**
     * Gets a list of all session IDs.
     * 
     * @return the session IDs
     */
    String[] getSessionIds();

    /**
     * Tries to get a session from its ID. If there is no such ID, this method
     * returns <code>null</code>.
     * 
     * @param sessionId
     *            the ID of the session to get.
     * @return the session (if any) or <code>null</code> for the given ID.
     */
    ISession get(String sessionId);

    /**
     * Registers a new <code>ISession</code>. The session must have been created
     * already.
     * 
     * @param sessionId
     *            the session's id.
     * @param session
     *            the session object.
     */
    void register(String sessionId, ISession session);

    /**
     * Unregisters an <code>ISession</code>.
     * 
     * @param session
     *            the session object to remove.
     */
    void unregister(ISession session);
}
