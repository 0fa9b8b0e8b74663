package com.solvozo.base.development;

import com.solvozo.base.client.ISessionStateListener;
import com.solvozo.base.client.UISession;

/**
 * This listener extends the default {@link ISessionStateListener} interface by additional callback methods.
 *
 */
interface SessionLifecycleListener extends ISessionStateListener {

    /**
     * Called when the session is resumed.
     *
     * @param session the session.
     */
    void sessionResumed(UISession session);

    /**
     * Called when the session is paused.
     *
     * @param session the session.
     */
    void sessionPaused(UISession session);

    /**
     * Called when the session is activated.
     *
     * @param session the session.
     */
    void sessionActivated(UISession session);

    /**
     * Called when the session is passivated.
     *
     * @param session the session.
     */
    void sessionPassivated(UISession session);

}
