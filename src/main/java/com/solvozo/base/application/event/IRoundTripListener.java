package com.solvozo.base.application.event;

/**
 * Listen for round trip event
 */
public interface IRoundTripListener extends IEventListener {

    void roundTripDidStart(RoundTripEvent event);

    void roundTripWillEnd(RoundTripEvent event);
}
