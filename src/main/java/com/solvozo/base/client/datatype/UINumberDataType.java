package com.solvozo.base.client.datatype;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.text.AttributeSet;

/**
 * Data type for number fields.
 */
public class UINumberDataType extends UIDataType {

    /**
     * Constant DataType style.
     */
    public static final int JAVA_LANG_STYLE = 0;

    /**
     * Constant DataType style.
     */
    public static final int JAVA_TEXT_STYLE = 1;

    private StringBuilder inputBuffer = new StringBuilder();

    private boolean displayAllLeadingZeros;
    private int style = JAVA_LANG_STYLE;

    private Locale locale;
    private DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
    private int minFractionDigits;
    private int maxFractionDigits;
    private boolean groupingUsed;
    private String pattern;
    private Number min;
    private Number max;
    private int roundingMode;


    protected String fValidChars;
    protected IStringConverter<Number> fConverter;

    private String classType;

    // encoded texts, decoded once when the class is loaded
    private static final String[] TEXTS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a <code>UINumberDataType</code>.
     */
    public UINumberDataType() {
    }

    /**
     * Returns <code>true</code> if this <code>UINumberDataType</code> does not create floating point values.
     */
    @Deprecated
    public boolean isInteger() {
        String classType = getClassType();
        return classType.equals(TEXTS[2]) || classType.equals(TEXTS[1]) || classType.equals(TEXTS[3]) || classType.equals(TEXTS[0])
                || classType.equals(TEXTS[4]);
    }

    /**
     * Returns the data type style.
     * 
     * @return the style.
     */
    public int getStyle() {
        return style;
    }

    /**
     * Sets the data type style, i.e. {@link #JAVA_LANG_STYLE} or {@link #JAVA_TEXT_STYLE}.
     * 
     * @param style
     *            the style to set.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Returns the locale of this <code>UINumberDataType</code>.
     * 
     * @return the locale.
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Sets the locale for this <code>UINumberDataType</code>.
     * 
     * @param locale
     *            if not null, <code>DecimalFormatSymbols</code> are derived from the locale to format the number
     */
    public void setLocale(Locale locale) {
        this.locale = locale;

        if (locale != null) {
            setSymbols(new DecimalFormatSymbols(locale));
        } else {
            setSymbols(new DecimalFormatSymbols());
        }
    }

    /**
     * Gets the symbols for this <code>UINumberDataType</code>.
     * 
     * @return the symbols
     */
    public DecimalFormatSymbols getSymbols() {
        return symbols;
    }

    /**
     * Sets a symbols for this <code>UINumberDataType</code>.
     * 
     * @param symbols
     *            a symbols object used to format the number.
     */
    public void setSymbols(DecimalFormatSymbols symbols) {
        this.symbols = symbols;
    }

    /**
     * Sets the currency symbol for this <code>UINumberDataType</code>.
     * 
     * @param currencySymbol
     *            the new currency symbol.
     */
    public void setCurrencySymbol(String currencySymbol) {
        symbols.setCurrencySymbol(currencySymbol);
    }

    /**
     * @return the currency symbol of this <code>UINumberDataType</code>.
     */
    public String getCurrencySymbol() {
        return symbols.getCurrencySymbol();
    }

    /**
     * @return the decimal separator character of this <code>UINumberDataType</code>.
     */
    public char getDecimalSeparator() {
        return symbols.getDecimalSeparator();

    }

    /**
     * Sets a decimal separator character for this <code>UINumberDataType</code>.
     * 
     * @param decimalSeparator
     *            the new decimal separator character.
     */
    public void setDecimalSeparator(char decimalSeparator) {
        symbols.setDecimalSeparator(decimalSeparator);
    }

    /**
     * @return the grouping separator character of this <code>UINumberDataType</code>.
     */
    public char getGroupingSeparator() {
        return symbols.getGroupingSeparator();
    }

    /**
     * Sets a grouping separator character for this <code>UINumberDataType</code>.
     * 
     * @param groupingSeparator
     *            the new grouping separator character.
     */
    public void setGroupingSeparator(char groupingSeparator) {
        symbols.setGroupingSeparator(groupingSeparator);
    }

