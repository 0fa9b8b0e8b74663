package com.solvozo.base.client.datatype;

/**
 * Converts values to text and back.
 *
 * @param <T> the type of the values
 */
public interface IStringConverter<T> {

    /**
     * @param s the text to convert
     * @return the value of the text
     * @throws DataTypeConversionException if the text does not denote a valid value
     */
    T convertToObject(String s) throws DataTypeConversionException;

    /**
     * @param value the value to convert, not <code>null</code>
     * @return the text shown for the value
     */
    String convertToString(T value);

    /**
     * @param value the value to convert, not <code>null</code>
     * @return the text edited for the value
     */
    String convertToEditString(T value);
}
