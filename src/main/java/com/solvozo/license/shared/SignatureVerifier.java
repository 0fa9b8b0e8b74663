/*
 * Checks that a signature over license text was made by the private key matching a public key held
 * in the class's string table. The key is Base64-decoded from strings[3] as an X.509 encoded key,
 * built with a KeyFactory for algorithm strings[1], and used with a Signature for algorithm
 * strings[0]. Any failure is rethrown as an IOException whose message starts with strings[2].
 */
package com.solvozo.license.shared;

import java.io.IOException;
import java.io.Serializable;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String[] strings = new String[] { unmask(""), unmask(""), unmask(""), unmask("") };

    public static boolean verify(final String licenseData, final byte[] signatureBytes) throws IOException {
        try {
            byte[] keyBytes = strings[3].getBytes();
            keyBytes = Base64Codec.decodeBytes(keyBytes);
            final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            final KeyFactory keyFactory = KeyFactory.getInstance(strings[1]);
            final Signature signature = Signature.getInstance(strings[0]);
            signature.initVerify(keyFactory.generatePublic(keySpec));
            // getBytes uses the platform default charset, so the text must be encoded the same way
            // it was when signed.
            signature.update(licenseData.getBytes());
            // A signature that does not match returns false; only malformed input, keys or
            // algorithms reach the catch block.
            return signature.verify(signatureBytes);
        } catch (final Exception ex) {
            throw new IOException(strings[2] + ex.getMessage());
        }
    }

    // The string constants are stored masked and unmasked when the class is loaded.
    private static String unmask(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key cycles by position, so indexes 0 and 5 use 82 and index 3 uses 43.
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
