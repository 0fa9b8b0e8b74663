package com.valnevo.common;

import java.lang.reflect.Method;

/**
 * Reads system properties as typed values.
 */
public final class PropertyUtilities {

    private PropertyUtilities() {
    }

    /**
     * Returns the system property converted to <code>type</code> (through its <code>valueOf(String)</code> or
     * its constructor taking a string), or <code>defaultValue</code> if the property is not set, cannot be read
     * or cannot be converted.
     */
    public static <T> T getSystemProperty(String key, Class<T> type, T defaultValue) {
        AssertUtilities.assertNotNull(type, "type");
        if (StringUtilities.isEmpty(key)) {
            return defaultValue;
        }
        final String value;
        try {
            value = System.getProperty(key);
        } catch (SecurityException e) {
            return defaultValue;
        }
        if (value == null) {
            return defaultValue;
        }
        final T converted = convert(value.trim(), type);
        return converted != null ? converted : defaultValue;
    }

    private static <T> T convert(String value, Class<T> type) {
        final Class<?> wrapperType = ClassUtilities.toWrapperType(type);
        if (wrapperType == String.class) {
            return cast(type, value);
        }
        if (wrapperType == Character.class) {
            return value.length() == 1 ? cast(type, Character.valueOf(value.charAt(0))) : null;
        }
        try {
            final Method valueOf = wrapperType.getMethod("valueOf", String.class);
            if (wrapperType.isAssignableFrom(valueOf.getReturnType())) {
                return cast(type, valueOf.invoke(null, value));
            }
        } catch (NoSuchMethodException e) {
            // try the constructor below
        } catch (Exception e) {
            return null;
        }
        try {
            return cast(type, wrapperType.getConstructor(String.class).newInstance(value));
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Class<T> type, Object value) {
        return (T) value;
    }
}
