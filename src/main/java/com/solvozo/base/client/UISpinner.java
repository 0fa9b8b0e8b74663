/*
 * Wraps a JSpinner whose model is the basic object of a separate model proxy. A user change marks
 * this object dirty and fires a value-changed event, and at flush the value is sent as state on
 * that model proxy, not on the spinner. Change events caused by setModel and setValue are
 * suppressed through the updatingFromServer flag, so server pushes are not reported back.
 */
package com.solvozo.base.client;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A spinner: reports its value to the server's spinner model when the user has changed it.
 */
public class UISpinner extends UIComponent implements ChangeListener, IDirtyDataOwner {

	private static final String[] STRINGS = { "" };

	/**
	 * True only while the server is installing a model or a value; the finally blocks reset it
	 * even if the Swing call throws.
	 */
	private boolean updatingFromServer;

	private UIProxy model;

	@Override
	protected Object createBasicObject(Object[] args) {
		return new BasicSpinner();
	}

	public BasicSpinner getBasicSpinner() {
		return (BasicSpinner) getBasicObject();
	}

	@Override
	protected void postInitializeState() {
		super.postInitializeState();
		getBasicSpinner().addChangeListener(this);
	}

	/**
	 * Must run before any user change is flushed, because flushDirtyData dereferences model.
	 */
	public void setModel(UIProxy model) {
		this.model = model;
		updatingFromServer = true;
		try {
			// The proxy's basic object must be a SpinnerModel, and the change event that the model
			// swap fires is ignored because of the flag.
			getBasicSpinner().setModel((SpinnerModel) model.getBasicObject());
		} finally {
			updatingFromServer = false;
		}
	}

	public void setEditor(UIComponent editor) {
		// A null editor leaves the current editor in place.
		if (editor != null) {
			getBasicSpinner().setEditor((JComponent) editor.getBasicComponent());
		}
	}

	/**
	 * Sets the value without reporting it back.
	 */
	public void setValue(Object value) {
		updatingFromServer = true;
		try {
			getBasicSpinner().setValue(value);
		} finally {
			updatingFromServer = false;
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (updatingFromServer) {
			return;
		}
		getSession().addDirtyDataOwner(this);
		fireValueChangedULC();
	}

	@Override
	public void flushDirtyData() {
		model.updateStateULC(STRINGS[0], getBasicSpinner().getValue());
	}

	public class BasicSpinner extends JSpinner {
		private static final long serialVersionUID = 1L;
	}
}
