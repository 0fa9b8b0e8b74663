package com.solvozo.testframework;

import com.solvozo.license.shared.SignatureVerifier;

import java.io.IOException;

/**
 * Stores a resource together with its signature.
 *
 */
public class SignedResource {


    private String name;                // the name of the resource
    private String signature;           // the signature of the resource
    private byte[] content;             // the content of the resource

    private static String failureMessage = decode("");

    /**
     * Decodes a string literal that was XOR-ed with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private SignedResource(String name, String signature, byte[] content) {
        this.name = name;
        this.signature = signature;
        this.content = content;
    }

    /**
     * Creates and verifies a SignedResource
     */
    public static SignedResource create(String name, String signature, byte[] content) throws IOException {
        SignedResource resource = new SignedResource(name, signature, content);
        if (!resource.verify()) {
            throw new IOException(failureMessage);
    }

        return resource;
    }

    /**
     * Returns the signature.
     * @return signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Returns the name.
     * @return name
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the content.
     * @return byte array containing the content of the resource
     */
    public byte[] getContent() {
        return content;
    }

    /**
     * Verifies the resource against its signature.
     * @return true if verification succeeded false otherwise
     */
    public boolean verify() throws IOException {
        return SignatureVerifier.verify(getSignature(), getContent());
    }




}
