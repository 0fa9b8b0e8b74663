/*
 * Adapts a Serializable class to the IStreamCoder contract by delegating reads and writes to
 * SerializableCoder's static helpers and checking the type of what is read back. The constructor
 * rejects a non-Serializable class at once, so a coder is never built for one.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.io.Serializable;

public class SerializationCoder<T extends Serializable> implements IStreamCoder<T> {

    private static final long serialVersionUID = 1L;

    private final Class<T> peerClass;

    public SerializationCoder(Class<T> peerClass) {
        this.peerClass = peerClass;
        // The generic bound is erased at run time, so a raw or unchecked Class argument could
        // still name a non-Serializable type; this check reports that when the coder is built
        // rather than at the first write.
        if (!Serializable.class.isAssignableFrom(peerClass)) {
            throw new IllegalArgumentException(new StringBuilder(strings[1]).append(peerClass).append(strings[0]).toString());
        }
    }

    @Override
    public String getPeerClassName() {
        return peerClass.getName();
    }

    @Override
    public T readObject(IObjectInputStream in) throws IOException {
        // Class.cast throws ClassCastException if the stream held an object of another type, and
        // passes null through unchanged.
        return peerClass.cast(SerializableCoder.readSerializable(in));
    }

    @Override
    public void writeObject(IObjectOutputStream out, T object) throws IOException {
        SerializableCoder.writeSerializable(out, object);
    }

    private static final String[] strings;
    static {
        String[] encoded = {"", ""};
        String[] result = new String[2];
        // Each entry is run through xorDecode once, during class initialization.
        for (int i = 0; i < encoded.length; i++) {
            result[i] = xorDecode(encoded[i].toCharArray());
        }
        strings = result;
    }

    // Decodes the XOR-obfuscated message texts.
    private static String xorDecode(char[] storage) {
        for (int i = 0; i < storage.length; i++) {
            int word;
            // The key is picked by i % 5, so it repeats every five characters; the array is
            // overwritten in place.
            switch (i % 5) {
            case 0:
                word = (115);
                break;
            case 1:
                word = (67);
                break;
            case 2:
                word = (61);
                break;
            case 3:
                word = (66);
                break;
            default:
                word = (107);
            }
            storage[i] = (char) (storage[i] ^ word);
        }
        return new String(storage).intern();
    }

}
