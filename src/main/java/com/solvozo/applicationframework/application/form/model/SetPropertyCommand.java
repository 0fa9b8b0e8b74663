package com.solvozo.applicationframework.application.form.model;

import com.valnevo.common.AssertUtilities;

import java.io.Serializable;

/**
 * A command that records a property set on a FormModel
 */
public class SetPropertyCommand implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private final String fPropertyName;
	private final Object fNewValue;
	/**
	 * Stays null until setOldValue is called, so undo on a command whose old value was never
	 * recorded writes null.
	 */
	private Object      fOldValue;
	
	public SetPropertyCommand(final String propertyName, final Object newValue)
	{
		AssertUtilities.assertNotNull(propertyName, "property name");
		this.fPropertyName = propertyName;
		this.fNewValue = newValue;
		this.fOldValue = null;
	}

	/**
	 * get the value the property was set to
	 * @return the second parameter passed in to the constructor
	 * @see #SetPropertyCommand(String, Object)
	 */
	public Object getNewValue()
	{
		return fNewValue;
	}
	
	/**
	 * get the property name
	 * @return the first parameter passed in to the constructor
	 * @see #SetPropertyCommand(String, Object)
	 */
	public String getPropertyName()
	{
		return fPropertyName;
	}
	
	
	/**
	 * get the value the property had before it was changed
	 * @return the old property value
	 */
	public Object getOldValue()
	{
		return fOldValue;
	}

	/**
	 * Set the old property value, so that calling undo on this command
	 * restores whatever was there before.
	 * 
	 * @param oldValue the actual property value 
	 */
	protected void setOldValue(final Object oldValue)
	{
		fOldValue = oldValue;
	}
	
	/**
	 * Unitary undo operation of a single set property action. Reset the value of the property 
	 * {@link SetPropertyCommand#fPropertyName} to the value stored in {@link SetPropertyCommand#fOldValue},
	 * to which the property was set before the command itself was executed 
	 * @param aModel current form model.
	 */
	void undo(final FormModel<?> aModel) {
		// The old value goes back through the model's own setProperty, with the same lookup on
		// model then bean. The update follows once the value is restored.
		aModel.<Object>setProperty(fPropertyName, fOldValue);
		aModel.update(true);
	}
}
