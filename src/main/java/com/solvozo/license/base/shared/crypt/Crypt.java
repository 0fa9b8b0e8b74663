package com.solvozo.license.base.shared.crypt;

import com.solvozo.license.shared.Base64Codec;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Decrypts licence values that were encrypted with the private key matching the public key the code supplies.
 */
public final class Crypt {

    /** Base64 of the X.509 encoded public key: a hidden string, empty here. */
    private static final String PUBLIC_KEY = "";

    private Crypt() {
    }

    /**
     * @param encrypted Base64 of the encrypted value
     * @return the plain value
     * @throws GeneralSecurityException if there is no valid key or the value does not decrypt with it
     */
    public static String decrypt(final String encrypted) throws GeneralSecurityException {
        if (encrypted == null || encrypted.length() == 0) {
            throw new GeneralSecurityException(String.valueOf(encrypted));
        }
        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey());
        try {
            final byte[] plain = cipher.doFinal(decodeBase64(encrypted));
            return new String(plain, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    private static PublicKey publicKey() throws GeneralSecurityException {
        final byte[] key = decodeBase64(PUBLIC_KEY);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
    }

    private static byte[] decodeBase64(final String text) throws GeneralSecurityException {
        if (text.length() == 0) {
            throw new GeneralSecurityException(text);
        }
        try {
            return Base64Codec.decodeBytes(text.getBytes("US-ASCII"));
        } catch (RuntimeException e) {
            throw new GeneralSecurityException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }
}
