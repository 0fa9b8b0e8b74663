package com.solvozo.base.shared.internal;

import com.valnevo.common.AssertUtilities;
import com.valnevo.javaparser.Hide;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.IDataOutputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

@Hide
public final class UlcObjectOutputStream implements IObjectOutputStream {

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

    private final IDataOutputStream delegatee;
    private final CoderRegistry coderRegistry;
    
    public UlcObjectOutputStream(final IDataOutputStream delegatee, final CoderRegistry coderRegistry) {
        super();
        AssertUtilities.assertNotNull(delegatee, decode("\u0004\u0001iB\"KT\u00122]=_\u0002L%"));
        AssertUtilities.assertNotNull(coderRegistry, decode("\t;\u001a.ZK\u0017;\u0002c4]\u001b\u0011m1_\u001a\u001ez2\\\u0014\n98P\'KL\u0014\u0018"));
        this.delegatee = delegatee;
        this.coderRegistry = coderRegistry;
    }
    
    public IDataOutputStream getDelegatee() {
        return delegatee;
    }
    
    public CoderRegistry getCoderRegistry() {
        return coderRegistry;
    }

    public void write(final int b) throws IOException {
        delegatee.writeByte((byte)b);
    }

    @Override
    public void writeBoolean(final boolean value) throws IOException {
        delegatee.writeBoolean(value);
    }

    @Override
    public void writeByte(final byte value) throws IOException {
        delegatee.writeByte(value);
    }

    @Override
    public void writeChar(final char value) throws IOException {
        delegatee.writeChar(value);
    }

    @Override
    public void writeShort(final short value) throws IOException {
        delegatee.writeShort(value);
    }

    @Override
    public void writeInt(final int value) throws IOException {
        delegatee.writeInt(value);
    }

    @Override
    public void writeLong(final long value) throws IOException {
        delegatee.writeLong(value);
    }

    @Override
    public void writeFloat(final float value) throws IOException {
        delegatee.writeFloat(value);
    }

    @Override
    public void writeDouble(final double value) throws IOException {
        delegatee.writeDouble(value);
    }

    @Override
    public void writeUTF(final String str) throws IOException {
        delegatee.writeUTF(str);
    }

    @Override
    public void writeObject(final Object value) throws IOException {
        if (value == null) {
            writeTag(TAG_NULL);
            return;
        }
        if (value instanceof String) {
            writeTag(TAG_STRING);
            writeUTF((String)value);
            return;
        }
        if (value instanceof Class) {
            writeTag(TAG_CLASS);
            writeUTF(encodeClassName((Class<?>)value));
            return;
        }
        final Class<?> clazz = value.getClass();
        if (clazz.isArray()) {
            if (value instanceof boolean[]) {
                writeTag(TAG_ARRAY_BOOLEAN);
                final boolean[] array = (boolean[])value;
                final int length = array.length;
                writeInt(length);
                for (int i = 0; i < length; i++) {
                    writeBoolean(array[i]);
                }
                return;
            }
            if (value instanceof byte[]) {
                writeTag(TAG_ARRAY_BYTE);
                final byte[] array = (byte[])value;
                final int length = array.length;
                writeInt(length);
                for (int i = 0; i < length; i++) {
                    writeByte(array[i]);
                }
                return;
            }
            if (value instanceof char[]) {
                writeTag(TAG_ARRAY_CHAR);
                final char[] array = (char[])value;
                final int length = array.length;
                writeInt(length);
                for (int i = 0; i < length; i++) {
                    writeChar(array[i]);
                }
                return;
            }
            if (value instanceof short[]) {
                writeTag(TAG_ARRAY_SHORT);
                final short[] array = (short[])value;
                final int length = array.length;
                writeInt(length);
                for (int i = 0; i < length; i++) {
                    writeShort(array[i]);
                }
                return;
            }
            if (value instanceof int[]) {
                writeTag(TAG_ARRAY_INT);
                final int[] array = (int[])value;
                final int length = array.length;
                writeInt(length);
                for (int i = 0; i < length; i++) {
                    writeInt(array[i]);
                }
                return;
            }
            if (value instanceof long[]) {
                writeTag(TAG_ARRAY_LONG);
                final long[] array = (long[])value;
                final int length = array.length;
                writeInt(length);
                for (int i = 0; i < length; i++) {
                    writeLong(array[i]);
                }
                return;
            }
            if (value instanceof float[]) {
                writeTag(TAG_ARRAY_FLOAT);
                final float[] array = (float[])value;
                final int length = array.length;
                writeInt(length);
                for (int i = 0; i < length; i++) {
                    writeFloat(array[i]);
                }
                return;
            }
            if (value instanceof double[]) {
                writeTag(TAG_ARRAY_DOUBLE);
                final double[] array = (double[])value;
                final int length = array.length;
                writeInt(length);
                for (int i = 0; i < length; i++) {
                    writeDouble(array[i]);
                }
                return;
            }
            writeTag(TAG_ARRAY_OBJECT);
            writeUTF(encodeClassName(value.getClass().getComponentType()));
            final Object[] array = (Object[])value;
            final int length = array.length;
            writeInt(length);
            for (int i = 0; i < length; ++i) {
                writeObject(array[i]);
            }
            return;
        }
        else {
            final IStreamCoder coder = getCoderFor(clazz);
            writeTag(TAG_PEER_ENCODING);
            writeUTF(coder.getPeerClassName());
            coder.writeObject(this, value);
        }
    }

