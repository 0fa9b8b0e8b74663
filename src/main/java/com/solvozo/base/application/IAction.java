package com.solvozo.base.application;

import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.event.IActionListener;

import java.beans.PropertyChangeListener;

/**
 * An action listener with properties (text, icon, enabled state, ...) shared by the buttons, menu items and text fields
 * that use it.
 */
public interface IAction extends IActionListener {

    void putValue(String key, Object value);

    Object getValue(String key);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setEnabler(IEnabler enabler);

    IEnabler getEnabler();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
