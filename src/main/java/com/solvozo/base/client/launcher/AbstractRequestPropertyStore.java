/*
 * Keeps a map of request properties keyed by each pair's key, where a later pair with the same key
 * replaces an earlier one, and leaves subclasses to decide what to do with response headers. The
 * constructors and setRequestProperty fill the map, removeRequestProperty shrinks it, and the
 * getters read it. handleConnection reads every header field of an opened URLConnection, in index
 * order, into KeyValuePairs and passes them to the abstract handleHeaderFields.
 */
package com.solvozo.base.client.launcher;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.KeyValuePair;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractRequestPropertyStore {

    private static final Logger logger;
    private static final String[] stringTable;
    
    /**
     * A HashMap, so getRequestProperties returns pairs in no particular order rather than the
     * order they were added.
     */
    private final Map<String, KeyValuePair> requestProperties;

    public AbstractRequestPropertyStore() {
        this(KeyValuePair.KEY_VALUE_PAIR_EMPTY_ARRAY);
    }

    public AbstractRequestPropertyStore(final KeyValuePair[] pairs) {
        AssertUtilities.assertNotNull(pairs, stringTable[5]);
        if (logger.isFineEnabled())
            logger.log(Level.FINE, stringTable[1], Arrays.toString(pairs));
        this.requestProperties = new HashMap<String, KeyValuePair>();
        // If two pairs share a key, the later one in the array wins; a null array is rejected by
        // the assert above.
        for (final KeyValuePair pair : pairs) {
            this.requestProperties.put(pair.getKey(), pair);
        }
    }

    public void setRequestProperty(final KeyValuePair property) {
        AssertUtilities.assertNotNull(property, stringTable[6]);
        if (logger.isFineEnabled())
            logger.log(Level.FINE, stringTable[1], property);
        requestProperties.put(property.getKey(), property);
    }

    public KeyValuePair removeRequestProperty(final String key) {
        AssertUtilities.assertNotNull(key, stringTable[0]);
        if (logger.isFineEnabled())
            logger.log(Level.FINE, stringTable[1], key);
        // Returns the removed pair, or null when no pair had that key.
        return requestProperties.remove(key);
    }

    public KeyValuePair[] getRequestProperties() {
        // An empty map gives back the shared empty array itself; otherwise a new array is built,
        // so writing into it leaves the map unchanged.
        return requestProperties.values().toArray(KeyValuePair.KEY_VALUE_PAIR_EMPTY_ARRAY);
    }

    public KeyValuePair getRequestProperty(final String key) {
        // Null when the key is absent.
        return requestProperties.get(key);
    }

    public void handleConnection(final URLConnection connection) {
        handleHeaderFields(readHeaders(connection));
    }

    public abstract void handleHeaderFields(KeyValuePair[] headerFields);

    private static KeyValuePair[] readHeaders(final URLConnection connection) {
        if (logger.isFineEnabled())
            logger.log(Level.FINE, stringTable[1], connection);
        final List<KeyValuePair> headers = new ArrayList<KeyValuePair>();
        // The loop ends at the first index where both key and value are null; the || matters
        // because HTTP connections report index 0 with a null key and the status line as value,
        // which is also added as a pair.
        for (int i = 0; connection.getHeaderFieldKey(i) != null || connection.getHeaderField(i) != null; i++) {
            if (logger.isFinestEnabled())
                logger.log(Level.FINEST, stringTable[2] + connection.getHeaderFieldKey(i) + stringTable[3] + connection.getHeaderField(i));
            headers.add(new KeyValuePair(connection.getHeaderFieldKey(i), connection.getHeaderField(i)));
        }
        if (logger.isFineEnabled())
            logger.log(Level.FINE, stringTable[4], headers);
        return headers.toArray(KeyValuePair.KEY_VALUE_PAIR_EMPTY_ARRAY);
    }

    // the string table is stored XOR-obfuscated with a repeating five-value key
    private static String decode(final String encoded) {
        final int[] key = new int[] {104, 17, 40, 24, 31};
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    static {
        // Filled once during class initialization, before any constructor or method can read it.
        stringTable = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
        };
        logger = Logger.getLogger(AbstractRequestPropertyStore.class);
    }
}
