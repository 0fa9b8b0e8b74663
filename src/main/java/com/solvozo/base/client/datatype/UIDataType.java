package com.solvozo.base.client.datatype;

import com.solvozo.base.client.UIProxy;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;

/**
 * Base class of the client-side data types: converts the text of a component to a value and back, filters the
 * user's input and reports conversion errors to its error manager.
 */
public abstract class UIDataType extends UIProxy {

    private UIAbstractErrorManager errorManager;

    @Override
    protected Object createBasicObject(Object[] args) {
        return this;
    }

    public UIAbstractErrorManager getErrorManager() {
        return errorManager;
    }

    public void setErrorManager(UIAbstractErrorManager errorManager) {
        this.errorManager = errorManager;
    }

    /**
     * Converts a text to a value of this data type.
     * 
     * @param s
     *            the text
     * @param lastValue
     *            the value held before, used to complete partial input
     * @return the value
     * @throws DataTypeConversionException
     *             if the text is not valid for this data type
     */
    public Object convertToObject(String s, Object lastValue) throws DataTypeConversionException {
        return doStringToObjectConversion(s, lastValue);
    }

    /**
     * Converts a text as {@link #convertToObject(String, Object)} does and shows the outcome on the component: the
     * error of a rejected text, or no error.
     */
    public Object convertToObject(JComponent component, String s, Object lastValue) throws DataTypeConversionException {
        try {
            Object value = convertToObject(s, lastValue);
            showError(component, null);
            return value;
        } catch (DataTypeConversionException e) {
            showError(component, e);
            throw e;
        }
    }

    private void showError(JComponent component, DataTypeConversionException e) {
        if (errorManager != null && component != null) {
            errorManager.showError(component, e == null ? null : e.getErrorObject());
        }
    }

    /**
     * Converts a text to a value; the text itself is the value by default.
     */
    protected Object doStringToObjectConversion(String s, Object lastValue) throws DataTypeConversionException {
        return s;
    }

    /**
     * Converts a value to the text shown (<code>editMode</code> false) or edited (<code>editMode</code> true).
     */
    public String convertToString(Object value, boolean editMode) {
        return value == null ? "" : value.toString();
    }

    /**
     * Filters text the user inserts into a component.
     * 
     * @param offset
     *            the position of the insertion
     * @param newString
     *            the text inserted
     * @param existingString
     *            the text of the component before the insertion
     * @param attributes
     *            the attributes of the inserted text
     * @return the text to insert or <code>null</code> to reject the insertion
     */
    public String filterInput(int offset, String newString, String existingString, AttributeSet attributes) {
        return newString;
    }
}
