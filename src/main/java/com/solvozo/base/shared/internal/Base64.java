package com.solvozo.base.shared.internal;

/**
 * Base64 encoding of bytes.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * @param bytes the bytes to encode
     * @return the bytes in Base64 (RFC 4648) without line breaks
     */
    public static String encodeBytes(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

}