    /**
     * @return whether to stop suppressing leading zeros from the attempted input.
     */
    public boolean isDisplayAllLeadingZeros() {
        return displayAllLeadingZeros;
    }

    /**
     * Controls whether to stop suppressing leading zeros from the attempted input.
     */
    public void setDisplayAllLeadingZeros(boolean displayAllLeadingZeros) {
        this.displayAllLeadingZeros = displayAllLeadingZeros;
    }

    /**
     * Returns the maximum number of digits allowed in the fraction portion of a number handled by this <code>UINumberDataType</code>.
     * 
     * @return the maximum number of digits.
     */
    public int getMaxFractionDigits() {
        return maxFractionDigits;
    }

    /**
     * Sets the maximum number of digits allowed in the fraction portion of a number handled by this <code>UINumberDataType</code>.
     * 
     * @param maxFractionDigits
     *            the maximum numbers of digits.
     */
    public void setMaxFractionDigits(int maxFractionDigits) {
        this.maxFractionDigits = maxFractionDigits;
    }

    /**
     * Returns the minimum number of digits allowed in the fraction portion of a number handled by the <code>UINumberDataType</code> .
     * 
     * @return the minimum number of digits.
     */
    public int getMinFractionDigits() {
        return minFractionDigits;
    }

    /**
     * Sets the minimum number of digits allowed in the fraction portion of a number handled by the <code>UINumberDataType</code> .
     * 
     * @param minFractionDigits
     *            the minimum number of digits.
     */
    public void setMinFractionDigits(int minFractionDigits) {
        this.minFractionDigits = minFractionDigits;
    }

    /**
     * @return whether the grouping separator is used.
     */
    public boolean isGroupingUsed() {
        return groupingUsed;
    }

    /**
     * Sets whether the grouping separator is used.
     * 
     * @param groupingUsed
     *            <code>true</code> to use the grouping separator.
     */
    public void setGroupingUsed(boolean groupingUsed) {
        this.groupingUsed = groupingUsed;
    }

    /**
     * Returns the pattern of this <code>UINumberDataType</code>.
     * 
     * @return the pattern of this <code>UINumberDataType</code>.
     * @see java.text.DecimalFormat#applyPattern(String)
     */
    public String getPattern() {
        return pattern;
    }

    /**
     * Sets the pattern for this <code>UINumberDataType</code>.
     * 
     * @param pattern
     *            the pattern to apply
     * @see java.text.DecimalFormat#applyPattern(String)
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Returns the maximum allowed in numbers.
     * 
     * @return the maximum.
     */
    public Number getMax() {
        return max;
    }

    /**
     * Sets the maximum allowed in numbers.
     * 
     * @param max
     *            the maximum.
     */
    public void setMax(Number max) {
        this.max = max;
    }

    /**
     * Returns the minimum allowed in numbers.
     * 
     * @return the minimum.
     */
    public Number getMin() {
        return min;
    }

    /**
     * Sets the minimum allowed in numbers.
     * 
     * @param min
     *            the minimum.
     */
    public void setMin(Number min) {
        this.min = min;
    }

    /**
     * Returns the rounding mode according to which numbers are internally rounded.
     * 
     * @return the rounding mode.
     */
    public int getRoundingMode() {
        return roundingMode;
    }

