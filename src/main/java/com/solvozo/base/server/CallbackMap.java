/*
 * Stores callbacks under generated string keys, so a caller can hand out a key and later claim the
 * callback exactly once. putCallback numbers entries from a per-map counter, and getCallback
 * removes what it returns, so the map holds only callbacks not yet claimed.
 */
package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CallbackMap<T extends ICallback> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, T> callbacks;

    /**
     * Starts at 0 and only increments, so successive keys are "0", "1", "2" and so on.
     */
    private long keyCounter;

    private static final String[] strings = {decode(""), decode("")};

    // decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public CallbackMap() {
        this.callbacks = new HashMap<String, T>();
        this.keyCounter = 0;
    }

    public boolean existsCallback(String key) {
        return this.callbacks.containsKey(key);
    }

    private String nextKey() {
        // Post-increment: the current value becomes the key and the next call gets one higher.
        return String.valueOf(this.keyCounter++);
    }

    public String putCallback(T callback) {
        AssertUtilities.assertNotNull(callback, strings[1]);
        final String key = nextKey();
        this.callbacks.put(key, callback);
        return key;
    }

    public T getCallback(String key) {
        AssertUtilities.assertNotNull(key, strings[0]);
        // Removes as it returns, so a second call with the same key gives null and existsCallback
        // turns false.
        return this.callbacks.remove(key);
    }
}
