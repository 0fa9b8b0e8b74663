package com.solvozo.base.client.datatype;

import com.valnevo.common.StringUtilities;

import javax.swing.text.AttributeSet;

public class UIStringDataType extends UIDataType {

    // text is stored encoded and decoded when the class is loaded
    private static final String MODE_ERROR_PREFIX = decode("");

    private int mode = 0;

    private int maxLength = -1;

    private boolean ignoreLongStringCompletely;

    private static String decode(String encoded) {
        final int[] key = { 110, 65, 88, 123, 108 };
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Gets the maximal length of strings of this data type.
     * 
     * @return maximal length of strings. -1 means infinite length.
     */
    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Sets the maximal length of strings of this data type. -1 means infinite length.
     * 
     * @param maxLength
     *            maximal length of strings.
     * 
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Gets the mode of case handling for this data type.
     * 
     * @return mode of case handling: 0 as is, 1 upper case, 2 lower case, 3 upper case per character, 4 lower case per
     *         character
     */
    public int getMode() {
        return mode;
    }

    /**
     * Sets the mode of case handling for this data type.
     * 
     * @param mode
     *            mode of case handling: 0 as is, 1 upper case, 2 lower case, 3 upper case per character, 4 lower case
     *            per character
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Set behavior for strings being too long to be set as user input.
     * 
     * When being added as input to a text field, too long strings can be ignored entirely and will be
     * declined, or will be shortened and only the part that fits the text field will be added. E.g. given the String to add
     * is "1234567890" and there is only one character missing to match the limit, a positive flag will result in no
     * modification of the text field. A negative flag will result in adding "1" to the text field.
     * 
     * @param ignoreLongStringCompeletely
     *            Flag whether to ignore too long strings completely
     */
    public void setIgnoreLongStringCompeletely(boolean ignoreLongStringCompeletely) {
        this.ignoreLongStringCompletely = ignoreLongStringCompeletely;
    }

    /**
     * Returns the behavior for strings being too long to be set as user input.
     * 
     * When being added as input to a text field, too long strings can be ignored entirely and will be
     * declined, or will be shortened and only the part that fits the text field will be added. E.g. given the String to add
     * is "1234567890" and there is only one character missing to match the limit, a positive flag will result in no
     * modification of the text field. A negative flag will result in adding "1" to the text field.
     */
    public boolean getIgnoreLongStringCompeletely() {
        return ignoreLongStringCompletely;
    }

    @Override
    public String filterInput(final int offset, final String newString, final String existingString,
                              final AttributeSet attributes) {
        String validString = newString == null ? "" : newString;

        validString = convertInput(validString);

        int newStringLength = -1;
        if (getMaxLength() != -1) {
            if (getIgnoreLongStringCompeletely()) {
                if (validString.length() + existingString.length() > getMaxLength()) {
                    // string to add longer than maximum
                    return null;
                } else {
                    newStringLength = validString.length();
                }
            } else {
                newStringLength = Math.min(validString.length(), getMaxLength() - existingString.length());
            }
        } else {
            return validString;
        }

        validString = validString.substring(0, newStringLength);
        return validString;
    }

    protected String convertInput(String validString) {
        switch (getMode()) {
            case 0:
                return validString;
            case 1:
                return validString.toUpperCase();
            case 2:
                return validString.toLowerCase();
            case 3:
                return StringUtilities.toUpperCaseByCharacter(validString);
            case 4:
                return StringUtilities.toLowerCaseByCharacter(validString);
            default:
                throw new IllegalStateException(MODE_ERROR_PREFIX + getMode());
        }
    }

}
