package com.solvozo.base.shared.internal;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A value tree as the arguments of a request carry it: either a single value (any object, <code>null</code> included) or,
 * once keys are put into it, a map from keys to values. Values may be Anythings again.
 */
public class Anything implements Serializable {

    private static final long serialVersionUID = 1L;

    public static boolean skipChecks;

    private Object value;

    /**
     * Creates an Anything without a value; putting a key makes it a map.
     */
    public Anything() {
    }

    /**
     * Creates an Anything holding a value; an Anything given is not nested but its value taken over.
     * 
     * @param value the value
     */
    public Anything(Object value) {
        this.value = value instanceof Anything ? ((Anything) value).value : value;
    }

    /**
     * @return the value held, a map if keys have been put
     */
    public Object toObject() {
        return this.value;
    }

    /**
     * @return whether no value is held
     */
    public boolean isNull() {
        return this.value == null;
    }

    /**
     * @param key the key
     * @return whether this Anything is a map with the key
     */
    public boolean isDefined(String key) {
        return this.value instanceof Map && ((Map<?, ?>) this.value).containsKey(key);
    }

    /**
     * Puts a value under a key, making this Anything a map if it does not yet hold one.
     * 
     * @param key the key
     * @param object the value
     */
    @SuppressWarnings("unchecked")
    public void put(String key, Object object) {
        if (!(this.value instanceof Map)) {
            this.value = new LinkedHashMap<String, Object>();
        }
        ((Map<Object, Object>) this.value).put(key, object);
    }

    /**
     * @param key the key
     * @return the value stored under the key, <code>null</code> if the key is not defined
     */
    public Object getObject(String key) {
        return this.value instanceof Map ? ((Map<?, ?>) this.value).get(key) : null;
    }

    /**
     * @param key the key
     * @param defaultValue the value to return if the key is not defined
     * @return the value stored under the key or the default value
     */
    public Object getObject(String key, Object defaultValue) {
        return isDefined(key) ? getObject(key) : defaultValue;
    }

    /**
     * @param key the key
     * @return the value stored under the key as an Anything; an empty Anything if the key is not defined
     */
    public Anything get(String key) {
        final Object object = getObject(key);
        return object instanceof Anything ? (Anything) object : new Anything(object);
    }

    /**
     * @param key the key
     * @param defaultValue the value to return if the key holds no number
     * @return the number stored under the key as an int or the default value
     */
    public int get(String key, int defaultValue) {
        return get(key).asInt(defaultValue);
    }

    /**
     * @param key the key
     * @param defaultValue the value to return if the key holds no number
     * @return the number stored under the key as an int or the default value
     */
    public int getInt(String key, int defaultValue) {
        return get(key, defaultValue);
    }

    /**
     * @param key the key
     * @param defaultValue the value to return if the key holds no number
     * @return the number stored under the key as a double or the default value
     */
    public double get(String key, double defaultValue) {
        final Object object = get(key).value;
        return object instanceof Number ? ((Number) object).doubleValue() : defaultValue;
    }

    /**
     * @param key the key
     * @param defaultValue the value to return if the key holds no boolean
     * @return the boolean stored under the key or the default value
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return get(key).asBoolean(defaultValue);
    }

    /**
     * @param defaultValue the value to return if no boolean is held
     * @return the boolean held or the default value
     */
    public boolean asBoolean(boolean defaultValue) {
        return this.value instanceof Boolean ? ((Boolean) this.value).booleanValue() : defaultValue;
    }

    /**
     * @param defaultValue the value to return if no number is held
     * @return the number held as an int or the default value
     */
    public int asInt(int defaultValue) {
        return this.value instanceof Number ? ((Number) this.value).intValue() : defaultValue;
    }

    /**
     * @param defaultValue the value to return if no value is held
     * @return the value held as a string or the default value
     */
    public String asString(String defaultValue) {
        return this.value == null ? defaultValue : String.valueOf(this.value);
    }

