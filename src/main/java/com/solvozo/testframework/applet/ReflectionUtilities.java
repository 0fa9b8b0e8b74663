/*
 * Provides static reflection helpers for tests that call a declared method by name and parameter
 * types, or read a field's value. A static initializer builds a five-entry message table by XORing
 * each character with a key that repeats every five positions, and both helpers splice these
 * entries around the method or field name in their exception messages.
 */
package com.solvozo.testframework.applet;

import com.valnevo.common.ClassUtilities;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectionUtilities {

    /**
     * Entries 0 and 1 wrap a method name; entries 3, 2 and 4 wrap a field name and the target
     * object.
     */
    private static final String[] decodedStrings = new String[5];

    static {
        {
            char[] adata = "".toCharArray();
            for (int i = 0, l = adata.length; i < l; ++i) {
                // Position i uses keyAt(i), so the same key value comes back every five
                // characters.
                adata[i] ^= keyAt(i);
            }
            decodedStrings[0] = new String(adata).intern();
        }
        {
            char[] adata = "".toCharArray();
            for (int i = 0, l = adata.length; i < l; ++i) {
                adata[i] ^= keyAt(i);
            }
            decodedStrings[1] = new String(adata).intern();
        }
        {
            char[] adata = "".toCharArray();
            for (int i = 0, l = adata.length; i < l; ++i) {
                adata[i] ^= keyAt(i);
            }
            decodedStrings[2] = new String(adata).intern();
        }
        {
            char[] adata = "".toCharArray();
            for (int i = 0, l = adata.length; i < l; ++i) {
                adata[i] ^= keyAt(i);
            }
            decodedStrings[3] = new String(adata).intern();
        }
        {
            char[] adata = "".toCharArray();
            for (int i = 0, l = adata.length; i < l; ++i) {
                adata[i] ^= keyAt(i);
            }
            decodedStrings[4] = new String(adata).intern();
        }
    }

    // XOR key used to decode the message strings above
    private static char keyAt(int index) {
        // The key repeats with period five, so index 7 gives the same value as index 2.
        switch (index % 5) {
            case 0:
                return (char) 57;
            case 1:
                return (char) 62;
            case 2:
                return (char) 102;
            case 3:
                return (char) 110;
            default:
                return (char) 1;
        }
    }

    private ReflectionUtilities() {

    }

    public static void invokeMethod(Class clazz, String methodName, Class[] params, Object object, Object[] args) {
        try {
            // getDeclaredMethod finds only methods declared on clazz itself, not inherited ones,
            // and needs the exact parameter types.
            Method method = clazz.getDeclaredMethod(methodName, params);
            // Lets non-public methods be called as well.
            method.setAccessible(true);

            method.invoke(object, args);
        } catch (Exception e) {
            throw new RuntimeException(new StringBuilder(decodedStrings[0]).append(methodName).append(decodedStrings[1]).toString(), e);
        }
    }

    public static final Object getFieldValue(final Class clazz, final String fieldName, final Object object) {
        try {
            final Field field = ClassUtilities.getDeclaredField(clazz, fieldName);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(new StringBuilder(decodedStrings[3]).append(fieldName).append(decodedStrings[2]).append(object).append(decodedStrings[4]).toString());
        }
    }

}
