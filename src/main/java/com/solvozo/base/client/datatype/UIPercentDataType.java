package com.solvozo.base.client.datatype;

import com.solvozo.base.shared.ErrorObject;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

import javax.swing.text.AttributeSet;

/**
 * Data type for percent values.
 */
public class UIPercentDataType extends UIDataType {

    // encoded texts, decoded once when the class is loaded
    private static final String[] TEXTS = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };

    @Deprecated
    protected String validChars = TEXTS[3];
    private NumberFormat percentFormat;
    private NumberFormat numberFormat;
    private Locale locale;
    private DecimalFormatSymbols symbols;

    private int fractionalDigits;
    private int roundingMode;
    private boolean groupingUsed;

    public UIPercentDataType() {
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    @Override
    protected void postInitializeState() {
        super.postInitializeState();
        percentFormat = NumberFormat.getPercentInstance(locale);
        numberFormat = NumberFormat.getInstance(locale);
        symbols = new DecimalFormatSymbols(locale);
        validChars += symbols.getDecimalSeparator() + "" + symbols.getGroupingSeparator() + "" + symbols.getMinusSign() + ""
                + symbols.getPercent();
        numberFormat.setGroupingUsed(groupingUsed);
        percentFormat.setGroupingUsed(groupingUsed);
        percentFormat.setMaximumFractionDigits(fractionalDigits);
        percentFormat.setMinimumFractionDigits(fractionalDigits);
    }
    
    /**
     * Returns the number of fractional digits.
     *
     * @return decimals the number of fractional digits.
     */
    public int getFractionalDigits()
    {
        return fractionalDigits;
    }

    /**
     * Sets the number of fractional digits.
     *
     * @param decimals
     *          the number of fractional digits.
     */
    public void setFractionalDigits(int decimals)
    {
        this.fractionalDigits = decimals;
    }

    /**
     * @return whether the grouping separator is used.
     */
    public boolean isGroupingUsed()
    {
        return groupingUsed;
    }

    /**
     * Sets whether the grouping separator is used.
     *
     * @param groupingUsed
     *          <code>true</code> to use the grouping separator.
     */
    public void setGroupingUsed(boolean groupingUsed)
    {
        this.groupingUsed = groupingUsed;
    }


    /**
     * Returns the locale of this percent data type.
     *
     * @return Locale the locale
     */
    public Locale getLocale()
    {
        return locale;
    }

    /**
     * Sets a new locale for this percent data type.
     *
     * @param locale
     *          the new locale.
     */
    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    /**
     * Returns the rounding mode according to which numbers are internally rounded.
     *
     * @return the rounding mode.
     *
     * @see BigDecimal#setScale(int, int)
     */
    public int getRoundingMode()
    {
        return roundingMode;
    }

    /**
     *  Sets the rounding mode according to which numbers are internally rounded.
     *
     *  @param round
     *          the rounding mode, constants of {@link BigDecimal}.
     *
     *  @see BigDecimal#setScale(int, int)
     */
    public void setRoundingMode(int round)
    {
        roundingMode = round;
    }

    /**
     * @see com.solvozo.base.client.datatype.UIDataType#doStringToObjectConversion(String, Object)
     */
    @Override
    protected Object doStringToObjectConversion(String inputText, Object oldValue) throws DataTypeConversionException {
        if (inputText == null) {
            return null;
        }

        int len = inputText.length();
        if (len == 0) {
            return null;
        }
        inputText = inputText.trim();

        boolean hasPercentSign = inputText.endsWith("");
        if (hasPercentSign && inputText.length() > 1) {
            inputText = inputText.substring(0, inputText.length() - 1).trim();
        }

        ParsePosition pPos = new ParsePosition(0);
        Number number = numberFormat.parse(inputText, pPos);

        if (pPos.getErrorIndex() > -1 || pPos.getIndex() < inputText.length()) {
            throw new DataTypeConversionException(TEXTS[1] + inputText + TEXTS[0],
                    new ErrorObject(TEXTS[2], inputText));
        }

        return new Double(number.doubleValue());
    }

    /* (non-Javadoc)
     * @see com.solvozo.base.client.datatype.UIDataType#convertToString(java.lang.Object, boolean)
     */
    @Override
    public String convertToString(Object value, boolean inEdit) {
        if (value == null) {
            return "";
        }
        if (value instanceof Number) {
            if (!inEdit) {
                value = new BigDecimal(value.toString()).setScale(percentFormat.getMaximumFractionDigits(), roundingMode);
                return percentFormat.format(new Double(((Number) value).doubleValue() / 100));
            }
            return convertToEditString(value);
        } else {
            return value.toString();
        }
    }

    /**
     * convert to a string for edit mode. This maintains the full precision of a double value
     * @param value
     * @return the text for edit mode
     */
    public String convertToEditString(Object value) {
        if (!(value instanceof Double)) {
            return numberFormat.format(value);
        }
        final NumberFormat format = (NumberFormat) numberFormat.clone();
        format.setMaximumFractionDigits(60);
        return format.format(value);
    }

    /**
     * @see com.solvozo.base.client.datatype.UIDataType#filterInput(int, String, String, AttributeSet)
     */
    @Override
    public String filterInput(int pos, String str, String fieldContent, AttributeSet data) {
        if (hasValidCharacters(str)) {
            return str;
        }
        // invalid
        return null;
    }

    /**
     * Tests, whether the passed string contains valid character only.
     * <p>
     *
     * @param newValue
     *            the text to test.
     *
     * @return the valid status for the added string.
     */
    public boolean hasValidCharacters(String newValue) {
        // check if all characters are allowed
        for (int i = 0; i < newValue.length(); i++) {
            char ch = newValue.charAt(i);
            if (getValidChars().indexOf(ch) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Not supported by this data type; always throws an <code>UnsupportedOperationException</code>.
     *
     * @param dvalue
     *              textual representation of a number.
     *
     * @return never returns normally.
     */
    @Deprecated
    public String limitFractionDigits(String dvalue) {
        throw new UnsupportedOperationException(TEXTS[4]);
    }

    /**
     * Gets the valid characters of this percent data type.
     *
     * @return the valid characters.
     */
    public String getValidChars() {
        return validChars;
    }

    /**
     * Sets the valid characters for this percent data type.
     *
     * @param validChars valid characters
     */
    public void setValidChars(String validChars) {
        this.validChars = validChars;
    }
}
