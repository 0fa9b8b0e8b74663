/*
 * Reads primitive values straight from the wrapped data stream and decodes objects from a tag byte
 * followed by a payload that depends on the tag. Primitive arrays carry an int length and their
 * elements. Object arrays carry a component class name, a length and each element as a nested
 * readObject. Peer encodings carry a class name whose coder from the registry reads the remaining
 * bytes through this same stream, so coders can nest further objects. Reading must follow the
 * writer's order exactly, since nothing in the stream marks where one value ends.
 */
package com.solvozo.base.shared.internal;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.IDataInputStream;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.lang.reflect.Array;

/**
 * Reads what {@link UlcObjectOutputStream} writes: objects are read by the coder that the {@link CoderRegistry} holds for
 * the peer class name written before them.
 */
public final class UlcObjectInputStream implements IObjectInputStream {

    /**
     * Each object starts with one of these tag bytes; any other value makes readObject throw an
     * IOException.
     */
    private static final byte TAG_NULL = 0;
    private static final byte TAG_CLASS = 1;
    private static final byte TAG_ARRAY_BOOLEAN = 2;
    private static final byte TAG_ARRAY_BYTE = 3;
    private static final byte TAG_ARRAY_CHAR = 4;
    private static final byte TAG_ARRAY_SHORT = 5;
    private static final byte TAG_ARRAY_INT = 6;
    private static final byte TAG_ARRAY_LONG = 7;
    private static final byte TAG_ARRAY_FLOAT = 8;
    private static final byte TAG_ARRAY_DOUBLE = 9;
    private static final byte TAG_ARRAY_OBJECT = 12;
    private static final byte TAG_PEER_ENCODING = 13;
    private static final byte TAG_STRING = 14;

    /** Array class names give a primitive component type by its one-letter descriptor. */
    private static final String PRIMITIVE_DESCRIPTORS = "ZBCSIJFDV";
    /**
     * Index-aligned with PRIMITIVE_DESCRIPTORS: for the name "/I", indexOf('I') is 4, which picks
     * Integer.TYPE.
     */
    private static final Class<?>[] PRIMITIVE_TYPES = { Boolean.TYPE, Byte.TYPE, Character.TYPE, Short.TYPE, Integer.TYPE,
            Long.TYPE, Float.TYPE, Double.TYPE, Void.TYPE };

    private final IDataInputStream delegatee;
    private final CoderRegistry coderRegistry;

    /**
     * Both arguments must be non-null; the registry supplies the coders for peer-encoded objects.
     */
    public UlcObjectInputStream(final IDataInputStream delegatee, final CoderRegistry coderRegistry) {
        AssertUtilities.assertNotNull(delegatee, "delegatee");
        AssertUtilities.assertNotNull(coderRegistry, "coderRegistry");
        this.delegatee = delegatee;
        this.coderRegistry = coderRegistry;
    }

    public IDataInputStream getDelegatee() {
        return delegatee;
    }

    public CoderRegistry getCoderRegistry() {
        return coderRegistry;
    }

    @Override
    public boolean readBoolean() throws IOException {
        return delegatee.readBoolean();
    }

    @Override
    public byte readByte() throws IOException {
        return delegatee.readByte();
    }

    @Override
    public char readChar() throws IOException {
        return delegatee.readChar();
    }

    @Override
    public short readShort() throws IOException {
        return delegatee.readShort();
    }

    @Override
    public int readInt() throws IOException {
        return delegatee.readInt();
    }

    @Override
    public long readLong() throws IOException {
        return delegatee.readLong();
    }

    @Override
    public float readFloat() throws IOException {
        return delegatee.readFloat();
    }

    @Override
    public double readDouble() throws IOException {
        return delegatee.readDouble();
    }

    @Override
    public String readUTF() throws IOException {
        return delegatee.readUTF();
    }

