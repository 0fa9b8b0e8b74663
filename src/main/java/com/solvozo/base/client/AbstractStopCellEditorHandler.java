package com.solvozo.base.client;

import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeListener;

/**
 * Listens to the permanent focus owner of the keyboard focus manager, so that a subclass can stop cell editing when the
 * focus leaves the edited component.
 */
public abstract class AbstractStopCellEditorHandler implements PropertyChangeListener {

    private static final String PERMANENT_FOCUS_OWNER = "permanentFocusOwner";

    private KeyboardFocusManager focusManager;

    public void install() {
        if (focusManager == null) {
            focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            focusManager.addPropertyChangeListener(PERMANENT_FOCUS_OWNER, this);
        }
    }

    public void dispose() {
        if (focusManager != null) {
            focusManager.removePropertyChangeListener(PERMANENT_FOCUS_OWNER, this);
            focusManager = null;
        }
    }
}
