package com.solvozo.base.client.util;

/**
 * Listener to notify about a changed state of an object, doesn't give any information about the changed state.
 */
public interface IChangedListener
{
    /**
     * Called if model changes.
     */
    void changed();
    
    /** empty array of {@link IChangedListener} listeners */
    IChangedListener[] EMPTY_CHANGED_LISTENER_ARRAY = new IChangedListener[0];
}
