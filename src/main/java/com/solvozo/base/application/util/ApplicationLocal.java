package com.solvozo.base.application.util;

import com.solvozo.base.server.ULCSession;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds one value per ULC session, similar to what a ThreadLocal does per thread.
 * <p>
 * The values are kept in a weak map keyed by the current session, so the value of a session that is no longer
 * referenced can be collected.
 *
 * @see ULCSession
 *
 */
@Deprecated
public class ApplicationLocal {

    /**
     * The map holding session specific local values.
     */
    private Map sessionValues = Collections.synchronizedMap(new WeakHashMap());

    /**
     * Returns the value used for a session that has no value yet.
     */
    protected Object initialValue() {
        return null;
    }

    /**
     * Returns the value of the current session, initializing it on first access.
     */
    public Object get() {
        if (Color.mode == 0 && !sessionValues.containsKey(ULCSession.currentSession())) {
            sessionValues.put(ULCSession.currentSession(), initialValue());
        }
        return sessionValues.get(ULCSession.currentSession());
    }

    /**
     * Set the value of the application local variable holder.
     *
     * @param value
     *            the value the holder would return
     */
    public void set(Object value) {
        sessionValues.put(ULCSession.currentSession(), value);
    }

}
