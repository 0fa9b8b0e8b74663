package com.valnevo.common;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Convenience methods for collections.
 */
public final class CollectionUtilities {

    private CollectionUtilities() {
    }

    /**
     * @return the names of all properties, including those of the defaults
     */
    public static Enumeration<?> propertyNames(Properties properties) {
        AssertUtilities.assertNotNull(properties, "properties");
        return properties.propertyNames();
    }

    /**
     * @return a new properties object holding all properties, the defaults included, with the same values
     */
    public static Properties shallowCopy(Properties properties) {
        final Properties copy = new Properties();
        if (properties == null) {
            return copy;
        }
        synchronized (properties) {
            for (Enumeration<?> names = properties.propertyNames(); names.hasMoreElements();) {
                final Object key = names.nextElement();
                Object value = properties.get(key);
                if (value == null && key instanceof String) {
                    value = properties.getProperty((String) key);
                }
                if (value != null) {
                    copy.put(key, value);
                }
            }
        }
        return copy;
    }
}
