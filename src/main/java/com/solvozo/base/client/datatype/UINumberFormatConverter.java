/*
 * Converts between text and the standard Java number types, using a locale-based DecimalFormat
 * that each converter instance owns and tunes. A static registry maps string keys to the nested
 * subclasses, and getInstance builds a converter from it by reflection. Parsing goes
 * parseToNumber, convertToString, parseToNumber again, checkValue and convertToNumber, so input is
 * first rounded to the format's precision and only then range-checked and narrowed. Each nested
 * subclass supplies the range check and the narrowing for one type; the decimal types also keep a
 * lazily built high-precision copy of the format for edit text.
 */
package com.solvozo.base.client.datatype;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.valnevo.common.StringUtilities;
import com.solvozo.base.shared.ErrorObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class UINumberFormatConverter<T extends Number> implements IStringConverter<T> {

    /**
     * Registry shared by every caller in the JVM, filled in the static block and extended by
     * addNumberFormatConverter; a later put with an existing key replaces that entry.
     */
    private static final Map<String, Class<?>> converterClasses;

    static final String byteKey;
    static final String shortKey;
    static final String integerKey;
    static final String longKey;
    static final String bigIntegerKey;
    static final String floatKey;
    static final String doubleKey;
    static final String bigDecimalKey;

    /**
     * Message fragments read by index; each index has one fixed role, such as the format string at
     * index 11 or the null-value assertion text at index 2, so the array order must not change.
     */
    private static final String[] messages;

    static {
        // All keys and messages must be assigned before createConverterMap runs, because the map
        // is built from the keys' current values.
        longKey = decode("");
        bigDecimalKey = decode("");
        bigIntegerKey = decode("");
        floatKey = decode("");
        shortKey = decode("");
        doubleKey = decode("");
        integerKey = decode("");
        byteKey = decode("");
        messages = new String[] {
                        decode(""),
                        decode(""),
                        decode(""),
                        decode(""),
                        decode(""),
                        decode(""),
                        decode(""),
                        decode(""),
                        decode(""),
                        decode(""),
                        decode(""),
                        decode(""),
                        decode(""),
                        decode("")
        };
        // Runs last so the keys used as map entries are already set; a key still null at this
        // point would become a null map key.
        converterClasses = createConverterMap();
    }

    // decodes an encoded string literal of this class
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            switch (pos % 5) {
                case 0:
                    chars[pos] = (char)(chars[pos] ^ 0x3);
                    break;
                case 1:
                    chars[pos] = (char)(chars[pos] ^ 0x71);
                    break;
                case 2:
                    chars[pos] = (char)(chars[pos] ^ 0x35);
                    break;
                case 3:
                    chars[pos] = (char)(chars[pos] ^ 0x32);
                    break;
                default:
                    chars[pos] = (char)(chars[pos] ^ 0x6D);
                    break;
            }
        }
        return new String(chars).intern();
    }

    /**
     * Registers one entry per nested converter; two keys that came out equal would leave only the
     * later class registered.
     */
    private static final Map<String, Class<?>> createConverterMap() {
        final Map<String, Class<?>> converterClassesMap = new HashMap<String, Class<?>>();
        converterClassesMap.put(byteKey, UIByteNumberFormatConverter.class);
        converterClassesMap.put(shortKey, UIShortNumberFormatConverter.class);
        converterClassesMap.put(integerKey, UIIntegerNumberFormatConverter.class);
        converterClassesMap.put(longKey, UILongNumberFormatConverter.class);
        converterClassesMap.put(bigIntegerKey, UIBigIntegerNumberFormatConverter.class);
        converterClassesMap.put(floatKey, UIFloatNumberFormatConverter.class);
        converterClassesMap.put(doubleKey, UIDoubleNumberFormatConverter.class);
        converterClassesMap.put(bigDecimalKey, UIBigDecimalNumberFormatConverter.class);
        return converterClassesMap;
    }

    /**
     * Runs during base construction and calls the overridable factory, so a subclass override must
     * not depend on its own instance fields, which are not yet initialised at that point.
     */
    private DecimalFormat decimalFormat = createDecimalFormat(Locale.getDefault());

    /**
     * Scale rounding used by convertToString, and through it by convertToObject; it takes the int
     * ROUND_ constants of BigDecimal.
     */
    private int roundingMode = BigDecimal.ROUND_HALF_EVEN;

    /**
     * Replaces the whole format, so grouping, fraction digits or a pattern set earlier are
     * discarded; a null locale falls back to the JVM default locale.
     */
    public void setDecimalFormat(Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        decimalFormat = createDecimalFormat(locale);
    }

    public DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }

    /**
     * Subclasses override this to adjust the new format, for example by enabling BigDecimal
     * parsing, and the override is also used when setDecimalFormat replaces the format.
     */
    protected DecimalFormat createDecimalFormat(Locale locale) {
        return (DecimalFormat) NumberFormat.getInstance(locale);
    }

    /**
     * Called by convertToObject on the re-parsed value and before narrowing; it throws
     * DataTypeConversionException for a value the subclass rejects.
     */
    protected abstract void checkValue(Number number) throws DataTypeConversionException;

    /**
     * Narrows the parsed Number, whose runtime type comes from DecimalFormat (Long, Double or
     * BigDecimal), to the target type.
     */
    protected abstract T convertToNumber(Number number);

    @Override
    public T convertToObject(String s) throws DataTypeConversionException {
        final String regularizedString = convertToString((T) parseToNumber(s));
        final Number number = parseToNumber(regularizedString);
        checkValue(number);
        return convertToNumber(number);
    }

    /**
     * Blank input throws before parsing, with messages[13] as the text and the input in the
     * ErrorObject.
     */
    protected Number parseToNumber(String s) throws DataTypeConversionException {
        if (StringUtilities.isBlank(s)) {
            throw new DataTypeConversionException(messages[13], new ErrorObject(messages[12], s));
        }
        // The ParsePosition form of parse stops at the first character it cannot use instead of
        // throwing, so the checks below must detect partial or failed parses.
        final ParsePosition ppos = new ParsePosition(0);
        final Number number = decimalFormat.parse(s, ppos);

        final int errorIndex = ppos.getErrorIndex();
        // Rejects a failed parse (an error index is set and parse returned null) and trailing
        // garbage. For "12abc", parse returns 12 with the index at 2, which is less than 5, so
        // this branch throws.
        if (errorIndex > -1 || ppos.getIndex() < s.length()) {
            final String msg = String.format(messages[11], s, ppos);
            throw new DataTypeConversionException(msg, new ErrorObject(messages[12], s));
        }
        return number;
    }

    @Override
    public String convertToEditString(T aValue) {
        return decimalFormat.format(aValue);
    }

    @Override
    public String convertToString(T aValue) {
        // Three special toString results, compared with messages entries 0, 1 and 3, are returned
        // unformatted and never reach the BigDecimal constructor.
        assert aValue != null : messages[2];
        final String string = aValue.toString();
        if (messages[1].equals(string) || messages[3].equals(string) || messages[0].equals(string)) {
            return string;
        } else {
            // Building the BigDecimal from toString keeps the short decimal text, so a Double of
            // 0.1 becomes exactly 0.1 rather than its binary expansion. The constructor also
            // accepts the exponent form toString can produce, such as "1.0E10".
            final BigDecimal decimal = new BigDecimal(aValue.toString());

            int maximumFractionDigits = decimalFormat.getMaximumFractionDigits();
            // With a multiplier, the format shifts the decimal point before printing, so the scale
            // must keep that many extra digits. With a multiplier of 100 and two fraction digits,
            // the exponent is 2 and the scale is 4. HALF_EVEN turns 0.12345 into 0.1234, which is
            // printed as 12.34.
            if (decimalFormat.getMultiplier() != 1) {
                int exponent = (int) Math.round(Math.log10(decimalFormat.getMultiplier()));
                maximumFractionDigits += exponent;
            }
            final BigDecimal bigDecimal = decimal.setScale(maximumFractionDigits, roundingMode);
            return decimalFormat.format(bigDecimal);
        }

    }

    /**
     * Adds or replaces a registry entry for all later getInstance calls in the JVM; both arguments
     * are passed to AssertUtilities.assertNotNull first.
     */
    public static <T extends UINumberFormatConverter> void addNumberFormatConverter(String key,
                            Class<T> clazz) {
        AssertUtilities.assertNotNull(key, messages[5]);
        AssertUtilities.assertNotNull(clazz, messages[8]);
        converterClasses.put(key, clazz);
    }

    /**
     * Looks the key up in the shared registry and hands the class to
     * ClassUtilities.createInstance, casting the result unchecked to the caller's type parameter.
     */
    public static <T extends Number> UINumberFormatConverter<T> getInstance(String key) {
        AssertUtilities.assertNotNull(key, messages[5]);
        final Class<?> clazz = converterClasses.get(key);

        // For an unknown key, builds the exception text from message fragments, this class's short
        // name and the key itself.
        if (clazz == null) {
            throw new IllegalArgumentException(new StringBuilder(messages[7])
                            .append(ClassUtilities.getShortClassName(UINumberFormatConverter.class)).append(messages[4]).append(key)
                            .append(messages[6]).toString());
        }
        return (UINumberFormatConverter<T>) ClassUtilities.createInstance(clazz);
    }

    /**
     * These setters change the current format in place; setDecimalFormat later discards them, and
     * a cached edit format that was already built does not see them.
     */
    public void setGroupingUsed(boolean newValue) {
        decimalFormat.setGroupingUsed(newValue);
    }

    /**
     * Also sets the scale convertToString rounds to, and so limits the precision convertToObject
     * keeps.
     */
    public void setMaximumFractionDigits(int newValue) {
        decimalFormat.setMaximumFractionDigits(newValue);
    }

    public void setMinimumFractionDigits(int newValue) {
        decimalFormat.setMinimumFractionDigits(newValue);
    }

    /**
     * Symbols are installed before the pattern is applied, and a null for either argument throws
     * IllegalArgumentException before the format is touched.
     */
    public void applyPattern(String pattern, DecimalFormatSymbols symbols) {
        if (pattern == null) {
            throw new IllegalArgumentException(messages[9]);
        }
        if (symbols == null) {
            throw new IllegalArgumentException(messages[10]);
        }
        decimalFormat.setDecimalFormatSymbols(symbols);
        decimalFormat.applyPattern(pattern);
    }

    public void setRoundingMode(int mode) {
        this.roundingMode = mode;
    }

    /**
     * Works on a clone, so raising the fraction digits to 60 leaves the display format untouched.
     * Edit text then keeps digits the display would round away: with three display digits, 1.23456
     * displays as "1.235" but edits as "1.23456".
     */
    protected DecimalFormat createNumberFormatForDecimalNumber() {
        final DecimalFormat df = (DecimalFormat)getDecimalFormat().clone();
        df.setMaximumFractionDigits(60);
        return df;
    }

    /**
     * Byte converter: the parsed value arrives as a Long or Double, is range-checked via its
     * double value and then narrowed with byteValue.
     */
    public static class UIByteNumberFormatConverter extends UINumberFormatConverter<Byte> {

        @Override
        protected void checkValue(Number number) throws DataTypeConversionException {
            // Comparing through doubleValue handles every Number type the parser can return in the
            // same way; the value must lie strictly between MIN_VALUE and MAX_VALUE or the check
            // throws.
            final double doubleValue = number.doubleValue();
            if (doubleValue <= Byte.MIN_VALUE || Byte.MAX_VALUE <= doubleValue) {
                throw new DataTypeConversionException(byteMessages[1], new ErrorObject(byteMessages[0], String.valueOf(number)));
            }
        }

        static {
            // Fills the two-slot message array in two passes of one loop. The first pass, with
            // state -1, takes the default branch, stores slot 0 and sets the next state to 0. The
            // second pass stores slot 1, publishes the array and breaks.
            final String[] strings = new String[2];
            String[] targetArray = strings;
            int slot = 0;
            String string = "".intern();
            int nextState = -1;
            while (true) {
                int state = nextState;
                char[] charArray = string.toCharArray();
                int length;
                int charIndex;
                for (length = charArray.length, charIndex = 0; length > charIndex; charIndex++) {
                    final char[] chars = charArray;
                    final int pos = charIndex;
                    switch (charIndex % 5) {
                        default:
                            chars[pos] = (char)(chars[pos] ^ 0x5C);
                            break;
                        case 0:
                            chars[pos] = (char)(chars[pos] ^ 0x4);
                            break;
                        case 1:
                            chars[pos] = (char)(chars[pos] ^ 0x51);
                            break;
                        case 2:
                            chars[pos] = (char)(chars[pos] ^ 0x58);
                            break;
                        case 3:
                            chars[pos] = (char)(chars[pos] ^ 0x3A);
                            break;
                    }
                }
                final String intern = new String(charArray).intern();
                switch (state) {
                    default:
                        targetArray[slot] = intern;
                        targetArray = strings;
                        slot = 1;
                        string = "".intern();
                        nextState = 0;
                        continue;
                    case 0:
                        targetArray[slot] = intern;
                        byteMessages = strings;
                        break;
                }
                break;
            }
        }
        /**
         * Index 1 is the exception text and index 0 is the ErrorObject message in checkValue.
         */
        private static final String[] byteMessages;
        @Override
        protected Byte convertToNumber(Number number) {
            return new Byte(number.byteValue());
        }

    }

    /**
     * Short converter: works like the byte converter, with the limits of Short and its own message
     * table.
     */
    public static class UIShortNumberFormatConverter extends UINumberFormatConverter<Short> {

        @Override
        protected void checkValue(Number number) throws DataTypeConversionException {
            final double doubleValue = number.doubleValue();
            if (doubleValue <= Short.MIN_VALUE || Short.MAX_VALUE <= doubleValue) {
                throw new DataTypeConversionException(shortMessages[1], new ErrorObject(shortMessages[0], String.valueOf(number)));
            }
        }

        static {
            // Same two-pass loop as the byte converter, with its own five XOR constants, ending
            // with shortMessages assigned.
            final String[] strings = new String[2];
            String[] targetArray = strings;
            int slot = 0;
            String string = "".intern();
            int nextState = -1;
            while (true) {
                int state = nextState;
                char[] charArray = string.toCharArray();
                int length;
                int charIndex;
                for (length = charArray.length, charIndex = 0; length > charIndex; charIndex++) {
                    final char[] chars = charArray;
                    final int pos = charIndex;
                    switch (charIndex % 5) {
                        default:
                            chars[pos] = (char)(chars[pos] ^ 0x54);
                            break;
                        case 0:
                            chars[pos] = (char)(chars[pos] ^ 0x25);
                            break;
                        case 1:
                            chars[pos] = (char)(chars[pos] ^ 0x31);
                            break;
                        case 2:
                            chars[pos] = (char)(chars[pos] ^ 0x7C);
                            break;
                        case 3:
                            chars[pos] = (char)(chars[pos] ^ 0xA);
                            break;
                    }
                }
                final String intern = new String(charArray).intern();
                switch (state) {
                    default:
                        targetArray[slot] = intern;
                        targetArray = strings;
                        slot = 1;
                        string = "".intern();
                        nextState = 0;
                        continue;
                    case 0:
                        targetArray[slot] = intern;
                        shortMessages = strings;
                        break;
                }
                break;
            }
        }
        private static final String[] shortMessages;
        @Override
        protected Short convertToNumber(Number number) {
            return new Short(number.shortValue());
        }

    }

    /**
     * Integer converter: checks the parsed value against the Integer limits through doubleValue,
     * then narrows with intValue.
     */
    public static class UIIntegerNumberFormatConverter extends UINumberFormatConverter<Integer> {

        @Override
        protected void checkValue(Number number) throws DataTypeConversionException {
            final double doubleValue = number.doubleValue();
            if (doubleValue <= Integer.MIN_VALUE || Integer.MAX_VALUE <= doubleValue) {
                throw new DataTypeConversionException(integerMessages[1], new ErrorObject(integerMessages[0], String.valueOf(number)));
            }
        }

        static {
            // Same two-pass loop, publishing integerMessages after slot 1 is written.
            final String[] strings = new String[2];
            String[] targetArray = strings;
            int slot = 0;
            String string = "".intern();
            int nextState = -1;
            while (true) {
                int state = nextState;
                char[] charArray = string.toCharArray();
                int length;
                int charIndex;
                for (length = charArray.length, charIndex = 0; length > charIndex; charIndex++) {
                    final char[] chars = charArray;
                    final int pos = charIndex;
                    switch (charIndex % 5) {
                        default:
                            chars[pos] = (char)(chars[pos] ^ 0x75);
                            break;
                        case 0:
                            chars[pos] = (char)(chars[pos] ^ 0x66);
                            break;
                        case 1:
                            chars[pos] = (char)(chars[pos] ^ 0x10);
                            break;
                        case 2:
                            chars[pos] = (char)(chars[pos] ^ 0x2F);
                            break;
                        case 3:
                            chars[pos] = (char)(chars[pos] ^ 0x4B);
                            break;
                    }
                }
                final String intern = new String(charArray).intern();
                switch (state) {
                    default:
                        targetArray[slot] = intern;
                        targetArray = strings;
                        slot = 1;
                        string = "".intern();
                        nextState = 0;
                        continue;
                    case 0:
                        targetArray[slot] = intern;
                        integerMessages = strings;
                        break;
                }
                break;
            }
        }
        private static final String[] integerMessages;
        @Override
        protected Integer convertToNumber(Number number) {
            return new Integer(number.intValue());
        }

    }

    /**
     * Long converter: the limits are compared as doubles, since doubleValue is used for the parsed
     * value.
     */
    public static class UILongNumberFormatConverter extends UINumberFormatConverter<Long> {

        @Override
        protected void checkValue(Number number) throws DataTypeConversionException {
            final double doubleValue = number.doubleValue();
            if (doubleValue <=
                            Long.MIN_VALUE || Long.MAX_VALUE <= doubleValue) {
                throw new DataTypeConversionException(longMessages[1], new ErrorObject(longMessages[0], String.valueOf(number)));
            }
        }

        static {
            // Same two-pass loop, publishing longMessages after slot 1 is written.
            final String[] strings = new String[2];
            String[] targetArray = strings;
            int slot = 0;
            String string = "".intern();
            int nextState = -1;
            while (true) {
                int state = nextState;
                char[] charArray = string.toCharArray();
                int length;
                int charIndex;
                for (length = charArray.length, charIndex = 0; length > charIndex; charIndex++) {
                    final char[] chars = charArray;
                    final int pos = charIndex;
                    switch (charIndex % 5) {
                        default:
                            chars[pos] = (char)(chars[pos] ^ 0x74);
                            break;
                        case 0:
                            chars[pos] = (char)(chars[pos] ^ 0x12);
                            break;
                        case 1:
                            chars[pos] = (char)(chars[pos] ^ 0x74);
                            break;
                        case 2:
                            chars[pos] = (char)(chars[pos] ^ 0xF);
                            break;
                        case 3:
                            chars[pos] = (char)(chars[pos] ^ 0xA);
                            break;
                    }
                }
                final String intern = new String(charArray).intern();
                switch (state) {
                    default:
                        targetArray[slot] = intern;
                        targetArray = strings;
                        slot = 1;
                        string = "".intern();
                        nextState = 0;
                        continue;
                    case 0:
                        targetArray[slot] = intern;
                        longMessages = strings;
                        break;
                }
                break;
            }

        }
        private static final String[] longMessages;
        @Override
        protected Long convertToNumber(Number number) {
            return new Long(number.longValue());
        }
    }

    /**
     * BigInteger converter: parses to BigDecimal so that large values keep all their digits, and
     * performs no range check.
     */
    public static class UIBigIntegerNumberFormatConverter extends UINumberFormatConverter<BigInteger> {

        private static void enableBigDecimalParsing(final DecimalFormat df) {
            df.setParseBigDecimal(true);
        }

        /**
         * Enables BigDecimal parsing on every format this instance creates, including the one from
         * the base field initializer and later ones from setDecimalFormat; convertToNumber relies
         * on this.
         */
        @Override
        protected DecimalFormat createDecimalFormat(Locale locale) {
            final DecimalFormat df = super.createDecimalFormat(locale);
            enableBigDecimalParsing(df);
            return df;
        }

        /**
         * Built on the first convertToEditString call and then reused, so later changes to the
         * main format do not reach it.
         */
        private DecimalFormat cachedFormat;

        @Override
        public String convertToEditString(BigInteger value) {
            if (cachedFormat == null) {
                cachedFormat = createNumberFormatForDecimalNumber();
                // The flag is set again on the clone so the edit format parses the same way as the
                // main one.
                enableBigDecimalParsing(cachedFormat);
            }
            return cachedFormat.format(value);
        }

        @Override
        protected void checkValue(Number number) throws DataTypeConversionException {
            // NOP
        }

        @Override
        protected BigInteger convertToNumber(Number number) {
            // The assertion holds because the format parses to BigDecimal; toBigInteger then drops
            // any fraction, so 12.7 becomes 12.
            assert number instanceof BigDecimal : bigIntegerMessages;
            return ((BigDecimal)number).toBigInteger();
        }

        static {
            // Applies a single XOR pass, with the constant picked by the index modulo 5 through
            // the nested conditionals, to produce the assertion message used in convertToNumber.
            char[] charArray = "".toCharArray();
            int length = charArray.length;
            char[] chars = charArray;
            for (int i = 0; (length = length) > i; ++i) {
                char c = chars[i];
                final char decodedChar = (char)(c ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 124 : 3) : 24) : 7) : 79));
                chars[i] = (char)decodedChar;
            }
            bigIntegerMessages = new String(chars).intern();
        }
        private static final String bigIntegerMessages;
        }

    /**
     * Float converter: parsing yields a Long or Double, which is accepted unless it becomes
     * infinite when narrowed to float.
     */
    public static class UIFloatNumberFormatConverter extends UINumberFormatConverter<Float> {

        /**
         * Lazily built high-precision copy of the format used only for edit text; like the
         * BigInteger cache, it is not rebuilt when the main format changes.
         */
        private DecimalFormat cachedFormat;

        @Override
        public String convertToEditString(Float value) {
            if (cachedFormat == null) {
                cachedFormat = createNumberFormatForDecimalNumber();
            }
            return cachedFormat.format(value);
        }

        @Override
        protected void checkValue(Number number) throws DataTypeConversionException {
            // A Double beyond the float range, such as 1e39, becomes infinite under floatValue and
            // is rejected here.
            if (Float.isInfinite(number.floatValue())) {
                throw new DataTypeConversionException(floatMessages[1], new ErrorObject(floatMessages[0], String.valueOf(number)));
            }
        }

        static {
            // Same two-pass loop, publishing floatMessages after slot 1 is written.
            final String[] strings = new String[2];
            String[] targetArray = strings;
            int slot = 0;
            String string = "".intern();
            int nextState = -1;
            while (true) {
                int state = nextState;
                char[] charArray = string.toCharArray();
                int length;
                int charIndex;
                for (length = charArray.length, charIndex = 0; length > charIndex; charIndex++) {
                    final char[] chars = charArray;
                    final int pos = charIndex;
                    switch (charIndex % 5) {
                        default:
                            chars[pos] = (char)(chars[pos] ^ 0x3D);
                            break;
                        case 0:
                            chars[pos] = (char)(chars[pos] ^ 0x6A);
                            break;
                        case 1:
                            chars[pos] = (char)(chars[pos] ^ 0x76);
                            break;
                        case 2:
                            chars[pos] = (char)(chars[pos] ^ 0xD);
                            break;
                        case 3:
                            chars[pos] = (char)(chars[pos] ^ 0x58);
                            break;
                    }
                }
                final String intern = new String(charArray).intern();
                switch (state) {
                    default:
                        targetArray[slot] = intern;
                        targetArray = strings;
                        slot = 1;
                        string = "".intern();
                        nextState = 0;
                        continue;
                    case 0:
                        targetArray[slot] = intern;
                        floatMessages = strings;
                        break;
                }
                break;
            }

        }
        private static final String[] floatMessages;
        @Override
        protected Float convertToNumber(Number number) {
            return new Float(number.floatValue());
        }

    }

    /**
     * Double converter: accepts every parsed value and only converts it with doubleValue.
     */
    public static class UIDoubleNumberFormatConverter extends UINumberFormatConverter<Double> {

        /**
         * Cached edit format, built from the main format on first use and reused after that.
         */
        private DecimalFormat cachedFormat;

        @Override
        public String convertToEditString(Double value) {
            if (cachedFormat == null) {
                cachedFormat = createNumberFormatForDecimalNumber();
            }
            return cachedFormat.format(value);
        }

        @Override
        protected void checkValue(Number number) throws DataTypeConversionException {
            // NOP
        }

        @Override
        protected Double convertToNumber(Number number) {
            return new Double(number.doubleValue());
        }
    }

    /**
     * BigDecimal converter: parses straight to BigDecimal, performs no range check and returns the
     * parsed object without conversion.
     */
    public static class UIBigDecimalNumberFormatConverter extends UINumberFormatConverter<BigDecimal> {

        private static void enableBigDecimalParsing(final DecimalFormat df) {
            df.setParseBigDecimal(true);
        }

        /**
         * Keeps parsing in BigDecimal mode for every format this instance creates, which is what
         * allows convertToNumber to cast without conversion.
         */
        @Override
        protected DecimalFormat createDecimalFormat(Locale locale) {
            final DecimalFormat df = super.createDecimalFormat(locale);
            enableBigDecimalParsing(df);
            return df;
        }

        /**
         * Lazily built 60-digit edit format; it keeps the settings the main format had when it was
         * first built.
         */
        private DecimalFormat cachedFormat;

        @Override
        public String convertToEditString(BigDecimal value) {
            if (cachedFormat == null) {
                cachedFormat = createNumberFormatForDecimalNumber();
                enableBigDecimalParsing(cachedFormat);
            }
            return cachedFormat.format(value);
        }

        @Override
        protected void checkValue(Number number) throws DataTypeConversionException {
            // NOP
        }

        @Override
        protected BigDecimal convertToNumber(Number number) {
            // The cast relies on the BigDecimal parsing set in createDecimalFormat, and the parsed
            // instance is returned as it is.
            assert number instanceof BigDecimal : bigDecimalMessages;
            return (BigDecimal)number;
        }

        static {
            // Single XOR pass, with five position-based constants, producing the assertion message
            // for convertToNumber.
            char[] charArray = "".toCharArray();
            int length = charArray.length;
            char[] chars = charArray;
            for (int i = 0; (length = length) > i; ++i) {
                char c = chars[i];
                final char decodedChar = (char)(c ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 16 : 84) : 13) : 29) : 92));
                chars[i] = (char)decodedChar;
            }
            bigDecimalMessages = new String(chars).intern();
        }
        private static final String bigDecimalMessages;
        }

}
