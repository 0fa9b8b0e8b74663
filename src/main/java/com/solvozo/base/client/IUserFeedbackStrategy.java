package com.solvozo.base.client;

import java.awt.AWTEvent;

/**
 * Gives the user feedback while the input of a session is blocked.
 */
public interface IUserFeedbackStrategy {

    void startBlockingFeedback(UISession uiSession);

    void stopBlockingFeedback(UISession uiSession);

    void giveUserInputBlockedFeedback(UISession session, AWTEvent event);
}
