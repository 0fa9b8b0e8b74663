/*
 * Connector exception for a failed connection to a URL. The URL is formatted into the message and
 * kept for getUrl(), and a non-null IOException cause is required.
 */
package com.solvozo.container.servlet.client;

import com.valnevo.common.AssertUtilities;

import java.io.IOException;
import java.net.URL;

public class ConnectionFailedException extends ConnectorCommandException {

    private static final long serialVersionUID = 1L;
    private final URL url;

    public ConnectionFailedException(URL url, IOException cause) {
        // The superclass call must come first, so the cause is checked only after the message has
        // been formatted.
        super(String.format(strings[0], url), cause);
        AssertUtilities.assertNotNull(cause, strings[1]);
        this.url = url;
    }
    
    public URL getUrl() {
        return url;
    }

	private static final String[] strings;
	static {
		// Decoded like the other tables: each character is XORed with a key picked by its position
		// modulo 5 (75, 41, 69, 93, 40), then interned.
		String[] encoded = new String[] { "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				char key;
				switch (i % 5) {
				case 0:
					key = 75;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 93;
					break;
				default:
					key = 40;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
