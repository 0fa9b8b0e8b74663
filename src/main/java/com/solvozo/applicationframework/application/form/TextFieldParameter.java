package com.solvozo.applicationframework.application.form;

import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.ULCTextField;
import com.solvozo.base.application.datatype.IDataType;
import com.solvozo.base.application.datatype.ULCAbstractErrorManager;
import com.solvozo.base.application.datatype.ULCDateDataType;
import com.solvozo.base.application.datatype.ULCNumberDataType;

import java.text.DecimalFormatSymbols;

/**
 * Layout Parameters for a {@link ULCTextField}
 * @see TextAreaParameter
 */
public class TextFieldParameter extends LayoutParameter<TextFieldParameter, ULCTextField, WidgetFactory> {

	private static final long serialVersionUID = 1L;
	private String fIntegerFormatPattern;
	private String fDecimalFormatPattern;
	private String fDateFormatPattern;
	private boolean fHorizontalAlignmentIsSet;
	/**
	 * May be null, as the two-argument constructor passes null. It is handed unchanged to every
	 * data type this class creates.
	 */
	private ULCAbstractErrorManager fErrorManager;

	/**
	 * Creates a new TextFieldParameter.
	 * @param propertyName the property name
	 * @param widgetFactory the widget factory
	 */
	public TextFieldParameter(String propertyName, WidgetFactory widgetFactory) {
		this(propertyName, widgetFactory, null);
	}
	
	/**
	 * Creates a new TextFieldParameter.
	 * @param propertyName the property name
	 * @param widgetFactory the widget factory
	 * @param errorManager the error manager used by the data types created for this text field
	 */
	public TextFieldParameter(String propertyName, WidgetFactory widgetFactory, ULCAbstractErrorManager errorManager) {
		super(propertyName, widgetFactory);
		fErrorManager = errorManager;
		// The pattern fields stay null until the matching pattern method is called, and the
		// getters return that null.
		fIntegerFormatPattern = null;
		fDecimalFormatPattern = null;
		fDateFormatPattern = null;
		fHorizontalAlignmentIsSet = false;
	}

	@Override
	protected TextFieldParameter getThis() {
		return this;
	}

	/**
	 * Returns the previously set format pattern for integer conversions if set, <code>null</code> otherwise.
	 * @return the previously set format pattern for integer conversions
	 */
	public String getIntegerFormatPattern() {
		return fIntegerFormatPattern;
	}

	/**
	 * Returns the previously set format pattern for floating point conversions if set, <code>null</code> otherwise.
	 * @return the previously set format pattern for floating point conversions
	 */
	public String getDecimalFormatPattern() {
		return fDecimalFormatPattern;
	}

	/**
	 * Returns the previously set format pattern for date conversions.
	 * @return the previously set format pattern for date conversions
	 */
	public String getDateFormatPattern() {
		return fDateFormatPattern;
	}

	/**
	 * Sets the nominal number of columns for this TextField.
	 * @param columns the nominal number of columns
	 * @return this
	 */
	public TextFieldParameter columns(int columns) {
		getWidget().setColumns(columns);
		return this;
	}

	/**
	 * Sets the horizontal alignment of the text field and marks the alignment as explicitly set.
	 * @param alignment horizontal alignment
	 * @see #isHorizontalAlignmentSet()
	 * @return this
	 */
	public TextFieldParameter horizontalAlignment(int alignment) {
		// Once set, the flag is never cleared, as no method resets it.
		fHorizontalAlignmentIsSet = true;
		getWidget().setHorizontalAlignment(alignment);
		return this;
	}

	/**
	 * <p>Returns true, if {@link #horizontalAlignment(int)} has been invoked before.
	 * </p>
	 * @see #horizontalAlignment(int)
	 * @return {@code true}, if and only if an alignment has been set.
	 */
	public boolean isHorizontalAlignmentSet() {
		return fHorizontalAlignmentIsSet;
	}

	/**
	 * Sets an integer format pattern for the parameter's {@link ULCTextField}.
	 * @param formatPattern the integer format pattern
	 * @return this
	 */
	public TextFieldParameter integerFormatPattern(String formatPattern) {
		// Each pattern method replaces the widget's data type, so only the last call decides the
		// conversion, while the other getters keep their patterns. After integerFormatPattern("#")
		// and then dateFormatPattern("dd.MM"), getIntegerFormatPattern still returns "#", but the
		// field converts dates.
		ULCNumberDataType<Integer> numberDataType = new ULCNumberDataType<Integer>(fErrorManager, formatPattern, getDecimalFormatSymbols());
		// Makes the field produce Integer values rather than the data type's default number class.
		numberDataType.setClassType(Integer.class);
		setDataType(numberDataType);
		fIntegerFormatPattern = formatPattern;
		return this;
	}

	/**
	 * Sets a float format pattern for the parameter's {@link ULCTextField}.
	 * @param formatPattern the decimal format pattern
	 * @return this
	 */
	public TextFieldParameter decimalFormatPattern(String formatPattern) {
		setDataType(new ULCNumberDataType<>(fErrorManager, formatPattern, getDecimalFormatSymbols()));
		fDecimalFormatPattern = formatPattern;
		return this;
	}

	/**
	 * Sets a date format pattern for the parameter's {@link ULCTextField}.
	 * @param formatPattern the date format pattern
	 * @return this
	 */
	public TextFieldParameter dateFormatPattern(String formatPattern) {
		setDataType(new ULCDateDataType(fErrorManager, formatPattern));
		fDateFormatPattern = formatPattern;
		return this;
	}

	protected DecimalFormatSymbols getDecimalFormatSymbols() {
		// Builds new symbols from the client locale on each call, so separators follow the locale
		// in effect when the pattern is set.
		return new DecimalFormatSymbols(ClientContext.getLocale());
	}

	public IDataType getDataType() {
		// Reads from the widget, so a data type set there directly is returned too.
		return getWidget().getDataType();
	}

	public TextFieldParameter dataType(IDataType dataType) {
		// Does not touch the stored patterns, so the pattern getters can describe a data type that
		// is no longer in use.
		setDataType(dataType);
		return this;
	}

	private void setDataType(IDataType dataType) {
		getWidget().setDataType(dataType);
	}

	@Override
	protected ULCTextField createWidget() {
		ULCTextField textField = getWidgetFactory().createTextField();
		if (getPropertyName() != null) {
			textField.setName(getPropertyName() + ".TextField");
		}
		textField.putClientProperty("ulc.style", "TextField");
		return textField;
	}
}
