package com.solvozo.applicationframework.application.form;

import com.solvozo.base.application.ULCSpinner;
import com.solvozo.base.application.ULCSpinnerNumberModel;

/**
 * Layout parameters for a {@link ULCSpinner} used in combination with a {@link ULCSpinnerNumberModel}.
 * In contrast to {@link ULCSpinner}, this layout parameter class allows you to define a format pattern,
 * used by the spinner editor.
 */
public class NumericSpinnerParameter extends LayoutParameter<NumericSpinnerParameter, ULCSpinner, WidgetFactory> {

	private static final long serialVersionUID = 1L;
	private String fDecimalFormatPattern;
	/**
	 * Assigned only in createWidget; every getter and setter below dereferences it, so the widget
	 * must exist before they are called.
	 */
	private ULCSpinnerNumberModel fSpinnerModel;

	/**
	 * Creates a new NumericSpinnerParameter.
	 * @param propertyName the property name
	 * @param widgetFactory the widget factory
	 */
	public NumericSpinnerParameter(String propertyName, WidgetFactory widgetFactory) {
		super(propertyName, widgetFactory);
	}

	@Override
	protected NumericSpinnerParameter getThis() {
		return this;
	}

	/**
	 * Returns the initial value for the spinner.
	 * @return The sequence's initial value.
	 */
	public Number getInitialValue() {
		return fSpinnerModel.getNumber();
	}

	/**
	 * Returns the minimum value for the spinner.
	 * @return The sequence's minimum value.
	 */
	public Number getMinimum() {
		return fSpinnerModel.getMinimum();
	}

	/**
	 * Returns the maximum value for the spinner.
	 * @return The sequence's maximum value.
	 */
	public Number getMaximum() {
		return fSpinnerModel.getMaximum();
	}

	/**
	 * Returns the step size for the spinner.
	 * @return The sequence's step size.
	 */
	public Number getStepSize() {
		return fSpinnerModel.getStepSize();
	}

	/**
	 * Returns the format pattern if set, <code>null</code> otherwise.
	 * @return The sequence's format pattern.
	 */
	public String getDecimalFormatPattern() {
		return fDecimalFormatPattern;
	}

	/**
	 * Sets the initial value for the spinner. Passing <code>null</code> will result
	 * in an initial value of 0, or the spinner's minimum value, if set.
	 * @param initialValue the value to use
	 * @return this
	 */
	public NumericSpinnerParameter initialValue(Number initialValue) {
		// A null value falls back to the minimum, else to Integer 0. With minimum 5,
		// initialValue(null) sets 5; without a minimum it sets 0.
		Number initial = (initialValue == null ? (getMinimum() == null ? Integer.valueOf(0) : getMinimum()) : initialValue);
		fSpinnerModel.setValue(initial);
		return this;
	}

	/**
	 * Sets the minimum value for the spinner.
	 * @param minimum the minimum value for the spinner
	 * @return this
	 */
	public NumericSpinnerParameter minimum(Number minimum) {
		fSpinnerModel.setMinimum(minimum);
		return this;
	}

	/**
	 * Sets the maximum value for the spinner.
	 * @param maximum the maximum value for the spinner
	 * @return this
	 */
	public NumericSpinnerParameter maximum(Number maximum) {
		fSpinnerModel.setMaximum(maximum);
		return this;
	}

	/**
	 * Sets the step size for the spinner.
	 * @param stepSize the step size for the spinner
	 * @return this
	 */
	public NumericSpinnerParameter stepSize(Number stepSize) {
		fSpinnerModel.setStepSize(stepSize);
		return this;
	}

	/**
	 * Sets the format pattern for the spinner.
	 * @param decimalFormatPattern the format pattern for the spinner
	 * @return this
	 */
	public NumericSpinnerParameter formatPattern(String decimalFormatPattern) {
		// The editor is built for this spinner and replaces its current editor. The pattern is
		// stored only afterwards, so if building the editor throws, getDecimalFormatPattern still
		// returns the previous pattern.
		getWidget().setEditor(new ULCSpinner.ULCNumberEditor(getWidget(), decimalFormatPattern));
		fDecimalFormatPattern = decimalFormatPattern;
		return this;
	}

	@Override
	protected ULCSpinner createWidget() {
		// Each call creates a fresh model, and the getters and setters then refer to the model of
		// the latest widget.
		fSpinnerModel = new ULCSpinnerNumberModel();
		ULCSpinner spinner = getWidgetFactory().createSpinner();
		if (getPropertyName() != null) {
			spinner.setName(getPropertyName() + ".Spinner");
		}
		spinner.putClientProperty("ulc.style", "Spinner");
		spinner.setModel(fSpinnerModel);
		return spinner;
	}
}
