/*
 * Wraps a JSlider and reports only settled user changes. Once the knob has stopped moving,
 * stateChanged marks this object dirty with the session and fires a value-changed event, and
 * flushDirtyData later sends the slider's current value as state. Values pushed by the server go
 * through setValue, which detaches the listener so that they do not echo back as user changes.
 */
package com.solvozo.base.client;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider: reports its value to the server when the user has moved the knob.
 */
public class UISlider extends UIComponent implements ChangeListener, IDirtyDataOwner {

	private static final String[] STRINGS = { "" };

	@Override
	protected Object createBasicObject(Object[] args) {
		return new BasicSlider();
	}

	public BasicSlider getBasicSlider() {
		return (BasicSlider) getBasicObject();
	}

	@Override
	protected void postInitializeState() {
		super.postInitializeState();
		getBasicSlider().addChangeListener(this);
	}

	/**
	 * Sets the value without reporting it back.
	 */
	public void setValue(int value) {
		// Detaching the listener around the Swing call keeps the ChangeEvent caused by this call
		// out of stateChanged.
		getBasicSlider().removeChangeListener(this);
		getBasicSlider().setValue(value);
		getBasicSlider().addChangeListener(this);
	}

	/**
	 * Sets the labels of the values, given as value to component.
	 */
	public void setLabelTable(Map<Integer, UIComponent> labels) {
		// A null map clears the label table instead of installing an empty one.
		if (labels == null) {
			getBasicSlider().setLabelTable(null);
			return;
		}
		Dictionary<Integer, JComponent> table = new Hashtable<Integer, JComponent>();
		for (Map.Entry<Integer, UIComponent> entry : labels.entrySet()) {
			// Each label proxy's basic component must be a JComponent, or the cast throws. For
			// example, {0 -> low, 100 -> high} becomes a table that maps 0 and 100 to those two
			// Swing components.
			table.put(entry.getKey(), (JComponent) entry.getValue().getBasicComponent());
		}
		getBasicSlider().setLabelTable(table);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// While the knob is dragged, getValueIsAdjusting is true, so intermediate values are
		// skipped; the final event, with adjusting false, reports the settled value.
		if (getBasicSlider().getValueIsAdjusting()) {
			return;
		}
		getSession().addDirtyDataOwner(this);
		fireValueChangedULC();
	}

	@Override
	public void flushDirtyData() {
		updateStateULC(STRINGS[0], getBasicSlider().getValue());
	}

	public class BasicSlider extends JSlider {
		private static final long serialVersionUID = 1L;
	}
}
