package com.solvozo.base.application.datatype;

import com.solvozo.base.server.IDispatcher;

/**
 * The ULCRegularExpressionDataType is used for validation and filtering of String values.
 */
public class ULCRegularExpressionDataType extends ULCAbstractDataType implements IDataType {

    private static final long serialVersionUID = 1L;

    private String inputFilterExpression;
    private String validateExpression;
    private String valueDoesNotMatchErrorCode;

    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Decodes an XOR-encoded string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs a ULCRegularExpressionDataType with no error manager and the default matcher.
     */
    public ULCRegularExpressionDataType() {
        this((ULCAbstractErrorManager) null);
    }

    /**
     * Constructs a ULCRegularExpressionDataType with no error manager, and the given
     * matcher expression.
     * @param matcher the expression used to match the value
     */
    public ULCRegularExpressionDataType(String matcher) {
        this((ULCAbstractErrorManager) null, matcher);
    }

    /**
     * Constructs a ULCRegularExpressionDataType with the given error manager.
     *
     * @param errorManager the error manager to be used when formatting the string.
     */
    public ULCRegularExpressionDataType(ULCAbstractErrorManager errorManager) {
        this(errorManager, STRINGS[0]);
    }

    /**
     * Constructs a ULCRegularExpressionDataType with the given error manager and the given
     * matcher expression.
     *
     * @param errorManager the error manager to be used when formatting the string.
     */
    public ULCRegularExpressionDataType(ULCAbstractErrorManager errorManager, String matcher) {
        this(errorManager, matcher, STRINGS[0], STRINGS[1]);
    }

    /**
     * Constructs a ULCRegularExpressionDataType with the given matcher expression and filter expression.
     * @param matcher the expression used to match the value
     * @param filter the expression used to filter the input characters
     */
    public ULCRegularExpressionDataType(String matcher, String filter) {
        this(null, matcher, filter, STRINGS[1]);
    }
    
    /**
     * Constructs a ULCRegularExpressionDataType with the given error manager, matcher expression,
     * filter expression and error code in case the validation fails.
     * A <code>null</code> matcher or filter is replaced by the default expression.
     * @param errorManager the error manager to be used when formatting the string.
     * @param matcher the expression used to match the value
     * @param filter the expression used to filter the input characters
     * @param errorCode the code used by the error manager when the expression does not match.
     */
    public ULCRegularExpressionDataType(ULCAbstractErrorManager errorManager, String matcher, String filter,
                                        String errorCode) {
        super(errorManager);
        this.validateExpression = nullToDefault(matcher);
        this.inputFilterExpression = nullToDefault(filter);
        this.valueDoesNotMatchErrorCode = errorCode;
    }
    
    /**
     * Returns the filter expression
     * @return the filter expression
     */
    public String getInputFilterExpression() {
        return inputFilterExpression;
    }

    /**
     * Returns the matcher expression
     * @return the matcher expression
     */
    public String getValidateExpression() {
        return validateExpression;
    }

    @Override
    protected String typeString() {
        return STRINGS[2];
    }

    /**
     * Sets the new filter expression
     * @param filter the new filter to be set
     */
    public void setInputFilterExpression(final String filter) {
        inputFilterExpression = setStateUI(STRINGS[5], inputFilterExpression, nullToDefault(filter));
    }

    /**
     * Sets the new matcher expression
     * @param matcher the new matcher to be set
     */
    public void setValidateExpression(final String matcher) {
        validateExpression = setStateUI(STRINGS[4], validateExpression, nullToDefault(matcher));
    }
    
    private String nullToDefault(String s) {
        if (ULCAbstractDataType.clientState == 0) {
            s = s != null ? s : STRINGS[0];
        }
        return s;
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(STRINGS[4], STRINGS[0], validateExpression);
        setStateUI(STRINGS[5], STRINGS[0], inputFilterExpression);
        setStateUI(STRINGS[3], STRINGS[1], valueDoesNotMatchErrorCode);
    }

    public void setValueDoesNotMatchErrorCode(String valueDoesNotMatchErrorCode) {
        this.valueDoesNotMatchErrorCode = setStateUI(STRINGS[3], this.valueDoesNotMatchErrorCode, valueDoesNotMatchErrorCode);
    }
    
    protected String getValueDoesNotMatchErrorCode() {
        return valueDoesNotMatchErrorCode;
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCRegularExpressionDataTypeDispatcher();
    }
    
    protected class ULCRegularExpressionDataTypeDispatcher extends ULCAbstractDataTypeDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCRegularExpressionDataTypeDispatcher() {
            super();
        }
    }
}
