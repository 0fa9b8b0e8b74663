package com.solvozo.base.client.datatype;

import com.solvozo.base.shared.ErrorObject;

import javax.swing.text.AttributeSet;

/**
 * Provides a regular expression based string data type.
 */
public class UIRegularExpressionDataType extends UIDataType {

    // texts are stored encoded and decoded when the class is loaded
    private static final String[] TEXTS = decode(new String[] { "", "", "" });

    private String validateExpressionString = TEXTS[1];

    private String inputFilterExpressionString = TEXTS[1];

    private static IRegularExpressionMatcher matcher = new JdkRegularExpressionMatcher();

    private String errorCode = TEXTS[0];

    private static String[] decode(String[] encoded) {
        final int[] key = { 1, 73, 47, 76, 124 };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Gets the regular expression used to filter user input while editing. If <code>null</code> all non-empty input is
     * rejected.
     * 
     * @return regular expression used for filtering
     */
    public String getInputFilterExpressionString() {
        return inputFilterExpressionString;
    }

    /**
     * Sets the regular expression used to filter user input while editing. With <code>null</code> all non-empty input is
     * rejected.
     * 
     * @param inputFilterExpressionString
     *            to set
     */
    public void setInputFilterExpressionString(String inputFilterExpressionString) {
        this.inputFilterExpressionString = inputFilterExpressionString;
    }

    /**
     * Gets the regular expression used to validate the user input when it is converted.
     * 
     * @return regular expression used for validation
     */
    public String getValidateExpressionString() {
        return validateExpressionString;
    }

    /**
     * Sets the regular expression used to validate the user input when it is converted.
     * 
     * @param validateExpressionString
     *            to set
     */
    public void setValidateExpressionString(String validateExpressionString) {
        this.validateExpressionString = validateExpressionString;
    }

    /**
     * Defines the regular expression matcher used internally. By default {@link JdkRegularExpressionMatcher} is used.
     * 
     * @param matcher
     *            defines the regular expression matcher used internally
     * @see JdkRegularExpressionMatcher
     */
    public static void setRegularExpressionMatcher(IRegularExpressionMatcher matcher) {
        UIRegularExpressionDataType.matcher = matcher;
    }

    /**
     * (non Javadoc)
     * 
     * @see com.solvozo.base.client.datatype.UIDataType#doStringToObjectConversion(java.lang.String, java.lang.Object)
     */
    @Override
    protected Object doStringToObjectConversion(String value, Object parameters) throws DataTypeConversionException {
        if (!matchPattern(validateExpressionString, value)) {
            throw new DataTypeConversionException(TEXTS[2], new ErrorObject(
                    getValueDoesNotMatchErrorCode(), value, new Object[] { validateExpressionString }));
        }
        return value;
    }

    @Override
    public String filterInput(int offset, String newString, String existingString, AttributeSet attributes) {
        if (newString.length() == 0) {
            return newString;
        }
        if (inputFilterExpressionString == null) {
            return null;
        }
        if (matchPattern(inputFilterExpressionString, newString)) {
            return newString;
        } else {
            return null;
        }
    }

    public boolean matchPattern(String pattern, String value) {
        return getMatcher().match(pattern, value);
    }

    private IRegularExpressionMatcher getMatcher() {
        return matcher;
    }

    protected String getValueDoesNotMatchErrorCode() {
        return errorCode;
    }

    public void setValueDoesNotMatchErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

}
