package com.solvozo.base.application.datatype;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.solvozo.base.application.ClientContext;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.license.base.runtimecheck.RuntimeCheckState;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The ULCNumberDataType is used to define Number data types for data bound text fields.
 * Primitive data types are not supported (i.e. only Java wrapper objects that are subclasses of
 * java.lang.Number can be used). Custom data types might be derived by extending 
 * {@link ULCAbstractDataType} or {@link ULCNumberDataType}.<p> 
 * 
 * The configured class type (default is Double, see {@link #setClassType(Class)}) is used for the
 * minimum and maximum values (see {@link #setMin(Number)} and {@link #setMax(Number)}). Further settings
 * are the number of fraction digits, grouping, the rounding mode and the display of leading zeros
 * (see {@link #isDisplayAllLeadingZeros()}).
 */
public class ULCNumberDataType<T extends Number> extends ULCAbstractDataType implements IDataType {

    private static final long serialVersionUID = 1L;

    /**
     * Java default formatting for number values.
     */
    public static final int JAVA_LANG_FORMATTING = 0;

    /**
     * Java customized formatting for number values.
     */
    public static final int JAVA_TEXT_FORMATTING = 1;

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

    private int formattingPolicy = JAVA_TEXT_FORMATTING;
    private T min;
    private T max;
    private boolean groupingUsed = true;
    private int minFractionDigits = 2;
    private int maxFractionDigits = 2;
    private final Locale locale;
    private boolean displayAllLeadingZeros = false;
    private String pattern;
    private char decimalSeparator;
    private char groupingSeparator;
    private String currencySymbol;
    private int roundingMode = ROUND_HALF_EVEN;
    private Class<T> classType = (Class<T>)(Class) Double.class;

    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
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
                    key = 38;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs a ULCNumberDataType with the client locale. Default fraction digits are 2.
     */
    public ULCNumberDataType() {
        this((ULCAbstractErrorManager) null);
    }

    /**
     * Constructs a ULCNumberDataType with a given error manager. Default fraction digits are 2.
     * It uses the client locale.
     * @param errorManager the error manager to be used when formatting the string
     */
    public ULCNumberDataType(ULCAbstractErrorManager errorManager) {
        this(errorManager, ClientContext.getLocale());
    }

    /**
     * Constructs a ULCNumberDataType for a given locale. Default fraction digits are 2.
     * @param locale the formatter locale
     */
    public ULCNumberDataType(Locale locale) {
        this(null, locale);
    }

    /**
     * Constructs a ULCNumberDatatype with a given error manager and locale. Default fraction digits are 2.
     * @param errorManager the error manager to be used when formatting the string
     * @param locale the formatter locale
     */
    public ULCNumberDataType(ULCAbstractErrorManager errorManager, Locale locale) {
        super(errorManager);
        this.locale = locale;
        applySymbols(locale != null ? new DecimalFormatSymbols(locale) : new DecimalFormatSymbols());
        if (RuntimeCheckState.active) {
            ULCAbstractDataType.clientState++;
        }
    }

    /**
     * Constructs a ULCNumberDataType with the given pattern to parse and format values.
     * @param formatterPattern the pattern used for this formatter
     * @param symbols the symbols used for formatting
     */
    public ULCNumberDataType(String formatterPattern, DecimalFormatSymbols symbols) {
        this(null, formatterPattern, symbols);
    }

    /**
     * Constructs a ULCNumberDataType with the given pattern and symbols to parse and format values.
     * @param errorManager the error manager to be used when formatting the string
     * @param formatterPattern the pattern used for this formatter
     * @param symbols the symbols used for formatting
     */
    public ULCNumberDataType(ULCAbstractErrorManager errorManager, String formatterPattern, DecimalFormatSymbols symbols) {
        super(errorManager);
        this.pattern = formatterPattern;
        this.locale = ClientContext.getLocale();
        applySymbols(symbols);
    }

    private void applySymbols(DecimalFormatSymbols symbols) {
        decimalSeparator = symbols.getDecimalSeparator();
        groupingSeparator = symbols.getGroupingSeparator();
        currencySymbol = symbols.getCurrencySymbol();
    }

    /**
     * Returns the formatting policy used to convert Strings into Numbers.
     * @return the formatting policy
     */
    public int getFormattingPolicy() {
        return formattingPolicy;
    }

    /**
     * Returns the max value used to validate a number. By default this decimal has no maximum.
     * @return the maximum value
     */
    public T getMax() {
        return max;
    }

    /**
     * Returns the maximum number of fraction digits allowed after the decimal separator.
     * The default value is 2.
     * @return the maximumFractionDigits value
     */
    public int getMaxFractionDigits() {
        return maxFractionDigits;
    }

    /**
     * Returns the min value used to validate a number. By default this decimal has no minimum.
     * @return the minimum value
     */
    public T getMin() {
        return min;
    }

    /**
     * Returns the minimum number of fraction digits allowed after the decimal separator.
     * The default value is 2. This should not be greater than the maximum fraction digits.
     * @return the minimum number of fraction digits
     */
    public int getMinFractionDigits() {
        return minFractionDigits;
    }

    /**
     * Returns the state of grouping flag. This affects how the number is parsed from a String and vice
     * versa. The default value is <code>true</code>.
     * @return the grouping flag
     */
    public boolean isGroupingUsed() {
        return groupingUsed;
    }

    public boolean isDisplayAllLeadingZeros() {
        return displayAllLeadingZeros;
    }

    @Override
    protected String typeString() {
        return STRINGS[1];
    }

    /**
     * Defines the formatting method used to parse from a String into a Number object, either
     * JAVA_LANG_FORMATTING or JAVA_TEXT_FORMATTING.
     * @param formattingPolicy a number format constant
     */
    public void setFormattingPolicy(int formattingPolicy) {
        if (ULCAbstractDataType.clientState == 0) {
            if (!((formattingPolicy == JAVA_LANG_FORMATTING) || (formattingPolicy == JAVA_TEXT_FORMATTING))) {
                throw new IllegalArgumentException(STRINGS[17] + formattingPolicy + STRINGS[18]);
            }
            this.formattingPolicy = formattingPolicy;
        }
    }

    /**
     * Sets whether or not grouping will be used in this format
     * and the state of grouping flag.
     * @param groupingUsed
     */
    public void setGroupingUsed(boolean groupingUsed) {
        this.groupingUsed = groupingUsed;
    }

    /**
     * Sets whether or not leading zeros will be displayed in this format
     * @param displayAllLeadingZeros
     */
    public void setDisplayAllLeadingZeros(boolean displayAllLeadingZeros) {
        this.displayAllLeadingZeros = displayAllLeadingZeros;
    }

    /**
     * Sets the max value. 
     * Converts the passed number to the configured class type (see {@link #setClassType(Class)}).
     * @param max to be set. 
     */
    public void setMax(T max) {
        this.max = convertToClassType(max);
    }

    private T convertToClassType(Number number) {
        if (ULCAbstractDataType.clientState == 0) {
            if (number == null) {
                return null;
            }
        }
        boolean assignableTo = number.getClass().equals(classType);
        if (ULCAbstractDataType.clientState == 0) {
            if (assignableTo) {
                return (T) number;
            }
            assignableTo = Byte.class.equals(classType);
        }
        if (ULCAbstractDataType.clientState == 0) {
            if (assignableTo) {
                return (T) new Byte(number.byteValue());
            }
            assignableTo = Short.class.equals(classType);
        }
        if (ULCAbstractDataType.clientState == 0) {
            if (assignableTo) {
                return (T) new Short(number.shortValue());
            }
            assignableTo = Integer.class.equals(classType);
        }
        if (ULCAbstractDataType.clientState == 0) {
            if (assignableTo) {
                return (T) new Integer(number.intValue());
            }
            assignableTo = Long.class.equals(classType);
        }
        if (ULCAbstractDataType.clientState == 0) {
            if (assignableTo) {
                return (T) new Long(number.longValue());
            }
            assignableTo = BigInteger.class.equals(classType);
        }
        if (ULCAbstractDataType.clientState == 0) {
            if (assignableTo) {
                return (T) new BigDecimal(number.toString()).toBigInteger();
            }
            assignableTo = Float.class.equals(classType);
        }
        if (ULCAbstractDataType.clientState == 0) {
            if (assignableTo) {
                return (T) new Float(number.floatValue());
            }
            assignableTo = Double.class.equals(classType);
        }
        if (ULCAbstractDataType.clientState == 0) {
            if (assignableTo) {
                return (T) new Double(number.doubleValue());
            }
            assignableTo = BigDecimal.class.equals(classType);
        }
        if (assignableTo) {
            return (T) new BigDecimal(number.toString());
        } else {
            throw new AssertionError(STRINGS[16]);
        }
    }
    
    /**
     * Sets the min value of the class configured with {@link #setClassType(Class)}. 
     * Converts the passed number to the configured class type (see {@link #setClassType(Class)}).
     * @param min to be set.
     */
    public void setMin(T min) {
        this.min = convertToClassType(min);
    }

    /**
     * Sets the maximum number of fraction digits allowed after the decimal separator.
     * The default value is 2.
     * @param maximumFractionDigits the max allowed number of fraction digits
     */
    public void setMaxFractionDigits(int maximumFractionDigits) {
        this.maxFractionDigits = maximumFractionDigits;
    }

    /**
     * Sets the minimum number of fraction digits allowed after the decimal separator.
     * The default value is 2.
     * @param minimumFractionDigits the min allowed number of fraction digits
     */
    public void setMinFractionDigits(int minimumFractionDigits) {
        this.minFractionDigits = minimumFractionDigits;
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
            throw new IllegalArgumentException(STRINGS[0]);
        }
        this.roundingMode = roundingMode;
    }

    /**
     * Sets the class type of the numbers. Currently supported are all Java wrapper objects,
     * subclasses of {@link java.lang.Number}. Primitive data types are not supported.
     * <p>Note: Changing the class type will convert max range and min range automatically.
     * <p>Returns the short class type of the numbers used, default is <code>Double.class</code>.
     * @param classType the class type.
     */
    public void setClassType(Class<T> classType) {
        AssertUtilities.assertNotNull(classType, STRINGS[21]);
        if (ULCAbstractDataType.clientState == 0) {
            if (Number.class.isAssignableFrom(classType) == false) {
                throw new IllegalArgumentException(STRINGS[20] + classType + STRINGS[19]);
            }
            this.classType = classType;
            min = convertToClassType(min);
            max = convertToClassType(max);
        }
    }
    
    public String getClassType() {
        return ClassUtilities.getShortClassName(classType);
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(STRINGS[14], formattingPolicy);
        setStateUI(STRINGS[4], null, pattern);
        setStateUI(STRINGS[6], locale);
        setStateUI(STRINGS[7], decimalSeparator);
        setStateUI(STRINGS[5], groupingSeparator);
        setStateUI(STRINGS[10], currencySymbol);
        if (ULCAbstractDataType.clientState == 0) {
            if (formattingPolicy == JAVA_TEXT_FORMATTING) {
                setStateUI(STRINGS[11], groupingUsed);
                setStateUI(STRINGS[8], maxFractionDigits);
                setStateUI(STRINGS[2], minFractionDigits);
            }
            setStateUI(STRINGS[13], null, min);
            setStateUI(STRINGS[3], null, max);
            setStateUI(STRINGS[12], false, displayAllLeadingZeros);
            setStateUI(STRINGS[15], roundingMode);
        }
        setStateUI(STRINGS[9], getClassType());
        if (ULCAbstractDataType.clientState != 0) {
            RuntimeCheckState.active = !RuntimeCheckState.active;
        }
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCNumberDataTypeDispatcher();
    }

    protected class ULCNumberDataTypeDispatcher extends ULCAbstractDataTypeDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCNumberDataTypeDispatcher() {
            super();
        }
    }
}
