/*
 * Converts text to numbers and back with the parsing and toString methods of the standard number
 * classes, one anonymous subclass per number type. The subclasses are registered once in a static
 * map under the UINumberFormatConverter keys, and getInstance hands them out by client class name.
 * convertToObject trims the text, delegates to the subclass's parse and wraps any
 * NumberFormatException in a DataTypeConversionException carrying an ErrorObject. Display and edit
 * text are both plain toString, which the matching parse accepts again, e.g. Double 1.0E10 →
 * "1.0E10" → 1.0E10.
 */
package com.solvozo.base.client.datatype;

import com.solvozo.base.shared.ErrorObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts numbers to text and back the way the <code>java.lang</code> number classes do
 * (<code>Integer.parseInt</code>, <code>Double.toString</code>, ...), independently of any locale.
 */
public abstract class UIFloatingDecimalConverter<T extends Number> implements IStringConverter<T> {

    private static final Map<String, UIFloatingDecimalConverter<?>> converters = new HashMap<String, UIFloatingDecimalConverter<?>>();

    static {
        converters.put(UINumberFormatConverter.byteKey, new UIFloatingDecimalConverter<Byte>() {
            @Override
            protected Byte parse(String s) {
                return Byte.valueOf(s);
            }
        });
        converters.put(UINumberFormatConverter.shortKey, new UIFloatingDecimalConverter<Short>() {
            @Override
            protected Short parse(String s) {
                return Short.valueOf(s);
            }
        });
        converters.put(UINumberFormatConverter.integerKey, new UIFloatingDecimalConverter<Integer>() {
            @Override
            protected Integer parse(String s) {
                return Integer.valueOf(s);
            }
        });
        converters.put(UINumberFormatConverter.longKey, new UIFloatingDecimalConverter<Long>() {
            @Override
            protected Long parse(String s) {
                return Long.valueOf(s);
            }
        });
        converters.put(UINumberFormatConverter.bigIntegerKey, new UIFloatingDecimalConverter<BigInteger>() {
            @Override
            protected BigInteger parse(String s) {
                return new BigInteger(s);
            }
        });
        converters.put(UINumberFormatConverter.floatKey, new UIFloatingDecimalConverter<Float>() {
            @Override
            protected Float parse(String s) {
                return Float.valueOf(s);
            }
        });
        converters.put(UINumberFormatConverter.doubleKey, new UIFloatingDecimalConverter<Double>() {
            @Override
            protected Double parse(String s) {
                return Double.valueOf(s);
            }
        });
        converters.put(UINumberFormatConverter.bigDecimalKey, new UIFloatingDecimalConverter<BigDecimal>() {
            @Override
            protected BigDecimal parse(String s) {
                return new BigDecimal(s);
            }
        });
    }

    /**
     * Returns the converter for the number class named by the client class name specified.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Number> UIFloatingDecimalConverter<T> getInstance(String clientClassName) {
        // An unknown name throws IllegalArgumentException, and String.valueOf makes a null name
        // read "null" in its message.
        UIFloatingDecimalConverter<?> converter = converters.get(clientClassName);
        if (converter == null) {
            throw new IllegalArgumentException(String.valueOf(clientClassName));
        }
        // The cast is unchecked: if the caller's T differs from the registered type, the
        // ClassCastException appears only where the caller uses a returned value.
        return (UIFloatingDecimalConverter<T>) converter;
    }

    /**
     * Each subclass maps a trimmed text to its type and signals bad text only through
     * NumberFormatException, the one exception convertToObject turns into a conversion error.
     */
    protected abstract T parse(String s) throws NumberFormatException;

    @Override
    public T convertToObject(String s) throws DataTypeConversionException {
        // Null counts as empty text, and surrounding blanks are dropped, so " 42 " parses as 42;
        // empty text reaches parse, fails there and becomes a conversion error.
        String trimmed = s == null ? "" : s.trim();
        try {
            return parse(trimmed);
        } catch (NumberFormatException e) {
            // getMessage can be null; String.valueOf still gives the exception a non-null message.
            String message = String.valueOf(e.getMessage());
            // The error object keeps the user's original, untrimmed text rather than the trimmed
            // one.
            throw new DataTypeConversionException(message, new ErrorObject(message, s));
        }
    }

    @Override
    public String convertToString(T value) {
        // The value must not be null, or toString throws a NullPointerException.
        return value.toString();
    }

    @Override
    public String convertToEditString(T value) {
        return value.toString();
    }
}
