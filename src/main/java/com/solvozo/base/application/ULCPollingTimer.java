/*
 * Server-side proxy for a client timer that fires action events. The delay, initial delay, repeat
 * flag and client-sync flag live in fields, are pushed to the client through setStateUI under keys
 * from STRINGS, and are resent together by uploadStateUI. start and restart set the running flag,
 * send a command to the client, upload the proxy and mark it uncollectable, while stop only clears
 * the flag and sends its own command. Incoming action events pass through processActionEvent,
 * which uses repeats and running to decide whether listeners hear of them; a one-shot timer clears
 * running before its listeners run.
 */
package com.solvozo.base.application;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.server.IDispatcher;

public class ULCPollingTimer extends ULCProxy {
    private static final long serialVersionUID = 1L;

    /**
     * Starts equal to delay, because the constructor takes only one delay argument; change it
     * afterwards with setInitialDelay.
     */
    private int initialDelay;

    private int delay;

    private boolean repeats;

    /**
     * Server-side view of the timer's state: set by start and restart, cleared by stop and by the
     * first event of a non-repeating timer, and never read back from the client.
     */
    private boolean running;

    private boolean syncClientState;

    /**
     * Keys and commands sent to the client, used by position: 1 is the action listener key, 2
     * repeats, 3 client sync, 5 initial delay, 6 delay, 7 running, 4, 8 and 9 the start, stop and
     * restart commands, 0 the command sent before each dispatched event and 10 the type string. A
     * setter and uploadStateUI must use the same index for the same property.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Decodes a string constant by XOR-ing each character with a rotating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes each decoded constant the canonical instance of its value.
        return new String(chars).intern();
    }

    public ULCPollingTimer(int delay, IActionListener listener) {
        // Both checks require a positive value, so a zero or negative delay is rejected before any
        // field is set.
        checkDelay(delay);
        checkInitialDelay(delay);

        this.delay = delay;
        initialDelay = delay;
        // New timers repeat and start stopped, so start must be called before any event is
        // dispatched.
        repeats = true;
        running = false;

        syncClientState = true;

        // In the normal path action events are delivered asynchronously, and a null listener is
        // not registered; the key is the same one the add, get and remove methods use.
        if (!ULCProxy.skipChecks) {
            /*
             * Explicitly set the event delivery mode.
             */
            setEventDeliveryMode(STRINGS[1], ClientContext.ASYNCHRONOUS_MODE);

            if (listener == null) {
                return;
            }
        }
        addActionListener(listener);
    }

    public void addActionListener(IActionListener listener) {
        addListener(STRINGS[1], listener);
    }

    public IActionListener[] getActionListeners() {
        return getListeners(STRINGS[1], IActionListener.class);
    }

    public void removeActionListener(IActionListener listener) {
        removeListener(STRINGS[1], listener);
    }

    /**
     * Sets the timer's delay.
     * 
     * @param delay
     *            the new delay value
     */
    public void setDelay(int delay) {
        checkDelay(delay);
        // The field takes the value returned by setStateUI, which gets the old and new delay under
        // the key that uploadStateUI also uses for the delay.
        this.delay = setStateUI(STRINGS[6], this.delay, delay);
    }

    public int getDelay() {
        return delay;
    }

    /**
     * Sets the timer's initial delay.
     * 
     * @param initialDelay
     *            the new initial delay
     */
    public void setInitialDelay(int initialDelay) {
        checkInitialDelay(initialDelay);
        this.initialDelay = setStateUI(STRINGS[5], this.initialDelay, initialDelay);
    }

    public int getInitialDelay() {
        return initialDelay;
    }

    /**
     * Sets whether the timer runs repeatedly or only once.
     */
    public void setRepeats(boolean repeats) {
        this.repeats = setStateUI(STRINGS[2], this.repeats, repeats);
    }

    public boolean isRepeats() {
        return repeats;
    }

    /**
     * Controls whether the timer's state is synchronized with the client. By default this is
     * active (true).
     * 
     * @param syncClientState
     *            timer's sync status at client side
     */
    public void setSyncClientState(boolean syncClientState) {
        this.syncClientState = setStateUI(STRINGS[3], this.syncClientState, syncClientState);
    }

    public boolean isSyncClientState() {
        return syncClientState;
    }

    /**
     * Returns the timer's state as far as the server knows it.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Starts the timer.
     */
    public void start() {
        // running is set before the client command so isRunning already reports true; upload and
        // markUncollectable then follow in the same order as in restart.
        running = true;
        invokeUI(STRINGS[4]);
        upload();
        markUncollectable();
    }

    /**
     * Stops the timer.
     */
    public void stop() {
        // Only the flag and the command; unlike start and restart, there is no upload or
        // markUncollectable call.
        running = false;
        invokeUI(STRINGS[8]);
    }

    /**
     * Restarts the timer.
     */
    public void restart() {
        running = true;
        invokeUI(STRINGS[9]);
        upload();
        markUncollectable();
    }

    private void dispatchActionEvent(String eventSource, String eventListener, final ActionEvent actionEvent) {
        // The command at index 0 goes to the client before the superclass delivers the event to
        // the registered listeners.
        invokeUI(STRINGS[0]);
        super.processActionEvent(eventSource, eventListener, actionEvent);
    }

    protected String typeString() {
        return STRINGS[10];
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        // Each property is passed with its constructor default as the prior value: 0 for the two
        // delays, true for repeats and sync, false for running.
        setStateUI(STRINGS[6], 0, delay);
        setStateUI(STRINGS[5], 0, initialDelay);
        setStateUI(STRINGS[2], true, repeats);
        setStateUI(STRINGS[3], true, syncClientState);
        setStateUI(STRINGS[7], false, running);
    }

    /**
     * Normal path, traced: a non-repeating timer clears running and then dispatches, so its
     * listeners see isRunning false; a repeating timer dispatches only while running, so events
     * arriving after stop are dropped. With skipChecks set, only repeating timers dispatch and
     * running is left unchanged.
     */
    protected void processActionEvent(String eventType, String eventId, final ActionEvent actionEvent) {
        if (ULCProxy.skipChecks) {
            if (isRepeats()) {
                dispatchActionEvent(eventType, eventId, actionEvent);
            }
        } else if (!isRepeats()) {
            running = false;
            dispatchActionEvent(eventType, eventId, actionEvent);
        } else if (isRunning()) {
            dispatchActionEvent(eventType, eventId, actionEvent);
        }
    }

    private void checkInitialDelay(int delay) {
        // Both checks call the same positive-integer assertion.
        AssertUtilities.assertPositiveInt(delay);
    }

    private void checkDelay(int delay) {
        AssertUtilities.assertPositiveInt(delay);
    }

    protected IDispatcher createDispatcher() {
        // Gives the timer its own dispatcher subclass, which adds nothing to ULCProxyDispatcher.
        return new ULCPollingTimerDispatcher();
    }

    protected class ULCPollingTimerDispatcher extends ULCProxyDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCPollingTimerDispatcher() {
            super();
        }
    }
}