    @Override
    public void flush() throws IOException {
        delegatee.flush();
    }

    @Override
    public void close() throws IOException {
        delegatee.close();
    }

    private IStreamCoder getCoderFor(final Class<?> clazz) {
        assert clazz != null : "";
        final IStreamCoder coder = coderRegistry.getCoder(clazz);
        if (coder == null) {
            throw new IllegalArgumentException(String.format(decode("\u0004%QsB\"XWl\\\u0001\u00149\"\\\u0017ULu<\u001fVKQsB"), new Object[] { clazz.getName() }));
        }
        return coder;
    }

    private String encodeClassName(final Class<?> clazz) {
        if (clazz.isPrimitive()) {
            if (clazz.equals(Boolean.TYPE)) {
                return decode("\u0000p8K");
            }
            if (clazz.equals(Byte.TYPE)) {
                return decode("t/Y");
            }
            if (clazz.equals(Character.TYPE)) {
                return decode("\u0002'I");
            }
            if (clazz.equals(Short.TYPE)) {
                return decode("\u0003\u001ed");
            }
            if (clazz.equals(Integer.TYPE)) {
                return decode("\u00019*c");
            }
            if (clazz.equals(Long.TYPE)) {
                return decode("\u00061\u001fV");
            }
            if (clazz.equals(Float.TYPE)) {
                return decode("\u0007'\u0015D\u0007");
            }
            if (clazz.equals(Double.TYPE)) {
                return decode("\u001f\"x\u0005I\u0014");
            }
            if (clazz.equals(Void.TYPE)) {
                return decode("\u0006'\u0015]\u0019D");
            }
            throw new InternalError(decode("\u000e\u007fB\"_K\tu6]W\u00070%mB -_\u001f\u0017l3NX\u0017M*]Q\u001a") + clazz);
        }
        else {
            if (clazz.equals(String.class) || clazz.equals(Object.class)) {
                return clazz.getName();
            }
            if (clazz.equals(Class.class)) {
                return clazz.getName();
            }
            if (clazz.isArray()) {
                final String componentName = encodeClassName(clazz.getComponentType());
                final StringBuilder buffy = new StringBuilder(componentName.length() + 3);
                buffy.append('[');
                switch (componentName.charAt(0)) {
                case '/': {
                    buffy.append(componentName.charAt(1));
                    break;
                }
                case '[': {
                    buffy.append(componentName);
                    break;
                }
                default: {
                    buffy.append('L').append(componentName).append(';');
                    break;
                }
                }
                return buffy.toString();
            }
            return getCoderFor(clazz).getPeerClassName();
        }
    }
    
    private void writeTag(final byte tag) throws IOException {
        delegatee.writeByte(tag);
    }

    /**
     * Reverses the XOR obfuscation applied to the string constants of this class.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 124;
                break;
            case 1:
                key = 108;
                break;
            case 2:
                key = 33;
                break;
            case 3:
                key = 78;
                break;
            default:
                key = 19;
                break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
}
