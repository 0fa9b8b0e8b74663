/*
 * Codes any Serializable in two stages: writeSerializable runs standard Java serialization into an
 * in-memory buffer and hands the bytes to the object stream as one byte array, and
 * readSerializable reads that array and deserializes it, looking classes up through the thread's
 * context class loader first. The instance methods only forward to these static helpers, which
 * RemoteExceptionCoder also calls.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

/**
 * Codes any serializable object by Java serialization; the serialized form goes as a byte array.
 */
public class SerializableCoder implements IStreamCoder<Serializable> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Serializable.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Serializable object) throws IOException {
        writeSerializable(out, object);
    }

    @Override
    public Serializable readObject(IObjectInputStream in) throws IOException {
        return readSerializable(in);
    }

    public static void writeSerializable(IObjectOutputStream out, Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A fresh ObjectOutputStream per call gives every array its own serialization header, so
        // no back-references link objects written by separate calls.
        ObjectOutputStream objectOut = new ObjectOutputStream(bytes);
        objectOut.writeObject(object);
        // Closing flushes the object stream's buffered output into the byte buffer before
        // toByteArray takes it.
        objectOut.close();
        out.writeObject(bytes.toByteArray());
    }

    public static Serializable readSerializable(IObjectInputStream in) throws IOException {
        byte[] bytes = (byte[]) in.readObject();
        ObjectInputStream objectIn = new ContextObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return (Serializable) objectIn.readObject();
        } catch (ClassNotFoundException e) {
            // The coder methods declare only IOException, so a class that cannot be found is
            // wrapped, keeping it as the cause.
            throw new IOException(e.getMessage(), e);
        } finally {
            objectIn.close();
        }
    }

    /**
     * Resolves classes with the thread's context class loader first, as the application's classes may not be visible
     * to the loader of this class.
     */
    private static final class ContextObjectInputStream extends ObjectInputStream {

        ContextObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass description) throws IOException, ClassNotFoundException {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader != null) {
                try {
                    // initialize false leaves static initialisation of the found class until it is
                    // first used.
                    return Class.forName(description.getName(), false, loader);
                } catch (ClassNotFoundException e) {
                    // fall back to the default resolution
                }
            }
            return super.resolveClass(description);
        }
    }

}
