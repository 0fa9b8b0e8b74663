/*
 * Pairs a key with a value, either of which may be null, as an immutable value that is compared
 * and hashed by both fields.
 */
package com.valnevo.common;

import java.io.Serializable;

/**
 * An immutable pair of a key and its value, e.g. a request property or a header field.
 */
public final class KeyValuePair implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One shared zero-length instance for callers that need an empty pair array, since an empty
     * array has nothing to change.
     */
    public static final KeyValuePair[] KEY_VALUE_PAIR_EMPTY_ARRAY = new KeyValuePair[0];

    private final String key;
    private final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof KeyValuePair)) {
            return false;
        }
        final KeyValuePair other = (KeyValuePair) o;
        return ObjectUtilities.equals(key, other.key) && ObjectUtilities.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        // Hashes the key and then the value from seed 23, and a null field adds 0.
        return HashCodeUtilities.hash(HashCodeUtilities.hash(23, key), value);
    }

    @Override
    public String toString() {
        // Null fields print literally, so a key "a" with a null value shows as "a=null".
        return key + "=" + value;
    }
}
