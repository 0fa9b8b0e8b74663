/*
 * Supplies remote server adapters under a prefixed provider name while keeping a required URL. The
 * constructor prepends a decoded prefix to the name and asserts that the URL is non-null.
 * createServerTestEnvironmentAdapter is final and returns a new adapter on every call without
 * using the stored URL, which is exposed only through getUrlString.
 */
package com.solvozo.testframework;

import com.valnevo.common.AssertUtilities;
import com.solvozo.testframework.remoteserver.RemoteServerTestEnvironmentAdapter;

/**
 * Abstract superclass for test environment adapter providers, whose {@link #createServerTestEnvironmentAdapter()}
 * methods return a new {@code RemoteServerTestEnvironmentAdapter}.
 */
public abstract class AbstractRemoteTestEnvironmentAdapterProvider extends AbstractTestEnvironmentAdapterProvider {

    private final String urlString;

    protected AbstractRemoteTestEnvironmentAdapterProvider(String name, String urlString) {
        // strings is already filled here because the static initializer runs at class
        // initialization, before any constructor.
        super(strings[0] + name);
        AssertUtilities.assertNotNull(urlString, strings[1]);
        this.urlString = urlString;
    }

    public String getUrlString() {
        return urlString;
    }

    @Override
    public final IServerTestEnvironmentAdapter createServerTestEnvironmentAdapter() {
        return new RemoteServerTestEnvironmentAdapter();
    }

    private static final String[] strings;

    static {
        String[] encoded = { "", "" };
        String[] strings_ = new String[2];

        for (int j = 0; j < encoded.length; j++) {
            char[] chars = encoded[j].toCharArray();

            for (int k = 0, l = chars.length; k < l; k++) {
                // Each character is XORed with the key character at index k mod 5, so position 5
                // reuses key index 0.
                chars[k] ^= "k#\t\"r".charAt(k % 5);
            }

            strings_[j] = new String(chars).intern();
        }

        strings = strings_;
    }

}
