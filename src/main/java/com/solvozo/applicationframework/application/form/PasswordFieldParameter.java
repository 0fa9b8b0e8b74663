package com.solvozo.applicationframework.application.form;

import com.solvozo.base.application.ULCPasswordField;

/**
 * Layout Parameters for a {@link ULCPasswordField}
 */
public class PasswordFieldParameter extends LayoutParameter<PasswordFieldParameter, ULCPasswordField, WidgetFactory> {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new PasswordFieldParameter.
	 * @param propertyName the property name
	 * @param widgetFactory the widget factory
	 */
	public PasswordFieldParameter(String propertyName, WidgetFactory widgetFactory) {
		super(propertyName, widgetFactory);
	}

	@Override
	protected PasswordFieldParameter getThis() {
		return this;
	}

	/**
	 * Returns the number of columns in the password field.
	 * @return The PasswordFields value of columns.
	 */
	public int getColumns() {
		return getWidget().getColumns();
	}

	/**
	 * Sets the number of columns in the password field.
	 * @param columns the number of columns to use
	 * @return this
	 */
	public PasswordFieldParameter columns(int columns) {
		getWidget().setColumns(columns);
		return this;
	}

	/**
	 * Returns the character to echo.
	 * @return The PasswordFields value of EchoChar.
	 */
	public Character getEchoCharacter() {
		// The primitive echo char is boxed here, so this never returns null.
		return getWidget().getEchoChar();
	}

	/**
	 * Sets a new character to echo.
	 * @param echoCharacter the character to echo
	 * @return this
	 */
	public PasswordFieldParameter echoCharacter(char echoCharacter) {
		getWidget().setEchoChar(echoCharacter);
		return this;
	}

	@Override
	protected ULCPasswordField createWidget() {
		ULCPasswordField passwordField = getWidgetFactory().createPasswordField();
		if (getPropertyName() != null) {
			// The name is the property name plus ".PasswordField", e.g. "pin" gives
			// "pin.PasswordField". Without a property name the field stays unnamed.
			passwordField.setName(getPropertyName() + ".PasswordField");
		}
		// Every password field gets the same style client property, whatever its property name.
		passwordField.putClientProperty("ulc.style", "PasswordField");
		return passwordField;
	}
}
