/*
 * Keeps the cookies a CookieStore holds for one fixed URI as a single joined request property. The
 * store comes from the given CookieManager, by default the one LauncherUtilities supplies, and the
 * URI is taken from the URL once at construction. Each time response headers are handed in, they
 * are only logged; the cookies are read from the store, joined, and set as a property, so the
 * store must already hold them.
 */
package com.solvozo.base.client.launcher;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.CheckedExceptionTunnel;
import com.valnevo.common.KeyValuePair;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Maintains the cookies stored for the given URL as a request property.
 */
public class CookieRequestPropertyStore extends AbstractRequestPropertyStore {

    private static final Logger logger;
    private static final String[] stringTable;
    
    /**
     * Assigned only in the constructor, from the CookieManager's store, and read by getCookies and
     * applyCookies.
     */
    private CookieStore cookieStore;
    private final URI uri;

    public CookieRequestPropertyStore(final URL url) {
        this(url, KeyValuePair.KEY_VALUE_PAIR_EMPTY_ARRAY);
    }

    public CookieRequestPropertyStore(final URL url, final KeyValuePair[] pairs) {
        this(url, pairs, LauncherUtilities.getCookieManager());
    }

    public CookieRequestPropertyStore(final URL url, final KeyValuePair[] pairs, final CookieManager cookieManager) {
        // Runs first, so the base class asserts and stores the pairs before the url and manager
        // are checked.
        super(pairs);
        AssertUtilities.assertNotNull(url, stringTable[5]);
        AssertUtilities.assertNotNull(cookieManager, stringTable[4]);
        try {
            uri = url.toURI();
            if (logger.isFineEnabled())
                logger.log(Level.FINE, stringTable[3], uri);
        } catch (URISyntaxException e) {
            // A URL that cannot be converted to a URI is rethrown wrapped as
            // CheckedExceptionTunnel.
            throw new CheckedExceptionTunnel(e);
        }
        this.cookieStore = cookieManager.getCookieStore();
    }
    
    public List<HttpCookie> getCookies() {
        return cookieStore.get(uri);
    }

    @Override
    public void handleHeaderFields(KeyValuePair[] headerFields) {
        applyCookies(headerFields);
    }

    private static String joinCookies(final List<HttpCookie> cookies) {
        if (logger.isFineEnabled())
            logger.log(Level.FINE, stringTable[0], cookies);
        final StringBuilder buffer = new StringBuilder();
        // The separator goes between cookies, never before the first, so three cookies give three
        // formatted parts joined by two separators.
        for (final HttpCookie cookie : cookies) {
            if (buffer.length() > 0)
                buffer.append("");
            buffer.append(formatCookie(cookie));
        }
        if (logger.isFineEnabled())
            logger.log(Level.FINE, stringTable[1], buffer);
        return buffer.toString();
    }

    private static String formatCookie(final HttpCookie cookie) {
        // HttpCookie.toString yields the cookie in header form, without a leading Cookie: token.
        return cookie.toString();
    }

    private void applyCookies(final KeyValuePair[] headers) {
        if (logger.isFineEnabled())
            logger.log(Level.FINE, stringTable[0], Arrays.toString(headers));
        final List<HttpCookie> cookies = cookieStore.get(uri);
        // With no cookies, nothing is set and a cookie property from an earlier call stays as it
        // was.
        if (cookies.size() > 0)
            setRequestProperty(new KeyValuePair(stringTable[2], joinCookies(cookies)));
    }

    // the string table is stored XOR-obfuscated with a repeating five-value key
    private static String decode(final String encoded) {
        final int[] key = new int[] {53, 113, 64, 48, 10};
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    static {
        stringTable = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
        };
        logger = Logger.getLogger(CookieRequestPropertyStore.class);
    }

}
