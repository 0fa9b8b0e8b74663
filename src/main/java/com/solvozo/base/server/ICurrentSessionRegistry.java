/*
 * Holds and returns the session that is treated as current.
 */
package com.solvozo.base.server;

public interface ICurrentSessionRegistry {
    void setCurrentSession(ULCSession session);

    ULCSession getCurrentSession();
}
