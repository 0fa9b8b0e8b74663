package com.solvozo.applicationframework.application.form;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCSlider;

import java.util.Map;

/**
 * Layout Parameters for a {@link ULCSlider}
 */
public class SliderParameter extends LayoutParameter<SliderParameter, ULCSlider, WidgetFactory> {

	private static final long serialVersionUID = 1L;
	/**
	 * Together with the minimum below, every slider starts with the range 0 to 100.
	 */
	protected static final int DEFAULT_SLIDER_MAXIMUM = 100;
	protected static final int DEFAULT_SLIDER_MINIMUM = 0;

	/**
	 * Creates a new SliderParameter.
	 * @param propertyName the property name
	 * @param widgetFactory the widget factory
	 */
	public SliderParameter(String propertyName, WidgetFactory widgetFactory) {
		super(propertyName, widgetFactory);
		// Applied right after construction, so a range configured in WidgetFactory.createSlider is
		// overwritten; maximum() and minimum() can change it afterwards.
		getWidget().setMaximum(DEFAULT_SLIDER_MAXIMUM);
		getWidget().setMinimum(DEFAULT_SLIDER_MINIMUM);
	}

	@Override
	protected SliderParameter getThis() {
		return this;
	}

	/**
	 * Returns <code>true</code> if the slider is inverted, <code>false</code> otherwise.
	 * @return The sliders value.
	 */
	public boolean getInverted() {
		// All getters read from the widget and keep no copy, so they always report its current
		// state, including changes made to it directly.
		return getWidget().getInverted();
	}

	/**
	 * Returns the labels painted on the slider.
	 * @return the label table of the slider
	 */
	public Map getLabelTable() {
		// Returns the widget's table as a raw Map; its keys are slider values.
		return getWidget().getLabelTable();
	}

	/**
	 * Returns the value to use for major ticks.
	 * @return the value to use for major ticks
	 */
	public int getMajorTickSpacing() {
		return getWidget().getMajorTickSpacing();
	}

	/**
	 * Returns the value to use for minor ticks.
	 * @return the value to use for minor ticks
	 */
	public int getMinorTickSpacing() {
		return getWidget().getMinorTickSpacing();
	}

	/**
	 * Returns the orientation of the slider.
	 * @return the orientation of the slider
	 */
	public int getOrientation() {
		return getWidget().getOrientation();
	}

	/**
	 * Returns <code>true</code> if labels are painted on the slider.
	 * @return The PaintLabels flag.
	 */
	public boolean getPaintLabels() {
		return getWidget().getPaintLabels();
	}

	/**
	 * Returns <code>true</code> if ticks are painted on the slider.
	 * @return The PaintTicks flag.
	 */
	public boolean getPaintTicks() {
		return getWidget().getPaintTicks();
	}

	/**
	 * Returns <code>true</code> if the track is painted on the slider.
	 * @return The PaintTrack flag.
	 */
	public boolean getPaintTrack() {
		return getWidget().getPaintTrack();
	}

	/**
	 * Returns <code>true</code> if the slider snaps to ticks.
	 * @return The SnapToTicks flag.
	 */
	public boolean getSnapToTicks() {
		return getWidget().getSnapToTicks();
	}

	/**
	 * Returns the sliders maximum value.
	 * @return The sliders value.
	 */
	public int getMaximum() {
		return getWidget().getMaximum();
	}

	/**
	 * Returns the sliders minimum value.
	 * @return The sliders value.
	 */
	public int getMinimum() {
		return getWidget().getMinimum();
	}

	/**
	 * Turns on/off slider inversion.
	 * @param inverted set to <code>true</code> to invert the slider; to be <code>false</code> otherwise
	 * @return this
	 */
	public SliderParameter inverted(boolean inverted) {
		getWidget().setInverted(inverted);
		return this;
	}

	/**
	 * Sets the label table of the slider, mapping slider values to the components painted at those positions.
	 * @param labels a new label table for the slider
	 * @return this
	 */
	public SliderParameter labelTable(Map<Integer, ULCComponent> labels) {
		// Keys are slider positions, e.g. labels at 0 and 100 sit at both ends of the default
		// range. Values outside the current range get no position on the slider.
		getWidget().setLabelTable(labels);
		return this;
	}

	/**
	 * Sets the number of units by which major ticks are spaced along the slider.
	 * @param majorTickSpacing the number of units by which major ticks are spaced along the slider
	 * @return this
	 */
	public SliderParameter majorTickSpacing(int majorTickSpacing) {
		// Spacing is given in slider units: with the range 0 to 100, a spacing of 25 gives ticks
		// at 0, 25, 50, 75 and 100.
		getWidget().setMajorTickSpacing(majorTickSpacing);
		return this;
	}

	/**
	 * Sets the number of units by which minor ticks are spaced along the slider.
	 * @param minorTickSpacing the number of units by which minor ticks are spaced along the slider
	 * @return this
	 */
	public SliderParameter minorTickSpacing(int minorTickSpacing) {
		getWidget().setMinorTickSpacing(minorTickSpacing);
		return this;
	}

	/**
	 * Sets the orientation of the slider to horizontal or vertical.
	 * @param orientation either HORIZONTAL or VERTICAL
	 * @return this
	 */
	public SliderParameter orientation(int orientation) {
		// The value is passed on as given; no check is made here that it is one of the two
		// orientations.
		getWidget().setOrientation(orientation);
		return this;
	}

	/**
	 * Sets whether or not labels should be painted along the slider.
	 * @param paintLabels set to <code>true</code> to paint labels on the slider; to be <code>false</code> otherwise
	 * @return this
	 */
	public SliderParameter paintLabels(boolean paintLabels) {
		getWidget().setPaintLabels(paintLabels);
		return this;
	}

	/**
	 * Sets whether or not ticks should be painted along the slider.
	 * @param paintTicks set to <code>true</code> to paint ticks on the slider; to be <code>false</code> otherwise
	 * @return this
	 */
	public SliderParameter paintTicks(boolean paintTicks) {
		getWidget().setPaintTicks(paintTicks);
		return this;
	}

	/**
	 * Sets whether or not the slider track should be drawn.
	 * @param paintTrack set to <code>true</code> to paint the track; to be <code>false</code> otherwise
	 * @return this
	 */
	public SliderParameter paintTrack(boolean paintTrack) {
		getWidget().setPaintTrack(paintTrack);
		return this;
	}

	/**
	 * Determines whether the slider knob snaps to the closest tick.
	 * @param snapToTicks set to <code>true</code> to snap the slider to ticks; to be <code>false</code> otherwise
	 * @return this
	 */
	public SliderParameter snapToTicks(boolean snapToTicks) {
		getWidget().setSnapToTicks(snapToTicks);
		return this;
	}

	/**
	 * Sets the maximum value for the slider.
	 * @param maximum the new maximum value
	 * @return this
	 */
	public SliderParameter maximum(int maximum) {
		getWidget().setMaximum(maximum);
		return this;
	}

	/**
	 * Sets the minimum value for the slider.
	 * @param minimum the new minimum value
	 * @return this
	 */
	public SliderParameter minimum(int minimum) {
		getWidget().setMinimum(minimum);
		return this;
	}

	@Override
	protected ULCSlider createWidget() {
		ULCSlider slider = getWidgetFactory().createSlider();
		if (getPropertyName() != null) {
			// The name is the property name plus ".Slider", e.g. "volume" gives "volume.Slider".
			// Without a property name the slider stays unnamed.
			slider.setName(getPropertyName() + ".Slider");
		}
		slider.putClientProperty("ulc.style", "Slider");
		return slider;
	}
}
