/*
 * Checks a signature over a string by building a public key from Base64-encoded X.509 bytes in a
 * static table and verifying with java.security.Signature. Table entries are unmasked once at
 * class initialization by a position-dependent XOR.
 */
package com.solvozo.license.shared;

import java.io.IOException;
import java.io.Serializable;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

public class LicenseVerifier implements Serializable {

    private static final long serialVersionUID = 1l;

    // Strings are stored XOR-masked and unmasked once at class load.
    private static final String[] strings = {
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString("")
    };

    /**
     * Reads the key text from strings[0], the key algorithm from strings[2] and the signature
     * algorithm from strings[3].
     */
    public static boolean verifySignature(String data, byte[] signature) throws IOException {
        try {
            final byte[] keyData = Base64Codec.decodeBytes(strings[0].getBytes());
            X509EncodedKeySpec spec = new X509EncodedKeySpec(keyData);
            KeyFactory fact = KeyFactory.getInstance(strings[2]);
            java.security.Signature sig = java.security.Signature.getInstance(strings[3]);
            sig.initVerify(fact.generatePublic(spec));
            // getBytes() uses the platform default charset, so the signing side must encode data
            // the same way.
            sig.update(data.getBytes());
            return sig.verify(signature);
        } catch (Exception e) {
            // Any exception becomes an IOException prefixed with strings[1], but a plain signature
            // mismatch returns false.
            throw new IOException(strings[1] + e.getMessage());
        }
    }

    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final char c = chars[i];
            // The XOR value repeats every five chars, so index 6 (6 % 5 = 1) uses 42. XOR undoes
            // itself, so applying this twice restores the input.
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (c ^ 47);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 42);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 31);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 123);
                    break;
                default:
                    chars[i] = (char) (c ^ 108);
                    break;
            }
        }
        return new String(chars).intern();
    }
}
