package com.solvozo.base.application.datatype;

import com.solvozo.base.application.ClientContext;
import com.solvozo.base.server.IDispatcher;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * The ULCPercentDataType is used to define percentage values.
 * It is derived from {@linkplain ULCAbstractDataType}.
 */
public class ULCPercentDataType extends ULCAbstractDataType {

    private static final long serialVersionUID = 1L;

    /**
     * Rounding mode that equals to {@link BigDecimal#ROUND_UP}.
     */
    public static final int ROUND_UP = BigDecimal.ROUND_UP;

    /**
     * Rounding mode that equals to {@link BigDecimal#ROUND_DOWN}.
     */
    public static final int ROUND_DOWN = BigDecimal.ROUND_DOWN;

    /**
     * Rounding mode that equals to {@link BigDecimal#ROUND_CEILING}.
     */
    public static final int ROUND_CEILING = BigDecimal.ROUND_CEILING;

    /**
     * Rounding mode that equals to {@link BigDecimal#ROUND_FLOOR}.
     */
     public static final int ROUND_FLOOR = BigDecimal.ROUND_FLOOR;

    /**
     * Rounding mode that equals to {@link BigDecimal#ROUND_HALF_UP}.
     */
     public static final int ROUND_HALF_UP = BigDecimal.ROUND_HALF_UP;

    /**
     * Rounding mode that equals to {@link BigDecimal#ROUND_HALF_DOWN}.
     */
     public static final int ROUND_HALF_DOWN = BigDecimal.ROUND_HALF_DOWN;

    /**
     * Rounding mode that equals to {@link BigDecimal#ROUND_HALF_EVEN}.
     */
    public static final int ROUND_HALF_EVEN = BigDecimal.ROUND_HALF_EVEN;

    /**
     * Rounding mode that equals to {@link BigDecimal#ROUND_UNNECESSARY}.
     */
     public static final int ROUND_UNNECESSARY = BigDecimal.ROUND_UNNECESSARY;

    
    private int fractionalDigits;
    private Locale locale;
    private int roundingMode;
    private boolean groupingUsed;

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
                    key = 42;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs a datatype with a fraction digits of 2. The locale is determined by the client. 
     */
    public ULCPercentDataType() {
        this(null, ClientContext.getLocale(), 2);
    }

    /**
     * Constructs a datatype with a given error manager.
     * Default fraction digits are 2. The locale is determined by the client. 
     * @param errorManager the error manager to be used when parsing the String values
     */
    public ULCPercentDataType(ULCAbstractErrorManager errorManager) {
        this(errorManager, ClientContext.getLocale(), 2);
    }

    /**
     * Constructs a datatype with the given fraction digits. The locale is determined by the client. 
     * @param fractionalDigits number of fraction digits allowed
     */
    public ULCPercentDataType(int fractionalDigits) {
        this(null, ClientContext.getLocale(), fractionalDigits);
    }

    /**
     * Constructs a datatype with a given error manager and fraction digits.
     * The locale is determined by the client. 
     * @param errorManager the error manager to be used when parsing the String values
     * @param fractionalDigits number of fraction digits allowed
     */
    public ULCPercentDataType(ULCAbstractErrorManager errorManager, int fractionalDigits) {
        this(errorManager, ClientContext.getLocale(), fractionalDigits);
    }

    /**
     * Constructs a datatype with the given locale and 2 fraction digits.
     * @param locale
     */
    public ULCPercentDataType(Locale locale) {
        this(null, locale, 2);
    }

    /**
     * Constructs a datatype with a given error manager and locale.
     * Default fraction digits are 2.
     * @param errorManager the error manager to be used when parsing the String values
     * @param locale
     */
    public ULCPercentDataType(ULCAbstractErrorManager errorManager, Locale locale) {
        this(errorManager, locale, 2);
    }

    /**
     * Constructs a datatype with the given locale and fraction digits.
     * @param locale
     * @param fractionalDigits number of fraction digits allowed
     */
    public ULCPercentDataType(Locale locale, int fractionalDigits) {
        this(null, locale, fractionalDigits);
    }

    /**
     * Constructs a datatype with a given error manager, locale, and fraction digits.
     * @param errorManager the error manager to be used when parsing the String values
     * @param locale
     * @param fractionalDigits number of fraction digits allowed
     */
    public ULCPercentDataType(ULCAbstractErrorManager errorManager, Locale locale, int fractionalDigits) {
        super(errorManager);
        this.locale = locale;
        this.fractionalDigits = fractionalDigits;
        groupingUsed = true;
        roundingMode = ROUND_HALF_EVEN;
    }

    /**
     * Returns the number of fraction digits.
     * @return number of fraction digits
     */
    public int getFractionalDigits() {
        return fractionalDigits;
    }

    @Override
    protected String typeString() {
        return STRINGS[0];
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(STRINGS[5], fractionalDigits);
        setStateUI(STRINGS[2], roundingMode);
        setStateUI(STRINGS[4], locale);
        setStateUI(STRINGS[3], groupingUsed);
    }

    /**
     * Sets the number of fraction digits.
     * @param fractionalDigits number of fraction digits allowed
     */
    public void setFractionalDigits(int fractionalDigits) {
        this.fractionalDigits = fractionalDigits;
    }

    /**
     * Returns the rounding mode.
     * @return the rounding mode, default is ROUND_HALF_EVEN.
     * @see #ROUND_HALF_EVEN
     */
    public int getRoundingMode() {
        return roundingMode;
    }

    /**
     * Sets the rounding mode that is used.
     * @param roundingMode the rounding mode.
     */
    public void setRoundingMode(int roundingMode) {
        if ((ULCAbstractDataType.clientState == 0 && roundingMode < 0) || (roundingMode > ROUND_UNNECESSARY)) {
            throw new IllegalArgumentException(STRINGS[1]);
        }
        this.roundingMode = roundingMode;
    }

    /**
     * Returns the state of grouping flag. This affects how the number is parsed from a String and vice
     * versa. The default value is <code>true</code>.
     * @return the grouping flag
     */
    public boolean isGroupingUsed() {
        return groupingUsed;
    }

    /**
     * Sets whether or not grouping will be used in this format
     * and the state of grouping flag.
     * @param groupingUsed
     */
    public void setGroupingUsed(boolean groupingUsed) {
        this.groupingUsed = groupingUsed;
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCPercentDataTypeDispatcher();
    }

    protected class ULCPercentDataTypeDispatcher extends ULCAbstractDataTypeDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCPercentDataTypeDispatcher() {
            super();
        }
    }
}
