package com.solvozo.base.shared.event;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * A serializable listener for property changes.
 */
public interface IPropertyChangeListener extends PropertyChangeListener, Serializable {

}
