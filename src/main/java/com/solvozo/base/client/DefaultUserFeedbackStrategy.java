/*
 * Shows and hides the glass panes of the root panes that `InputBlocker` picks for a UI session,
 * and beeps when input arrives while blocked. `startBlockingFeedback` and `stopBlockingFeedback`
 * both gather the panes through `getBlockingGlassPanes`. Start makes each pane visible with a wait
 * cursor, and stop hides each pane. Both log at FINER before and after the change. The logger and
 * the wait cursor are static, so all instances share them.
 */
package com.solvozo.base.client;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JRootPane;

public class DefaultUserFeedbackStrategy implements IUserFeedbackStrategy {

    // Strings are stored XOR-scrambled and unscrambled at class load.
    private static final String[] texts = {
            unscramble(""),
            unscramble("")
    };

    private static final Logger logger = Logger.getLogger(DefaultUserFeedbackStrategy.class);

    /**
     * One cursor object is built once and set on every pane this class blocks.
     */
    private static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

    /**
     * Each character is XORed with a key chosen by its position modulo five, so the keys repeat
     * every five characters; the result is interned.
     */
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void startBlockingFeedback(UISession uiSession) {
        // The level check skips building the log call when FINER is off.
        if (logger.isEnabledFor(Level.FINER)) {
            logger.log(Level.FINER, texts[0], uiSession);
        }
        Component[] blockingGlassPanes = getBlockingGlassPanes(uiSession);
        for (int i = 0; i < blockingGlassPanes.length; i++) {
            blockingGlassPanes[i].setVisible(true);
            // The cursor is set on the glass pane itself, so it shows wherever that visible pane
            // covers the window.
            blockingGlassPanes[i].setCursor(waitCursor);
        }
        if (logger.isEnabledFor(Level.FINER))
            logger.log(Level.FINER, texts[1]);
    }

    @Override
    public void stopBlockingFeedback(UISession uiSession) {
        if (logger.isEnabledFor(Level.FINER)) {
            logger.log(Level.FINER, texts[0], uiSession);
        }
        Component[] blockingGlassPanes = getBlockingGlassPanes(uiSession);
        for (int i = 0; i < blockingGlassPanes.length; i++) {
            // Only visibility changes here; the cursor set during start stays on the pane.
            blockingGlassPanes[i].setVisible(false);
        }
        if (logger.isEnabledFor(Level.FINER))
            logger.log(Level.FINER, texts[1]);
    }

    @Override
    public void giveUserInputBlockedFeedback(UISession session, AWTEvent event) {
        // Each blocked event gives one system beep and nothing else.
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * The set keeps each glass pane once, even if the root-pane list repeats one. A null list
     * yields an empty array, so callers loop zero times.
     */
    private Component[] getBlockingGlassPanes(UISession uiSession) {
        Set result = new HashSet();
        List rootPanes = InputBlocker.getRootPanesToBlock(uiSession);
        if (rootPanes == null) {
            return (Component[]) result.toArray(new Component[result.size()]);
        }
        for (Iterator iter = rootPanes.iterator(); iter.hasNext();) {
            JRootPane rootPane = (JRootPane) iter.next();
            result.add(rootPane.getGlassPane());
        }
        return (Component[]) result.toArray(new Component[result.size()]);
    }
}
