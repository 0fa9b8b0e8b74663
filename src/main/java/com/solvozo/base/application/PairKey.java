/*
 * Holds two non-null strings as a serializable composite key that is equal to another when both
 * strings match. Its hash combines the two strings and is cached on first use, and both hashCode
 * and equals check the static ULCProxy.disabled flag first.
 */
package com.solvozo.base.application;

import java.io.Serializable;

class PairKey implements Serializable {
   private static final long serialVersionUID = 1L;
   
   /**
    * Built once when the class is initialized; entries 0 and 1 are the constructor's assertion
    * messages.
    */
   private static final String[] strings = decodeStrings();

   private final String first;
   private final String second;

   private int cachedHash;
   
   PairKey(String first, String second) {
      // These asserts run only when assertions are enabled, so otherwise a null is stored and
      // first fails in computeHash.
      assert first != null : strings[0];
      assert second != null : strings[1];
      this.first = first;
      this.second = second;
   }

   private static String[] decodeStrings() {
      String[] encoded = { "", "" };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         decoded[index] = decode(encoded[index]);
      }
      return decoded;
   }

   // XORs each character with a key that repeats every five characters
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 2;
               break;
            case 1:
               key = 37;
               break;
            case 2:
               key = 84;
               break;
            case 3:
               key = 106;
               break;
            default:
               key = 34;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
   
   private int computeHash() {
      // For first "a" (97) and second "b" (98): 31*(31*17+97)+98 = 19442.
      int h = 17;
      h = 31*h + first.hashCode();
      h = 31*h + second.hashCode();
      return h;
   }
   
   @Override
   public int hashCode() {
      // Zero means "not yet computed", so a key whose real hash is zero recomputes on every call.
      // While the flag is set, the cached value, possibly zero, is returned as is.
      if (!ULCProxy.disabled && cachedHash == 0) {
         cachedHash = computeHash();
      }
      return cachedHash;
   }
   
   @Override
   public boolean equals(Object obj) {
      if (!ULCProxy.disabled && obj == this) {
         return true;
      }
      // With the flag set, both shortcuts are skipped and the cast below runs directly.
      if (!ULCProxy.disabled && !(obj instanceof PairKey)) {
         return false;
      }
      PairKey other = (PairKey) obj;
      return other.first.equals(first) && other.second.equals(second);
   }
}
