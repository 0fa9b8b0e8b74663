package com.solvozo.applicationframework.application;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * Base class of beans that report changes of their properties to {@link PropertyChangeListener}s.
 */
public abstract class AbstractBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final PropertyChangeSupport fPropertyChangeSupport;

	protected AbstractBean() {
		fPropertyChangeSupport = new PropertyChangeSupport(this);
	}

	/**
	 * Public, because actions bound to a property of this bean register through reflection.
	 */
	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		fPropertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
		fPropertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
		fPropertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Nothing is fired when old and new value are equal and not null.
	 */
	protected void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
		fPropertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
