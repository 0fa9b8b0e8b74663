/*
 * Wraps another number converter and adds a bounds check. Text is parsed by the wrapped converter,
 * and the parsed value is then compared against an optional minimum and maximum. A value outside
 * them raises a conversion exception that carries an error object; formatting back to text goes
 * straight through with no check. A static registry maps key strings to one nested subclass per
 * numeric type. getInstance looks up a key there and builds that subclass around the supplied
 * converter, and addRangeConverter adds or replaces entries; subclasses supply only the two
 * comparisons.
 */
package com.solvozo.base.client.datatype;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.solvozo.base.shared.ErrorObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public abstract class UIRangeConverter<T extends Number> implements IStringConverter<T> {

    // texts are stored encoded and decoded when the class is loaded
    private static final String[] TEXTS = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "" });

    /**
     * Built after TEXTS because its keys are read from that array; static fields initialise in
     * declaration order, so moving this line above TEXTS would leave createConverterClassMap
     * reading a null array. The map is shared by all instances and is changed by
     * addRangeConverter.
     */
    private static final Map<String, Class<?>> converterClasses = createConverterClassMap();

    /**
     * Does all parsing and formatting; it is set once in the constructor and never replaced.
     */
    private IStringConverter<T> converter;

    /**
     * Inclusive lower bound; null turns the lower check off.
     */
    private T min;

    /**
     * Inclusive upper bound; null turns the upper check off.
     */
    private T max;

    private static String[] decode(String[] encoded) {
        // Each character is XORed with key[j % 5], so the key repeats every five characters, and
        // running the routine twice returns the input.
        final int[] key = { 126, 97, 116, 37, 37 };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            // Interned so that equal decoded texts share one pooled String instance.
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Registers eight subclasses under keys taken from TEXTS; if two keys held equal text, the
     * later put would replace the earlier one.
     */
    private static final Map<String, Class<?>> createConverterClassMap() {
        final HashMap<String, Class<?>> map = new HashMap<String, Class<?>>();
        map.put(TEXTS[6], UIByteRangeConverter.class);
        map.put(TEXTS[1], UIShortRangeConverter.class);
        map.put(TEXTS[2], UIIntegerRangeConverter.class);
        map.put(TEXTS[7], UILongRangeConverter.class);
        map.put(TEXTS[5], UIBigIntegerRangeConverter.class);
        map.put(TEXTS[8], UIFloatRangeConverter.class);
        map.put(TEXTS[4], UIDoubleRangeConverter.class);
        map.put(TEXTS[3], UIBigDecimalRangeConverter.class);
        return map;
    }

    public UIRangeConverter(IStringConverter<T> converter) {
        // A Java assert only runs when assertions are enabled; without them a null converter is
        // stored and fails on first use.
        assert converter != null : TEXTS[18];
        this.converter = converter;
    }

    /**
     * @see com.solvozo.base.client.datatype.IStringConverter#convertToEditString(java.lang.Object)
     */
    @Override
    public String convertToEditString(T obj) {
        return converter.convertToEditString(obj);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Number> UIRangeConverter<T> getInstance(String clientClassName,
            IStringConverter<T> converter) {
        AssertUtilities.assertNotNull(clientClassName, TEXTS[13]);
        // Keys match by String equality, so the caller must pass exactly a registered key.
        Class<?> conversionClass = converterClasses.get(clientClassName);
        if (conversionClass == null) {
            // The message combines this class's short name with the unknown key so the failing
            // lookup can be identified.
            throw new IllegalArgumentException(TEXTS[14]
                    + ClassUtilities.getShortClassName(UIRangeConverter.class) + TEXTS[16]
                    + clientClassName + TEXTS[15]);
        }
        // Construction is handed to ClassUtilities with the converter as argument; the cast is
        // unchecked because of erasure, so the caller must pick a key whose subclass matches the
        // converter's number type.
        return (UIRangeConverter<T>) ClassUtilities.createAccessibleInstance(conversionClass, converter);
    }

    public static <N extends Number, T extends UIRangeConverter<N>> void addRangeConverter(String clientClassName,
            Class<T> converterClass) {
        AssertUtilities.assertNotNull(clientClassName, TEXTS[13]);
        AssertUtilities.assertNotNull(converterClass, TEXTS[17]);
        // Putting an existing key replaces its class, including any of the eight built-in entries.
        converterClasses.put(clientClassName, converterClass);
    }

    @Override
    public T convertToObject(String string) throws DataTypeConversionException {
        // Parse failures from the wrapped converter propagate unchanged; the range is checked only
        // on a value that parsed.
        T value = converter.convertToObject(string);
        checkRange(value);
        return value;
    }

    /**
     * Checks the lower side first, so a value cannot fail both. With min 1 and max 10, a value of
     * 0 fails low and 11 fails high, while 1 and 10 both pass because the comparisons are strict.
     */
    private void checkRange(T value) throws DataTypeConversionException {
        // Both bounds are read once into locals so the checks and the error object use the same
        // pair.
        T curMin = this.min;
        T curMax = this.max;

        if (curMin != null && isTooSmall(value, curMin)) {
            ErrorObject errorObject;
            // With only a minimum, for example min 5 and value 3, the error lists just 5; with
            // both bounds set it lists both, for example [1, 10].
            if (curMax == null) {
                errorObject = createValueTooSmallErrorObject(value, curMin);
            } else {
                errorObject = createValueNotInRangeErrorObject(value, curMin, curMax);
            }
            throw new DataTypeConversionException(TEXTS[10], errorObject);
        }

        if (curMax != null && isTooBig(value, curMax)) {
            ErrorObject errorObject;
            // Mirrors the lower branch: max 10 alone with value 12 gives a too-big error listing
            // 10.
            if (curMin == null) {
                errorObject = createValueTooBigErrorObject(value, curMax);
            } else {
                errorObject = createValueNotInRangeErrorObject(value, curMin, curMax);
            }
            throw new DataTypeConversionException(TEXTS[9], errorObject);
        }
    }

    @Override
    public String convertToString(T value) {
        return converter.convertToString(value);
    }

    /**
     * Must return true only when value is strictly below curMin, so the bound itself is accepted.
     */
    protected abstract boolean isTooSmall(T value, T curMin);

    /**
     * Must return true only when value is strictly above curMax.
     */
    protected abstract boolean isTooBig(T value, T curMax);

    /**
     * There is no check against min; the bounds are stored as given and read at the next
     * convertToObject.
     */
    public void setMax(T max) {
        this.max = max;
    }

    public void setMin(T min) {
        this.min = min;
    }

    public T getMin() {
        return min;
    }

    public T getMax() {
        return max;
    }

    /**
     * The error object carries a code from TEXTS, the rejected value and the violated bound as its
     * argument.
     */
    protected static <T extends Number> ErrorObject createValueTooSmallErrorObject(T value, T curMin) {
        return new ErrorObject(TEXTS[11], value, new Object[] { curMin });
    }

    /**
     * Both bounds are passed in min, max order, whichever side failed.
     */
    protected static <T extends Number> ErrorObject createValueNotInRangeErrorObject(T value, T curMin, T curMax) {
        return new ErrorObject(TEXTS[12], value, new Object[] { curMin, curMax });
    }

    protected static <T extends Number> ErrorObject createValueTooBigErrorObject(T value, T curMax) {
        return new ErrorObject(TEXTS[0], value, new Object[] { curMax });
    }

    public static class UIByteRangeConverter extends UIRangeConverter<Byte> {

        public UIByteRangeConverter(IStringConverter<Byte> converter) {
            super(converter);
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooSmall(java.lang.Number,
         *      java.lang.Number)
         */
        @Override
        protected boolean isTooSmall(Byte v, Byte min) {
            // Both Bytes are unboxed and promoted to int before comparing.
            return v < min;
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooBig(java.lang.Number,
         *      java.lang.Number)
         */
        @Override
        protected boolean isTooBig(Byte v, Byte max) {
            return v > max;
        }

    }

    public static class UIShortRangeConverter extends UIRangeConverter<Short> {

        public UIShortRangeConverter(IStringConverter<Short> converter) {
            super(converter);
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooSmall(java.lang.Number,
         *      java.lang.Number)
         */
        @Override
        protected boolean isTooSmall(Short v, Short min) {
            return v < min;
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooBig(java.lang.Number,
         *      java.lang.Number)
         */
        @Override
        protected boolean isTooBig(Short v, Short max) {
            return v > max;
        }

    }

    public static class UIIntegerRangeConverter extends UIRangeConverter<Integer> {

        public UIIntegerRangeConverter(IStringConverter<Integer> converter) {
            super(converter);
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooSmall(java.lang.Number,
         *      java.lang.Number)
         */
        @Override
        protected boolean isTooSmall(Integer v, Integer min) {
            return v < min;
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooBig(java.lang.Number,
         *      java.lang.Number)
         */
        @Override
        protected boolean isTooBig(Integer v, Integer max) {
            return v > max;
        }

    }

    public static class UILongRangeConverter extends UIRangeConverter<Long> {

        public UILongRangeConverter(IStringConverter<Long> converter) {
            super(converter);
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooSmall(java.lang.Number,
         *      java.lang.Number)
         */
        @Override
        protected boolean isTooSmall(Long v, Long min) {
            return v < min;
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooBig(java.lang.Number,
         *      java.lang.Number)
         */
        @Override
        protected boolean isTooBig(Long v, Long max) {
            return v > max;
        }

    }

    public static class UIFloatRangeConverter extends UIRangeConverter<Float> {

        public UIFloatRangeConverter(IStringConverter<Float> converter) {
            super(converter);
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooSmall(java.lang.Number,
         *      java.lang.Number)
         */
        @Override
        protected boolean isTooSmall(Float v, Float min) {
            return v < min;
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooBig(java.lang.Number, java.lang.Number)
         */
        @Override
        protected boolean isTooBig(Float v, Float max) {
            return v > max;
        }

    }

    public static class UIDoubleRangeConverter extends UIRangeConverter<Double> {

        public UIDoubleRangeConverter(IStringConverter<Double> converter) {
            super(converter);
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooSmall(java.lang.Number,
         *      java.lang.Number)
         */
        @Override
        protected boolean isTooSmall(Double v, Double min) {
            return v < min;
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooBig(java.lang.Number, java.lang.Number)
         */
        @Override
        protected boolean isTooBig(Double v, Double max) {
            return v > max;
        }

    }

    public static class UIBigIntegerRangeConverter extends UIRangeConverter<BigInteger> {

        public UIBigIntegerRangeConverter(IStringConverter<BigInteger> converter) {
            super(converter);
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooSmall(java.lang.Number,
         *      java.lang.Number)
         */
        @Override
        protected boolean isTooSmall(BigInteger v, BigInteger min) {
            // compareTo returns a negative number when v is less than min.
            return v.compareTo(min) < 0;
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooBig(java.lang.Number, java.lang.Number)
         */
        @Override
        protected boolean isTooBig(BigInteger v, BigInteger max) {
            // The operands are reversed, so max.compareTo(v) < 0 means the same as v > max.
            return max.compareTo(v) < 0;
        }

    }

    public static class UIBigDecimalRangeConverter extends UIRangeConverter<BigDecimal> {

        public UIBigDecimalRangeConverter(IStringConverter<BigDecimal> converter) {
            super(converter);
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooSmall(java.lang.Number,
         *      java.lang.Number)
         */
        @Override
        protected boolean isTooSmall(BigDecimal v, BigDecimal min) {
            // compareTo ignores scale, so 2.0 and 2.00 count as equal and pass a bound of 2.
            return v.compareTo(min) < 0;
        }

        /**
         * @see com.solvozo.base.client.datatype.UIRangeConverter#isTooBig(java.lang.Number, java.lang.Number)
         */
        @Override
        protected boolean isTooBig(BigDecimal v, BigDecimal max) {
            // Scale is ignored here too, so a value numerically equal to max is accepted.
            return max.compareTo(v) < 0;
        }

    }

}
