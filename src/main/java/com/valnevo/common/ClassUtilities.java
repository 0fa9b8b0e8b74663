package com.valnevo.common;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Convenience methods for loading and instantiating classes. Failures to find or instantiate a class are thrown as
 * {@link IllegalArgumentException}.
 */
public final class ClassUtilities {

    private static final Map<String, Class<?>> PRIMITIVE_TYPES = new HashMap<String, Class<?>>();
    private static final Map<Class<?>, Class<?>> WRAPPER_TYPES = new HashMap<Class<?>, Class<?>>();

    static {
        final Class<?>[][] pairs = {{boolean.class, Boolean.class}, {byte.class, Byte.class}, {char.class, Character.class},
                {short.class, Short.class}, {int.class, Integer.class}, {long.class, Long.class}, {float.class, Float.class},
                {double.class, Double.class}, {void.class, Void.class}};
        for (Class<?>[] pair : pairs) {
            PRIMITIVE_TYPES.put(pair[0].getName(), pair[0]);
            WRAPPER_TYPES.put(pair[0], pair[1]);
        }
    }

    private ClassUtilities() {
    }

    /**
     * @return the context class loader of the current thread, or the loader of this class if there is none
     */
    public static ClassLoader getDefaultClassLoader() {
        ClassLoader loader = null;
        try {
            loader = Thread.currentThread().getContextClassLoader();
        } catch (SecurityException e) {
            // fall back below
        }
        return loader != null ? loader : ClassUtilities.class.getClassLoader();
    }

    /**
     * Loads the class through the {@link #getDefaultClassLoader() default class loader}, then through the loader of
     * this class.
     *
     * @throws IllegalArgumentException if the class cannot be loaded
     */
    @SuppressWarnings("rawtypes")
    public static Class forName(String className) {
        try {
            return forName(className, getDefaultClassLoader());
        } catch (IllegalArgumentException e) {
            if (getDefaultClassLoader() == ClassUtilities.class.getClassLoader()) {
                throw e;
            }
            return forName(className, ClassUtilities.class.getClassLoader());
        }
    }

    /**
     * @throws IllegalArgumentException if the class cannot be loaded
     */
    @SuppressWarnings("rawtypes")
    public static Class forName(String className, ClassLoader classLoader) {
        if (className == null) {
            throw new IllegalArgumentException("Unspecified class name.");
        }
        final Class<?> primitiveType = PRIMITIVE_TYPES.get(className);
        if (primitiveType != null) {
            return primitiveType;
        }
        try {
            return Class.forName(className, true, classLoader);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Class '" + className + "' not found.", e);
        } catch (LinkageError e) {
            throw new IllegalArgumentException("Class '" + className + "' cannot be loaded.", e);
        }
    }

    /**
     * Loads the class and creates an instance of it with its public no-arg constructor.
     *
     * @throws IllegalArgumentException if the class cannot be loaded, is no <code>expectedType</code> or cannot be
     *             instantiated
     */
    public static <T> T createInstance(String className, Class<T> expectedType) {
        AssertUtilities.assertNotNull(expectedType, "expectedType");
        final Class<?> clazz = forName(className);
        if (!expectedType.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("Class '" + className + "' is no " + expectedType.getName() + ".");
        }
        return expectedType.cast(createInstance(clazz));
    }

    /**
     * Creates an instance with the public no-arg constructor.
     */
    public static <T> T createInstance(Class<T> clazz) {
        AssertUtilities.assertNotNull(clazz, "clazz");
        try {
            return invokeConstructor(clazz.getConstructor());
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class '" + clazz.getName() + "' has no public no-arg constructor.", e);
        }
    }

    /**
     * Creates an instance with the public constructor that takes the given arguments.
     */
    public static <T> T createInstance(Class<T> clazz, Object... args) {
        AssertUtilities.assertNotNull(clazz, "clazz");
        return invokeConstructor(findConstructor(clazz, clazz.getConstructors(), args), args);
    }

    /**
     * Creates an instance with the constructor, of any visibility, that takes the given arguments.
     */
    public static <T> T createAccessibleInstance(Class<T> clazz, Object... args) {
        AssertUtilities.assertNotNull(clazz, "clazz");
        return invokeConstructor(findConstructor(clazz, clazz.getDeclaredConstructors(), args), args);
    }

