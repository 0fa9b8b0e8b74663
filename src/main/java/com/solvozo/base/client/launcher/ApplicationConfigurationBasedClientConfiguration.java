/*
 * Builds a client configuration from a Properties resource fetched over a URLConnection and passes
 * it to the superclass's loadProperties. The URL opened comes from the given application
 * configuration URL combined with the static basePath by UrlUtilities.createFilePathURL. An
 * optional request property store first supplies request headers for the connection, then receives
 * the response headers once the body has been loaded.
 */
package com.solvozo.base.client.launcher;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.HttpUtilities;
import com.valnevo.common.IOUtilities;
import com.valnevo.common.UncheckedIOException;
import com.valnevo.common.UrlUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

/**
 * Client configuration that loads its <code>Properties</code> relative to the application configuration URL.
 *
 * @see PropertyBasedClientConfiguration
 */
public class ApplicationConfigurationBasedClientConfiguration extends PropertyBasedClientConfiguration {

    private static final String basePath;
    private static final String[] stringTable;

    @Deprecated
    public ApplicationConfigurationBasedClientConfiguration(final String applicationConfigurationURL) {
        // With a null store, no request properties are sent and response headers are not handed
        // on.
        this(applicationConfigurationURL, null);
    }

    public ApplicationConfigurationBasedClientConfiguration(final String applicationConfigurationURL,
        final AbstractRequestPropertyStore propertyStore) {
        super.loadProperties(fetchProperties(applicationConfigurationURL, propertyStore));
    }

    private Properties fetchProperties(final String applicationConfigurationURL, final AbstractRequestPropertyStore propertyStore) {
        // A blank URL fails here, before any connection is attempted.
        AssertUtilities.assertNotBlank(applicationConfigurationURL, stringTable[1]);
        final Properties properties = new Properties();
        InputStream connectionInputStream = null;
        try {
            final URLConnection urlConnection = UrlUtilities.createFilePathURL(new URL(applicationConfigurationURL), basePath).openConnection();
            // Request properties must be set before getInputStream connects, since a URLConnection
            // refuses request property changes once connected.
            if (propertyStore != null)
                HttpUtilities.setRequestProperties(urlConnection, propertyStore.getRequestProperties());
            connectionInputStream = urlConnection.getInputStream();
            properties.load(connectionInputStream);
            // Runs only after the body was read successfully, so the store sees the headers of a
            // response that loaded.
            if (propertyStore != null)
                propertyStore.handleConnection(urlConnection);
        } catch (IOException e) {
            // Any IOException, including a MalformedURLException from the URL constructor, becomes
            // unchecked, with the given URL formatted into the message.
            throw new UncheckedIOException(String.format(stringTable[0], applicationConfigurationURL), e);
        } finally {
            // Runs on success and failure alike; the stream stays null if the connection was never
            // opened.
            IOUtilities.closeQuietly(connectionInputStream);
        }
        return properties;
    }

    // the string table is stored XOR-obfuscated with a repeating five-value key
    private static String decode(final String encoded) {
        final int[] key = new int[] {30, 40, 1, 51, 35};
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    static {
        basePath = decode("");
        stringTable = new String[] {
        decode(""),
        decode("")
        };
    }
}