    /**
     * Converts an int array, an array or a collection of numbers, or a single number, to an int array.
     * 
     * @param defaultValue the value taken for elements that are no numbers
     * @return the int array, empty if no value is held
     */
    public int[] asIntArray(int defaultValue) {
        if (this.value instanceof int[]) {
            return (int[]) this.value;
        }
        if (this.value == null) {
            return new int[0];
        }
        if (this.value instanceof Collection) {
            final Collection<?> collection = (Collection<?>) this.value;
            final int[] result = new int[collection.size()];
            int i = 0;
            for (final Iterator<?> it = collection.iterator(); it.hasNext(); i++) {
                result[i] = toInt(it.next(), defaultValue);
            }
            return result;
        }
        if (this.value.getClass().isArray()) {
            final int length = Array.getLength(this.value);
            final int[] result = new int[length];
            for (int i = 0; i < length; i++) {
                result[i] = toInt(Array.get(this.value, i), defaultValue);
            }
            return result;
        }
        return new int[] { toInt(this.value, defaultValue) };
    }

    /**
     * Converts an array or a collection of elements to an array of int arrays, each element as {@link #asIntArray(int)}
     * converts it.
     * 
     * @param defaultValue the value taken for elements that are no numbers
     * @return the array of int arrays, empty if no value is held
     */
    public int[][] asIntSquareArray(int defaultValue) {
        if (this.value instanceof int[][]) {
            return (int[][]) this.value;
        }
        if (this.value == null) {
            return new int[0][];
        }
        final Object[] elements;
        if (this.value instanceof Collection) {
            elements = ((Collection<?>) this.value).toArray();
        } else if (this.value.getClass().isArray()) {
            elements = new Object[Array.getLength(this.value)];
            for (int i = 0; i < elements.length; i++) {
                elements[i] = Array.get(this.value, i);
            }
        } else {
            elements = new Object[] { this.value };
        }
        final int[][] result = new int[elements.length][];
        for (int i = 0; i < elements.length; i++) {
            result[i] = new Anything(elements[i]).asIntArray(defaultValue);
        }
        return result;
    }

    private static int toInt(Object object, int defaultValue) {
        if (object instanceof Anything) {
            return ((Anything) object).asInt(defaultValue);
        }
        return object instanceof Number ? ((Number) object).intValue() : defaultValue;
    }

    /**
     * @param pretty whether to put each map entry and element on a line of its own, indented
     * @return a readable text of the value tree
     */
    public String print(boolean pretty) {
        final StringBuilder buffer = new StringBuilder();
        print(buffer, this.value, pretty, 0);
        return buffer.toString();
    }

    private static void print(StringBuilder buffer, Object object, boolean pretty, int level) {
        if (object instanceof Anything) {
            print(buffer, ((Anything) object).value, pretty, level);
        } else if (object instanceof Map) {
            buffer.append('{');
            printEntries(buffer, ((Map<?, ?>) object).entrySet().iterator(), pretty, level, true);
            buffer.append('}');
        } else if (object instanceof Collection) {
            buffer.append('[');
            printEntries(buffer, ((Collection<?>) object).iterator(), pretty, level, false);
            buffer.append(']');
        } else if (object != null && object.getClass().isArray()) {
            final int length = Array.getLength(object);
            final Object[] elements = new Object[length];
            for (int i = 0; i < length; i++) {
                elements[i] = Array.get(object, i);
            }
            buffer.append('[');
            printEntries(buffer, java.util.Arrays.asList(elements).iterator(), pretty, level, false);
            buffer.append(']');
        } else if (object instanceof String) {
            buffer.append('"').append(object).append('"');
        } else {
            buffer.append(object);
        }
    }

    private static void printEntries(StringBuilder buffer, Iterator<?> it, boolean pretty, int level, boolean entries) {
        if (!it.hasNext()) {
            return;
        }
        while (it.hasNext()) {
            final Object element = it.next();
            if (pretty) {
                newLine(buffer, level + 1);
            }
            if (entries) {
                final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) element;
                buffer.append(entry.getKey()).append(": ");
                print(buffer, entry.getValue(), pretty, level + 1);
            } else {
                print(buffer, element, pretty, level + 1);
            }
            if (it.hasNext()) {
                buffer.append(pretty ? "," : ", ");
            }
        }
        if (pretty) {
            newLine(buffer, level);
        }
    }

    private static void newLine(StringBuilder buffer, int level) {
        buffer.append('\n');
        for (int i = 0; i < level; i++) {
            buffer.append("  ");
        }
    }

    @Override
    public String toString() {
        return print(false);
    }

}
