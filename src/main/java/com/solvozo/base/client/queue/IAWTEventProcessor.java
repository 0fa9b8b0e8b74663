package com.solvozo.base.client.queue;

import com.solvozo.base.client.BlockedSession;

import java.awt.AWTEvent;

/**
 * Decides whether an AWT event of a given type is dispatched.
 *
 * @param <T> the type of event processed
 */
public interface IAWTEventProcessor<T extends AWTEvent> {

  /**
   * @param event the event to process while no session is blocked
   * @return <code>true</code> if the event is to be dispatched
   */
  boolean processAWTEventOnNonBlockedSession(T event);

  /**
   * @param event the event to process while a session is blocked
   * @param blockedSession the blocked session
   * @return <code>true</code> if the event is to be dispatched
   */
  boolean processAWTEventOnBlockedSession(T event, BlockedSession blockedSession);
}
