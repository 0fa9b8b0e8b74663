/*
 * Decides which key events are queued while a session is blocked, and records key presses while it
 * is not. processAWTEventOnNonBlockedSession sets a pressed flag on KEY_PRESSED, and
 * keyEventHasBeenQueued reads that flag. While the flag is set, typed and released events are
 * queued on the BlockedSession, and a new KEY_PRESSED clears it. Once the flag is clear, an event
 * is queued only when the UIComponent proxy of the focused component supports key event queuing.
 * processAWTEventOnBlockedSession returns false for queued events.
 */
package com.solvozo.base.client.queue;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.client.BlockedSession;
import com.solvozo.base.client.UIComponent;
import com.solvozo.base.client.UIProxy;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

public class KeyEventProcessor
implements IAWTEventProcessor<KeyEvent> {
    private static final Logger logger;
    /**
     * Per-instance state shared by both paths. It is set only on the non-blocked path and cleared
     * only by a KEY_PRESSED on the blocked path.
     */
    private boolean pressed;
    static boolean bypass;
    private static final String[] strings;
    /**
     * True when assertions are disabled for this class; the explicit checks below throw
     * AssertionError only when it is false.
     */
    private static final boolean assertionsOff;

    static {
        // Decodes the XOR-masked string table, one entry per pass.
        String[] arstring = new String[9];
        String[] arstring2 = arstring;
        int n = 0;
        String s = "";
        // n2 starts at -1, so the default branch stores slot 0. Each case k stores slot k+1, and
        // case 7 stores slot 8 and ends the loop.
        int n2 = -1;
        while (true) {
            char[] arrc = s.toCharArray();
            for (int n4 = 0; n4 < arrc.length; ++n4) {
                int key;
                switch (n4 % 5) {
                    case 0:
                        key = 55;
                        break;
                    case 1:
                        key = 20;
                        break;
                    case 2:
                        key = 71;
                        break;
                    case 3:
                        key = 89;
                        break;
                    default:
                        key = 112;
                        break;
                }
                arrc[n4] = (char) (arrc[n4] ^ key);
            }
            String string = new String(arrc).intern();
            switch (n2) {
                case 0: {
                    arstring2[n] = string;
                    arstring2 = arstring;
                    n = 2;
                    s = "";
                    n2 = 1;
                    continue;
                }
                case 1: {
                    arstring2[n] = string;
                    arstring2 = arstring;
                    n = 3;
                    s = "";
                    n2 = 2;
                    continue;
                }
                case 2: {
                    arstring2[n] = string;
                    arstring2 = arstring;
                    n = 4;
                    s = "";
                    n2 = 3;
                    continue;
                }
                case 3: {
                    arstring2[n] = string;
                    arstring2 = arstring;
                    n = 5;
                    s = "";
                    n2 = 4;
                    continue;
                }
                case 4: {
                    arstring2[n] = string;
                    arstring2 = arstring;
                    n = 6;
                    s = "";
                    n2 = 5;
                    continue;
                }
                case 5: {
                    arstring2[n] = string;
                    arstring2 = arstring;
                    n = 7;
                    s = "";
                    n2 = 6;
                    continue;
                }
                case 6: {
                    arstring2[n] = string;
                    arstring2 = arstring;
                    n = 8;
                    s = "";
                    n2 = 7;
                    continue;
                }
                case 7: {
                    arstring2[n] = string;
                    break;
                }
                default: {
                    arstring2[n] = string;
                    arstring2 = arstring;
                    n = 1;
                    s = "";
                    n2 = 0;
                    continue;
                }
            }
            break;
        }
        strings = arstring;
        assertionsOff = !KeyEventProcessor.class.desiredAssertionStatus();
        logger = Logger.getLogger(KeyEventProcessor.class);
    }

    @Override
    public boolean processAWTEventOnNonBlockedSession(KeyEvent keyEvent) {
        AssertUtilities.assertNotNull(keyEvent, strings[7]);
        int id = keyEvent.getID();
        if (id == KeyEvent.KEY_PRESSED) {
            this.pressed = true;
        }
        // The isFinestEnabled test skips the String.format cost when finest logging is off. Only
        // typed and released events after a recorded press are logged.
        if (logger.isFinestEnabled() && this.pressed && (id == KeyEvent.KEY_TYPED || id == KeyEvent.KEY_RELEASED)) {
            logger.finest(String.format(strings[6], keyEvent));
        }
        return true;
    }

    @Override
    public boolean processAWTEventOnBlockedSession(KeyEvent keyEvent, BlockedSession blockedSession) {
        AssertUtilities.assertNotNull(keyEvent, strings[7]);
        AssertUtilities.assertNotNull(blockedSession, strings[8]);
        // Inverts the queue result: a queued event yields false, any other event yields true.
        return !this.keyEventHasBeenQueued(keyEvent, blockedSession);
    }

    protected boolean keyEventHasBeenQueued(KeyEvent keyEvent, BlockedSession blockedSession) {
        if (!assertionsOff && keyEvent == null) {
            throw new AssertionError(strings[5]);
        }
        if (!assertionsOff && blockedSession == null) {
            throw new AssertionError(strings[0]);
        }
        int id = keyEvent.getID();
        // Key ids run from KEY_TYPED (400) through KEY_PRESSED (401) to KEY_RELEASED (402), so any
        // larger id is never queued.
        if (id > KeyEvent.KEY_RELEASED) {
            return false;
        }
        // While a key press is pending, other key events are queued; a new press clears the flag.
        if (this.pressed) {
            // Suppose a press was recorded while unblocked. A KEY_RELEASED (402) that arrives
            // during the block is queued and the method returns true. A new KEY_PRESSED (401)
            // instead clears the flag and falls through to the focus check below.
            if (KeyEvent.KEY_PRESSED == id) {
                if (logger.isFinestEnabled()) {
                    logger.finest(String.format(strings[1], keyEvent));
                }
                this.pressed = false;
            } else {
                if (logger.isFinestEnabled()) {
                    logger.finest(String.format(strings[4], keyEvent));
                }
                blockedSession.queueEvent(keyEvent);
                return true;
            }
        }
        // Also reached right after the flag is cleared above, so the focused component can still
        // queue a new press.
        if (!this.pressed) {
            // With no focus owner, or with no proxy for it in the session registry, the event is
            // not queued.
            Component component = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (component != null) {
                UIProxy proxy = blockedSession.getSession().getRegistry().findByBasicObject(component);
                if (proxy != null) {
                    // With assertions on, a non-UIComponent proxy fails here, not at the cast.
                    if (!assertionsOff && !(proxy instanceof UIComponent)) {
                        throw new AssertionError(strings[3]);
                    }
                    UIComponent uiComponent = (UIComponent)proxy;
                    // The component decides for each event; when it declines, the method falls
                    // through to false.
                    if (uiComponent.supportsKeyEventQueuing(keyEvent)) {
                        if (logger.isFinestEnabled()) {
                            logger.finest(String.format(strings[2], keyEvent, uiComponent.getClass().getName()));
                        }
                        blockedSession.queueEvent(keyEvent);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