    @Override
    public Object readObject() throws IOException {
        final byte tag = delegatee.readByte();
        switch (tag) {
        case TAG_NULL:
            return null;
        case TAG_STRING:
            return readUTF();
        case TAG_CLASS:
            // A class value must resolve to a local class. Unlike array component types it has no
            // fallback, so an unknown name fails with an IOException.
            return decodeClass(readUTF(), false);
        case TAG_ARRAY_BOOLEAN: {
            // The length is read first and checked by readLength, then exactly that many elements
            // follow; the other primitive array cases follow the same pattern.
            final boolean[] array = new boolean[readLength()];
            for (int i = 0; i < array.length; i++) {
                array[i] = readBoolean();
            }
            return array;
        }
        case TAG_ARRAY_BYTE: {
            final byte[] array = new byte[readLength()];
            for (int i = 0; i < array.length; i++) {
                array[i] = readByte();
            }
            return array;
        }
        case TAG_ARRAY_CHAR: {
            final char[] array = new char[readLength()];
            for (int i = 0; i < array.length; i++) {
                array[i] = readChar();
            }
            return array;
        }
        case TAG_ARRAY_SHORT: {
            final short[] array = new short[readLength()];
            for (int i = 0; i < array.length; i++) {
                array[i] = readShort();
            }
            return array;
        }
        case TAG_ARRAY_INT: {
            final int[] array = new int[readLength()];
            for (int i = 0; i < array.length; i++) {
                array[i] = readInt();
            }
            return array;
        }
        case TAG_ARRAY_LONG: {
            final long[] array = new long[readLength()];
            for (int i = 0; i < array.length; i++) {
                array[i] = readLong();
            }
            return array;
        }
        case TAG_ARRAY_FLOAT: {
            final float[] array = new float[readLength()];
            for (int i = 0; i < array.length; i++) {
                array[i] = readFloat();
            }
            return array;
        }
        case TAG_ARRAY_DOUBLE: {
            final double[] array = new double[readLength()];
            for (int i = 0; i < array.length; i++) {
                array[i] = readDouble();
            }
            return array;
        }
        case TAG_ARRAY_OBJECT: {
            // An unknown component class gives an Object array, so the elements still decode. An
            // element that does not fit a known component type, such as a String into an Integer
            // array, becomes an IOException naming the element.
            final Class<?> componentType = decodeClass(readUTF(), true);
            final int length = readLength();
            final Object array = Array.newInstance(componentType, length);
            for (int i = 0; i < length; i++) {
                // Elements are full tagged objects, so an element may itself be null, an array or
                // a peer-encoded object.
                final Object element = readObject();
                try {
                    Array.set(array, i, element);
                } catch (IllegalArgumentException e) {
                    throw new IOException("Element " + element + " does not fit into an array of " + componentType.getName(), e);
                }
            }
            return array;
        }
        case TAG_PEER_ENCODING: {
            final String peerClassName = readUTF();
            // The coder reads the peer's fields from this stream after the class name. With no
            // coder registered the rest of the stream cannot be interpreted, so reading stops with
            // an IOException.
            final IStreamCoder<?> coder = coderRegistry.getCoder(peerClassName);
            if (coder == null) {
                throw new IOException("No coder registered for " + peerClassName);
            }
            return coder.readObject(this);
        }
        default:
            throw new IOException("Unknown tag " + tag);
        }
    }

    @Override
    public void close() throws IOException {
        delegatee.close();
    }

    /**
     * Rejects a negative length with an IOException before any array is allocated; new or
     * Array.newInstance would otherwise throw NegativeArraySizeException.
     */
    private int readLength() throws IOException {
        final int length = readInt();
        if (length < 0) {
            throw new IOException("Invalid array length " + length);
        }
        return length;
    }

    /**
     * Resolves a class name as the writer encodes it. A name that no local class has is, as an array component type,
     * read as <code>Object</code>: the elements are still decoded by their coders.
     */
    private Class<?> decodeClass(final String name, final boolean lenient) throws IOException {
        // A two-character name starting with '/' names a primitive type by descriptor, for example
        // "/D" gives double. A slash name with an unknown letter falls through to the class
        // lookup.
        if (name.length() == 2 && name.charAt(0) == '/') {
            final int index = PRIMITIVE_DESCRIPTORS.indexOf(name.charAt(1));
            if (index >= 0) {
                return PRIMITIVE_TYPES[index];
            }
        }
        try {
            return ClassUtilities.forName(name);
        } catch (IllegalArgumentException e) {
            if (lenient) {
                return Object.class;
            }
            throw new IOException("Unknown class " + name, e);
        }
    }

}
