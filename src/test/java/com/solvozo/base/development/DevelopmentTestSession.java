package com.solvozo.base.development;

import com.solvozo.base.application.event.IRoundTripListener;
import com.solvozo.base.application.event.RoundTripEvent;
import com.solvozo.base.server.ClientInfo;
import com.solvozo.base.server.RoundTripWeakHashMap;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.internal.ReflectionUtilities;

import java.lang.reflect.Field;

/**
 * A server session as the development connector creates it, made current for the calling thread. Its start request
 * cannot be sent: the development container answers every request with its licence refusal, and the start handler
 * reads version and client info under the same hidden (empty) key. So the two fields that start would fill and the
 * widgets need, the client info and the map of model decorators, are set directly; no application is started.
 */
public final class DevelopmentTestSession {

    private final ULCSession session;

    private final ULCSession previous;

    public DevelopmentTestSession() {
        DevelopmentConnector connector = new DevelopmentConnector(new DevelopmentRunnerSessionProvider(), null, null, null, null, ConnectionType.UNLIMITED);
        session = connector.getContainerAdapter().getSession();
        previous = ULCSession.getCurrentSessionRegistry().getCurrentSession();
        ULCSession.getCurrentSessionRegistry().setCurrentSession(session);
        try {
            set("clientInfo", new ClientInfo());
            set("modelDecorators", new RoundTripWeakHashMap<Object, Object>());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(String name, Object value) throws ReflectiveOperationException {
        Field field = ULCSession.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(session, value);
    }

    /**
     * Tells the session's round-trip listeners that a round trip ends, as the session does after its requests: the
     * round trip itself is reached only through the container, whose licence check refuses here.
     */
    public void endRoundTrip() {
        IRoundTripListener[] listeners = session.getRoundTripListeners();
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].roundTripWillEnd(new RoundTripEvent(session));
        }
    }

    /** Runs a change; the event that it fires then stops at the hidden names, after the state has changed. */
    public static void runPastHiddenEvent(Runnable change) {
        try {
            change.run();
        } catch (ReflectionUtilities.MethodNotFoundStateException hiddenName) {
        }
    }

    public ULCSession getSession() {
        return session;
    }

    public void close() {
        ULCSession.getCurrentSessionRegistry().setCurrentSession(previous);
    }
}
