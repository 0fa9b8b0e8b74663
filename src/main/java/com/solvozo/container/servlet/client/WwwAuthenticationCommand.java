/*
 * Supplies the settings that AbstractBasicAuthenticationCommand needs for server authentication on
 * a client connection. It gives the request property name, the header field name, the response
 * code to react to and the host and port to authenticate against. The two names come from a string
 * table built when the class loads. The response code is fixed at 401, and host and port are read
 * from the command's own URL.
 */
package com.solvozo.container.servlet.client;

import com.solvozo.base.client.launcher.AbstractRequestPropertyStore;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataStreamProvider;

import java.net.HttpURLConnection;
import java.net.URL;

public class WwwAuthenticationCommand extends AbstractBasicAuthenticationCommand {
    /**
     * Built once when the class loads; index 0 is returned as the request property name and index
     * 1 as the header field name.
     */
    private static final String[] strings = new String[]{decode(""), decode("")};

    public WwwAuthenticationCommand(URL theUrl, AbstractRequestPropertyStore thePropertyStore,
            IDataStreamProvider theDataStreamProvider, ICarrierStreamProvider theCarrierStreamProvider,
            CoderRegistry theCoderRegistry, IConnectorCommandFailureStrategyProvider failureStrategyProvider) {
        // Every argument goes unchanged to the superclass; this class adds no state of its own.
        super(theUrl, thePropertyStore, theDataStreamProvider, theCarrierStreamProvider, theCoderRegistry, failureStrategyProvider);
    }
    
    @Override
    protected String getAuthenticationRequestPropertyName() {
        return strings[0];
    }
    
    @Override
    protected String getAuthenticationHeaderFieldName() {
        return strings[1];
    }

    @Override
    protected int getAuthenticationResponseCode() {
        // 401 is the status that marks a response as needing this authentication.
        return HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    @Override
    protected int getAuthenticationPort() {
        // URL.getPort yields -1 when the URL carries no explicit port, so callers get -1 rather
        // than the scheme's default port.
        return getUrl().getPort();
    }

    @Override
    protected String getAuthenticationHost() {
        return getUrl().getHost();
    }

    // Decodes an XOR-obfuscated literal.
    private static String decode(String encoded) {
        // Works on a copy of the characters, so the argument string is left unchanged.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles by position through 7, 120, 20, 125, 44; for example index 6 gives 6
            // % 5 = 1, key 120.
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 44;
                    break;
            }
            // XOR is its own inverse, so applying the same key sequence twice returns the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
