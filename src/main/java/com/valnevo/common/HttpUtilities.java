/*
 * Copies an array of key/value pairs onto a URL connection as its request properties.
 */
package com.valnevo.common;

import java.net.URLConnection;

/**
 * Convenience methods for HTTP connections.
 */
public final class HttpUtilities {

    private HttpUtilities() {
    }

    public static void setRequestProperties(URLConnection connection, KeyValuePair[] properties) {
        AssertUtilities.assertNotNull(connection, "connection");
        AssertUtilities.assertNotNull(properties, "properties");
        for (KeyValuePair property : properties) {
            // Pairs with a null key are skipped, and a null value is passed on as it is.
            // setRequestProperty overwrites, so a later pair with the same key replaces an earlier
            // one.
            if (property.getKey() != null) {
                connection.setRequestProperty(property.getKey(), property.getValue());
            }
        }
    }
}
