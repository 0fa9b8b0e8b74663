package com.solvozo.applicationframework.application.form.model;

import com.solvozo.base.shared.ErrorObject;

/**
 * The property validator implements validation for a number of properties on a {@link FormModel}.
 * In the application that uses the following validator instance:  
 * <pre><code>
 	new PropertyValidator&lt;Long&gt;("ALandPropertyName", "aPropertyNameHoldingLongValues") {
		public String validateValue(final Long aNumber) {
			return aNumber &gt; 42 ? "ERROR_MSG.illegal.value" : null;		
		}
	} 
 * </code></pre>
 * the code snippet
	 * <pre><code>
	 * final Object illegalValue = fFormModel.getProperty("ALandPropertyName");
	 * assert(illegalValue > 42);
	 * final String errorCode = "ERROR_MSG.illegal.value";
	 * fFormModel.setErrorForProperty("ALandPropertyName",
	 * 		new ErrorObject(errorCode, illegalValue));
 * </code></pre>
 * is executed on every validation run.
 * 
 *
 * @param <T> The type the property will be assumed to be. If the type of the assigned property doesn't match <code>T</code>,
 * a <code>ClassCastException</code> might be thrown. Specify <code>Object</code> for no type-checking at all. 
 */
public abstract class PropertyValidator<T> implements IValidator {
	private static final long serialVersionUID = 1L;

	/**
	 * the set of propertyName the validator instance is assigned to
	 */
	private final String[] fProperties;
	
	/**
	 * Creates and assigns the validator instance to a set of properties.
	 * @param propertyNames A list of property names, which should not be <code>null</code>
	 * @throws IllegalArgumentException If <code>propertyNames</code> or any of its elements 
	 * is <code>null</code>.
	 */
	public PropertyValidator(final String... propertyNames) {
		// An empty array is accepted. validate(FormModel) then does nothing.
		if (propertyNames == null) {
			throw new IllegalArgumentException("propertyNames must not be null");
		}
		
		for (String propertyName : propertyNames) {
			if (propertyName == null) {
				throw new IllegalArgumentException("propertyName must not be null");				
			}
		}
		
		// The array is stored as given. getProperties returns this same array, so changes made to
		// it later alter which properties are validated.
		this.fProperties = propertyNames;
	}
	
	public String[] getProperties() {
		return fProperties;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void validate(final FormModel<?> formModel) {
		// Each name is validated on its own, so one invalid property does not stop checks on the
		// others.
		for (String property : getProperties()) {
			validate(property, formModel);
		}
	}
	
	/**
	 * Validates a property on a form model. If the property is invalid according to 
	 * {@link #validateValue(Object)} an error is set on the form model.
	 * @param property
	 * @param formModel
	 */
	@SuppressWarnings("unchecked")
	public void validate(String property, FormModel<?> formModel) {
		// The cast is unchecked because of erasure. A type mismatch surfaces as ClassCastException
		// only when a subclass's validateValue receives the value.
		final T value = (T) formModel.getProperty(property);
		final String errorCode = validateValue(value);
		// Only failures touch the model. A valid value does not clear an error set by an earlier
		// run.
		if (errorCode != null) {
			formModel.setErrorForProperty(property, createError(property, value, errorCode));
		}
	}

	/**
	 * Creates a model validation error that can be used to mark a component
	 * that corresponds to property <code>propertyName</code>. This is especially useful
	 * in cases where it is required to add custom error arguments.
	 * 
	 * @param propertyName property name
	 * @param illegalValue  the value that caused this validator to fire (may be <code>null</code>)
	 * @param errorCode  the error code that should be associated with the property and to be used to
	 * as a lookup key in a string resource bundle
	 * 
	 * @return an error object containing the error code and the illegal value.
	 */
	protected ErrorObject createError(final String propertyName, final T illegalValue, final String errorCode) {
		return new ErrorObject(errorCode, illegalValue);
	}
	
	/**
	 * Template hook method to be implemented by concrete validators. The method 
	 * is to return a valid error code which is then set as error on the form model.
	 * Subclasses may return <code>null</code> if no error has occurred.
	 * 
	 * @param aValue value of the property (may be <code>null</code>)
	 * 
	 * @return The result of the validation. <code>null</code> means "no error" whereas 
	 * any other string results in a call to the model's {@link FormModel#setErrorForProperty(String, ErrorObject)} method.
	 */
	public abstract String validateValue(final T aValue);
}