    /**
     * Sets the rounding mode according to which numbers are internally rounded.
     * 
     * @param roundingMode
     *            the rounding mode, for constants see {@link java.math.BigDecimal}.
     */
    public void setRoundingMode(int roundingMode) {
        this.roundingMode = roundingMode;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getClassType() {
        return classType;
    }

    @Override
    protected Object doStringToObjectConversion(String str, Object oldValue) throws DataTypeConversionException {
        if (str == null) {
            return null;
        }
        if (str.length() <= 0) {
            return null;
        }

        // record leading zeros to add back on output
        if (displayAllLeadingZeros) {
            recordLeadingZeros(str);
        }

        return fConverter.convertToObject(str);
    }

    /**
     * Records any leading zeroes to the inputBuffer for appending to front of future output.
     * 
     * @param inputString
     *            the current edited string retrieved from the field.
     */
    private void recordLeadingZeros(String inputString) {
        inputString = inputString.trim();
        inputBuffer.setLength(0);
        int index = inputString.charAt(0) == '-' ? 1 : 0;
        for (; index < inputString.length(); index++) {
            if (inputString.charAt(index) != '0') {
                break;
            }
            inputBuffer.append("");
        }
    }

    @Override
    public String convertToString(Object newValue, boolean editMode) {
        if (newValue == null) {
            return "";
        }

        String result;
        if (newValue instanceof Number) {
            Number val = (Number) newValue;
            if (!editMode) {
                result = fConverter.convertToString(val);
            } else {
                result = fConverter.convertToEditString(val);
            }
        } else {
            result = newValue.toString();
        }
        if (!displayAllLeadingZeros) {
            return result;
        }

        return prependBufferedInput(result);
    }

    // puts the recorded input in front of the result, dropping its first character in some cases
    private String prependBufferedInput(String result) {
        if (result != null) {
            if (result.startsWith("")) {
                String resultOnly = result.substring(1);
                if (resultOnly.startsWith("")) {
                    if (inputBuffer.length() > 0) {
                        inputBuffer = inputBuffer.deleteCharAt(0);
                    }
                }
                result = "" + inputBuffer + result.substring(1);
            } else {
                if (result.startsWith("")) {
                    if (inputBuffer.length() > 0) {
                        inputBuffer = inputBuffer.deleteCharAt(0);
                    }
                }
                result = "" + inputBuffer + result;
            }
        }
        return result;
    }

    @Override
    public String filterInput(int offset, String currentText, String completeText, AttributeSet attributes) {
        if (hasValidCharacters(currentText)) {
            return currentText;
        }
        return null;
    }

    public boolean hasValidCharacters(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (fValidChars.indexOf(s.charAt(i)) < 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void postInitializeState() {
        super.postInitializeState();
        buildValidChars();
        initConverter();
    }

    public void initConverter() {
        IStringConverter<Number> converter = null;
        final boolean isInt = isInteger();

        if (style == JAVA_LANG_STYLE) {
            converter = UIFloatingDecimalConverter.getInstance(classType);
        } else if (style == JAVA_TEXT_STYLE) {
            UINumberFormatConverter numberFormatConverter = UINumberFormatConverter.getInstance(classType);
            numberFormatConverter.setDecimalFormat(locale);
            numberFormatConverter.setGroupingUsed(groupingUsed);
            if (isInt) {
                numberFormatConverter.setMaximumFractionDigits(0);
                numberFormatConverter.setMinimumFractionDigits(0);
            } else {
                numberFormatConverter.setMaximumFractionDigits(maxFractionDigits);
                numberFormatConverter.setMinimumFractionDigits(minFractionDigits);
                numberFormatConverter.setRoundingMode(roundingMode);
            }

            if (pattern != null && symbols != null) {
                numberFormatConverter.applyPattern(pattern, symbols);
            }
            converter = numberFormatConverter;
        }

        if (min != null || max != null) {
            UIRangeConverter rangeConverter = UIRangeConverter.getInstance(classType, converter);
            rangeConverter.setMin(min);
            rangeConverter.setMax(max);
            converter = rangeConverter;
        }

        fConverter = converter;
    }

    private void buildValidChars() {
        StringBuilder validCharsBuilder = new StringBuilder(TEXTS[5]);
        DecimalFormatSymbols symbols = getSymbols();

        if (!isInteger()) {
            validCharsBuilder.append(getDecimalSeparator());
        }
        validCharsBuilder.append(getGroupingSeparator());
        validCharsBuilder.append(symbols.getMinusSign());
        validCharsBuilder.append("");

        if (pattern != null) {
            if (pattern.indexOf('%') != -1) {
                validCharsBuilder.append('%');
            }

            if (pattern.indexOf('\u2030') != -1) {
                validCharsBuilder.append(symbols.getPerMill());
            }

            if (pattern.indexOf('\u00A4') != -1) {
                validCharsBuilder.append(getCurrencySymbol());
            }

        }
        fValidChars = validCharsBuilder.toString();
    }
}
