package com.solvozo.base.client;

/**
 * Is notified when the user starts and ends an interaction (mouse or key held down) with a monitored component.
 *
 * @see UserInteractionMonitor
 */
public interface IUserInteractionListener {

    void userInteractionStarted();

    void userInteractionEnded();
}
