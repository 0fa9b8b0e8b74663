package com.solvozo.base.client;

import com.solvozo.base.client.queue.AWTEventProcessorRegistry;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * The event queue of the client: it hands the input events of a session whose input is blocked to the event processors,
 * which queue them on the blocked session or let them through. The event being dispatched is had from the inherited
 * {@link EventQueue#getCurrentEvent()}.
 */
class FilteringEventQueue extends EventQueue {

    private static final int MAX_IDLE_ROUNDS = 100;

    private static final Runnable NO_OP = new Runnable() {
        @Override
        public void run() {
            // marks a point in the event queue
        }
    };

    private final AWTEventProcessorRegistry processorRegistry = new AWTEventProcessorRegistry();

    FilteringEventQueue() {
        super();
    }

    /**
     * Pushes a filtering event queue onto the system event queue unless one is in place already.
     */
    static synchronized void ensureIsInstalled() {
        final EventQueue systemEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        if (!(systemEventQueue instanceof FilteringEventQueue)) {
            systemEventQueue.push(new FilteringEventQueue());
        }
    }

    /**
     * Waits until the event queue has dispatched the events posted so far and holds no further events. Returns at once on
     * the event dispatch thread.
     */
    static void waitForIdle() throws InterruptedException {
        if (SwingUtilities.isEventDispatchThread()) {
            return;
        }
        for (int round = 0; round < MAX_IDLE_ROUNDS; round++) {
            try {
                SwingUtilities.invokeAndWait(NO_OP);
            } catch (InvocationTargetException e) {
                // the no-op cannot fail
            }
            if (Toolkit.getDefaultToolkit().getSystemEventQueue().peekEvent() == null) {
                return;
            }
        }
    }

    @Override
    protected void dispatchEvent(AWTEvent event) {
        if (event instanceof InputEvent && !((InputEvent) event).isConsumed()) {
            final BlockedSession blockedSession = InputBlocker.getBlockedSession(getTargetComponent(event));
            if (blockedSession == null) {
                if (!processorRegistry.processAWTEventOnNonBlockedSession(event)) {
                    return;
                }
            } else {
                if (!processorRegistry.processAWTEventOnBlockedSession(event, blockedSession)) {
                    // the event has been queued on the blocked session
                    return;
                }
                if (event.getID() == MouseEvent.MOUSE_PRESSED) {
                    // the press goes to the glass pane shown while the session is blocked
                    InputBlocker.getUserFeedbackStrategy().giveUserInputBlockedFeedback(blockedSession.getSession(), event);
                }
            }
        }
        super.dispatchEvent(event);
    }

    private static Component getTargetComponent(AWTEvent event) {
        if (event instanceof KeyEvent) {
            final Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (focusOwner != null) {
                return focusOwner;
            }
        }
        final Object source = event.getSource();
        return source instanceof Component ? (Component) source : null;
    }
}