    /**
     * Invokes the constructor, of any visibility. An unchecked exception of the constructor is rethrown as it is, a
     * checked one in a {@link CheckedExceptionTunnel}.
     *
     * @throws IllegalArgumentException if the class cannot be instantiated
     */
    public static <T> T invokeConstructor(Constructor<T> constructor, Object... args) {
        AssertUtilities.assertNotNull(constructor, "constructor");
        final String className = constructor.getDeclaringClass().getName();
        if (Modifier.isAbstract(constructor.getDeclaringClass().getModifiers())) {
            throw new IllegalArgumentException("Class '" + className + "' is abstract.");
        }
        try {
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("Class '" + className + "' cannot be instantiated.", e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Constructor of '" + className + "' is not accessible.", e);
        } catch (SecurityException e) {
            throw new IllegalArgumentException("Constructor of '" + className + "' is not accessible.", e);
        } catch (InvocationTargetException e) {
            final Throwable target = e.getTargetException();
            if (target instanceof Error) {
                throw (Error) target;
            }
            throw CheckedExceptionTunnel.wrapIfNecessary((Exception) target);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Constructor<T> findConstructor(Class<T> clazz, Constructor<?>[] constructors, Object[] args) {
        final Object[] arguments = args == null ? ArrayUtilities.OBJECT_EMPTY_ARRAY : args;
        for (Constructor<?> constructor : constructors) {
            final Class<?>[] parameterTypes = constructor.getParameterTypes();
            if (parameterTypes.length != arguments.length) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < parameterTypes.length && matches; i++) {
                if (arguments[i] == null) {
                    matches = !parameterTypes[i].isPrimitive();
                } else {
                    matches = toWrapperType(parameterTypes[i]).isInstance(arguments[i]);
                }
            }
            if (matches) {
                return (Constructor<T>) constructor;
            }
        }
        throw new IllegalArgumentException("Class '" + clazz.getName() + "' has no constructor for " + arguments.length
                + " given arguments.");
    }

    /**
     * @return the wrapper type of a primitive type, any other type itself
     */
    public static Class<?> toWrapperType(Class<?> type) {
        final Class<?> wrapperType = WRAPPER_TYPES.get(type);
        return wrapperType != null ? wrapperType : type;
    }

    /**
     * @return the class name without its package, inner classes separated by '.'
     */
    public static String getShortClassName(Class<?> clazz) {
        if (clazz == null) {
            return "";
        }
        if (clazz.isArray()) {
            return getShortClassName(clazz.getComponentType()) + "[]";
        }
        final String name = clazz.getName();
        return name.substring(name.lastIndexOf('.') + 1).replace('$', '.');
    }

    /**
     * @return the class and its superclasses, most specific first, followed by all interfaces they implement
     */
    public static List<Class<?>> getAllClassesAndInterfaces(Class<?> clazz) {
        AssertUtilities.assertNotNull(clazz, "clazz");
        final List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            classes.add(c);
        }
        final Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
        for (Class<?> c : classes) {
            addInterfaces(c, interfaces);
        }
        classes.addAll(interfaces);
        return classes;
    }

    private static void addInterfaces(Class<?> clazz, Set<Class<?>> interfaces) {
        final Class<?>[] direct = clazz.getInterfaces();
        final List<Class<?>> added = new ArrayList<Class<?>>();
        for (Class<?> i : direct) {
            if (interfaces.add(i)) {
                added.add(i);
            }
        }
        for (Class<?> i : added) {
            addInterfaces(i, interfaces);
        }
    }

    /**
     * Looks for the field, of any visibility, in the class and its superclasses and makes it accessible.
     *
     * @throws IllegalArgumentException if there is no such field
     */
    public static Field getDeclaredField(Class<?> clazz, String fieldName) {
        AssertUtilities.assertNotNull(clazz, "clazz");
        AssertUtilities.assertNotNull(fieldName, "fieldName");
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                final Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Class '" + clazz.getName() + "' has no field '" + fieldName + "'.");
    }

    /**
     * @return whether a method of the named class is on the current thread's stack
     */
    public static boolean containsClassNameOnStack(String className) {
        if (className == null) {
            return false;
        }
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (className.equals(element.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the resource relative to the class, or else absolute through the default class loader.
     *
     * @return the stream, or <code>null</code> if there is no such resource
     */
    public static InputStream getResourceAsStream(String resourceName, Class<?> clazz) {
        if (StringUtilities.isEmpty(resourceName)) {
            return null;
        }
        InputStream in = clazz != null ? clazz.getResourceAsStream(resourceName) : null;
        if (in == null) {
            final String absoluteName = resourceName.startsWith("/") ? resourceName.substring(1) : resourceName;
            in = getDefaultClassLoader().getResourceAsStream(absoluteName);
        }
        return in;
    }

    /**
     * @return the resources of that name the class loader finds, together with those the loader of the class finds
     */
    public static Enumeration<URL> getResources(String resourceName, ClassLoader classLoader, Class<?> clazz)
            throws IOException {
        final Set<URL> urls = new LinkedHashSet<URL>();
        if (classLoader != null) {
            urls.addAll(Collections.list(classLoader.getResources(resourceName)));
        }
        final ClassLoader classClassLoader = clazz != null ? clazz.getClassLoader() : null;
        if (classClassLoader != null && classClassLoader != classLoader) {
            urls.addAll(Collections.list(classClassLoader.getResources(resourceName)));
        }
        return Collections.enumeration(urls);
    }
}
