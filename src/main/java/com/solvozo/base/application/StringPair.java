/*
 * Holds an immutable pair of strings for use as a key. `equals` compares both strings. `hashCode`
 * combines their hashes once and caches the result in a mutable field. The constructor's null
 * checks run only when assertions are enabled.
 */
package com.solvozo.base.application;

import java.io.Serializable;

class StringPair implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assertion messages, stored XOR-encoded and decoded when the class is loaded.
     */
    private static final String[] strings = { decode(""), decode("") };

    private final String first;
    private final String second;
    /**
     * Zero means not yet computed, so a pair whose computed hash is zero is recomputed on every
     * call.
     */
    private int hash;
    
    StringPair(final String first, final String second) {
        assert first != null : strings[0];
        assert second != null : strings[1];
        this.first = first;
        this.second = second;
    }

    private int computeHash() {
      int result = 17;
      // The result is 31*(31*17 + first.hashCode()) + second.hashCode(), so swapping first and
      // second usually changes the hash.
      result = 31 * result + this.first.hashCode();
      result = 31 * result + this.second.hashCode();
      return result;
    }

    /**
     * Computed lazily and cached.
     */
    @Override
    public int hashCode() {
        return (hash != 0) ? hash : (hash = computeHash());
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        else if (object instanceof StringPair) {
            final StringPair that = (StringPair) object;
            return (that.first.equals(this.first) && that.second.equals(this.second));
        }
        return false;
    }

    /**
     * XORs each character with a key that repeats every five characters.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Index 7 gives 7 % 5 = 2, so it uses key 26.
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical pooled instance of the decoded text.
        return new String(chars).intern();
    }
    
}
