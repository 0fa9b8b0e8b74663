/*
 * Builds a copy of a value in which each IProxy it reaches is replaced by what its getRef returns,
 * recursing through object arrays, collections, maps and Anything wrappers. replaceProxiesByRefs
 * is the single entry point and each helper calls back into it for nested elements, so proxies at
 * any depth of these containers are resolved. Containers are rebuilt as new instances of the same
 * runtime class, except Properties, EnumSet and empty containers whose class name starts with
 * CLASS_NAME_PREFIX, which are returned unchanged. Any other value is returned as is.
 */
package com.solvozo.base.server;

import com.valnevo.common.ClassUtilities;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Oid;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class ULCSessionHelper {

    /**
     * For an empty map or collection, a class name starting with this prefix makes the helper
     * return the original instead of creating a new one.
     */
    private static final String CLASS_NAME_PREFIX;

    static {
        char[] chars = "".toCharArray();
        // XORs every character with a key that repeats every five characters
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 24;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 57;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        CLASS_NAME_PREFIX = new String(chars).intern();
    }

    /**
     * Package-private constructor; every member is static.
     */
    ULCSessionHelper() {
    }

    public static Object replaceProxiesByRefs(Object contentElement) {
        // The checks run in this order, so a value that is both an IProxy and a container is
        // treated as a proxy.
        if (contentElement instanceof IProxy) {
            return resolveProxy((IProxy) contentElement);
        }
        if (contentElement instanceof Object[]) {
            return replaceInArray((Object[]) contentElement);
        }
        if (contentElement instanceof Collection<?>) {
            return replaceInCollection(asCollection(contentElement));
        }
        if (contentElement instanceof Map<?, ?>) {
            return replaceInMap(asMap(contentElement));
        }
        if (contentElement instanceof Anything) {
            return replaceInAnything((Anything) contentElement);
        }
        return contentElement;
    }

    private static Object replaceInAnything(Anything anything) {
        // An Anything wrapping an Oid is returned unchanged; any other content is processed and
        // wrapped in a new Anything.
        Object object = anything.toObject();
        if (object instanceof Oid) {
            return anything;
        }
        return new Anything(replaceProxiesByRefs(object));
    }
    
        
    @SuppressWarnings("unchecked")
    private static Object replaceInMap(Map content) {
        // A Properties map is returned as is, without looking at its entries.
        if (content instanceof Properties) {
            return content;
        }
        
        // important: use exactly this content.getClass() to create the new container
        Class<?> mapClass = content.getClass();
        Map newContent;
        
        // Returns the same empty instance without calling createInstance for it.
        if (content.size() == 0 && mapClass.getName().startsWith(CLASS_NAME_PREFIX)) {
            return content;
        }
        if (content instanceof EnumMap) {
            // enum keys are kept, only the values are replaced
            newContent = toEnumMap(content);
            for (Iterator iter = content.entrySet().iterator(); iter.hasNext();) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) iter.next();
                newContent.put(e.getKey(), replaceProxiesByRefs(e.getValue()));
            }
            return newContent;
        }
        // The copy has the same class as the input, and both keys and values are replaced, since
        // either may hold proxies.
        newContent = (Map) ClassUtilities.createInstance(mapClass);
        for (Iterator iter = content.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) iter.next();
            newContent.put(replaceProxiesByRefs(e.getKey()), replaceProxiesByRefs(e.getValue()));
        }
        return newContent;
    }

    private static Object resolveProxy(IProxy proxy) {
        if (proxy instanceof ULCProxy) {
            ULCProxy ulcProxy = (ULCProxy) proxy;
            ulcProxy.assertCorrectSession();
        }
        // The ref itself goes back through replaceProxiesByRefs, so a ref that is a proxy or a
        // container is resolved as well.
        return replaceProxiesByRefs(proxy.getRef());
    }

    private static Object replaceInArray(Object[] content) {
        // The element type is mapped so replaced refs fit: a ULCProxy[] becomes Object[], a
        // ULCProxy[][] becomes Object[][], a String[] stays String[].
        Object[] newContent = (Object[]) Array.newInstance(mapComponentClass(content.getClass().getComponentType()),
            content.length);
        for (int i = 0; i < content.length; i++) {
            newContent[i] = replaceProxiesByRefs(content[i]);
        }
        return newContent;
    }

    private static Class<?> mapComponentClass(Class<?> classValue) {
        if (classValue.isArray())
            return Array.newInstance(mapComponentClass(classValue.getComponentType()), 0).getClass();
        if (IProxy.class.isAssignableFrom(classValue))
            return Object.class;
        return classValue;
    }

    @SuppressWarnings("unchecked")
    private static Object replaceInCollection(Collection<?> content) {

        // An EnumSet is returned as is, without looking at its elements.
        if (content instanceof EnumSet) {
            return content;
        }
        // important: use exactly this content.getClass() to create the new container

        final Class<?> collectionClass = content.getClass();
        Collection<Object> newContent;
        if (content.size() == 0 && collectionClass.getName().startsWith(CLASS_NAME_PREFIX)) {
            return content;
        }

        newContent = (Collection<Object>) ClassUtilities.createInstance(collectionClass);
        for (Iterator<?> iter = content.iterator(); iter.hasNext();) {
            newContent.add(replaceProxiesByRefs(iter.next()));
        }
        return newContent;
    }
    
    @SuppressWarnings("unchecked")
    protected static Map<Object, Object> toEnumMap(Map map) {
        // Raw EnumMap copy constructor; used on an EnumMap argument in replaceInMap.
        return new EnumMap(map);
    }

   
    @SuppressWarnings("unchecked")
    private static Map<Object, Object> asMap(Object contentElement) {
        return (Map<Object, Object>) contentElement;
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> asCollection(Object contentElement) {
        return (Collection<Object>) contentElement;
    }
}
