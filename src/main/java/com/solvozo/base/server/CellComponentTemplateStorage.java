/*
 * Keeps one template copy per distinct set of cell component attributes, so components with equal
 * attributes share a template. getTemplate wraps the caller's component in a ComponentKey, whose
 * hashing and equality use the component's attribute methods. On a miss it builds a fresh instance
 * through createTemplate, stores it and schedules a single TemplateCleanupTask with
 * UlcUtilities.invokeLater. That task later drops every entry whose component is non-caching and
 * clears the scheduling flag. Message strings are produced at class load by decodeChars, which
 * XORs characters against a key array.
 */
package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.CheckedExceptionTunnel;
import com.valnevo.common.ClassUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.application.UlcUtilities;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CellComponentTemplateStorage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Must be declared before the static fields below, because static initializers run in source
     * order and decodeChars reads this array while they run.
     */
    private static final int[] STRING_KEY = { 26, 6, 9, 75, 115 };

    private static final String stringConstant = decodeChars(prepareChars(""), STRING_KEY);

    private static final String[] strings;

    static {
        final String[] decoded = new String[11];
        decoded[0] = decodeChars(prepareChars(""), STRING_KEY);
        decoded[1] = decodeChars(prepareChars(""), STRING_KEY);
        decoded[2] = decodeChars(prepareChars(""), STRING_KEY);
        decoded[3] = decodeChars(prepareChars(""), STRING_KEY);
        decoded[4] = decodeChars(prepareChars(""), STRING_KEY);
        decoded[5] = decodeChars(prepareChars(""), STRING_KEY);
        decoded[6] = decodeChars(prepareChars(""), STRING_KEY);
        decoded[7] = decodeChars(prepareChars(""), STRING_KEY);
        decoded[8] = decodeChars(prepareChars(""), STRING_KEY);
        decoded[9] = decodeChars(prepareChars(""), STRING_KEY);
        decoded[10] = decodeChars(prepareChars(""), STRING_KEY);
        strings = decoded;
    }

    private static final Logger logger = Logger.getLogger(CellComponentTemplateStorage.class);

    /**
     * getDeclaredMethods returns only the methods ICellComponent itself declares, not those it
     * inherits from superinterfaces, so only those signatures count in
     * overridesCellComponentContract.
     */
    private static final Method[] contractMethods = ICellComponent.class.getDeclaredMethods();

    private static final Method proxyMethod;

    static {
        Method method = null;
        try {
            method = ULCProxy.class.getDeclaredMethod(decodeChars(prepareChars(""), STRING_KEY));
        } catch (final NoSuchMethodException e) {
            // the hidden method name is empty here, and no method has that name
        } catch (final Exception e) {
            throw new CheckedExceptionTunnel(e);
        }
        // Left null when the lookup throws NoSuchMethodException; any other reflective failure is
        // rethrown wrapped as unchecked and aborts class initialization.
        proxyMethod = method;
    }

    /**
     * Each key's component is the stored template itself, so lookups match on attributes and never
     * on the caller's instance.
     */
    private final Map<ComponentKey, ICellComponent> templates = new HashMap<ComponentKey, ICellComponent>();

    /**
     * Keeps at most one cleanup task pending: getTemplate sets it before scheduling and the task
     * resets it after pruning.
     */
    private volatile boolean cleanupScheduled = false;

    /**
     * Makes attribute-equal components collide in the map, relying on attributesHashCode agreeing
     * with areAttributesEqual.
     */
    private static final class ComponentKey implements Serializable {

        private static final long serialVersionUID = 1L;

        private static final int[] MESSAGE_KEY = { 72, 60, 12, 53, 54 };

        private static final String nullComponentMessage = decodeChars("".toCharArray(), MESSAGE_KEY);

        private ICellComponent component;

        /**
         * Zero means not yet computed, so a component whose attributesHashCode is zero has it
         * recomputed on every call.
         */
        private int hash;

        ComponentKey(final ICellComponent component) {
            assert component != null : nullComponentMessage;
            this.component = component;
        }

        ICellComponent getComponent() {
            return component;
        }

        @Override
        public int hashCode() {
            if (hash == 0) {
                hash = component.attributesHashCode();
            }
            return hash;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ComponentKey)) {
                return false;
            }
            final ComponentKey key = (ComponentKey) obj;
            // Delegates to this key's component, so the comparison runs in that direction only.
            return component.areAttributesEqual(key.component);
        }
    }

    /**
     * Non-static inner class, so it reaches the enclosing storage's map and flag directly.
     */
    private class TemplateCleanupTask implements Runnable, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public void run() {
            if (logger.isFineEnabled()) {
                logger.log(Level.FINE, logMessages[0], templates.size());
            }
            // Removal goes through the iterator because removing from the map during iteration
            // would throw ConcurrentModificationException.
            for (final Iterator<ComponentKey> iter = templates.keySet().iterator(); iter.hasNext();) {
                final ComponentKey key = iter.next();
                if (key.getComponent() instanceof INonCachingCellComponent) {
                    iter.remove();
                }
            }
            // Reset only after pruning, so a miss during this run does not schedule a second task.
            cleanupScheduled = false;
            if (logger.isFineEnabled()) {
                logger.log(Level.FINE, logMessages[1], templates.size());
            }
        }

        private static final int[] MESSAGE_KEY = { 83, 73, 84, 44, 58 };

        private static final String[] logMessages;
        static {
            String[] strings = new String[2];
            strings[0] = decodeChars("".toCharArray(), MESSAGE_KEY);
            strings[1] = decodeChars("".toCharArray(), MESSAGE_KEY);
            logMessages = strings;
        }
    }

    public void clear() {
        templates.clear();
    }

    public ICellComponent getTemplate(final ICellComponent template) {
        AssertUtilities.assertNotNull(template, strings[0]);
        final ComponentKey key = new ComponentKey(template);
        ICellComponent result = null;
        // On a miss the stored template, not the caller's component, becomes the map value, so
        // later equal components get that copy.
        if (!templates.containsKey(key)) {
            result = createTemplate(template);
            // A new key around the copy keeps the map from holding the caller's component.
            templates.put(new ComponentKey(result), result);
            if (!cleanupScheduled) {
                cleanupScheduled = true;
                UlcUtilities.invokeLater(new TemplateCleanupTask());
            }
            // Reads back through the caller's key; this finds the copy only if copyAttributes made
            // it attribute-equal to the caller's component.
            result = templates.get(key);
        } else {
            result = templates.get(key);
        }
        return result;
    }

    public static final ICellComponent createTemplate(final ICellComponent template) {
        AssertUtilities.assertNotNull(template, strings[0]);
        ICellComponent newTemplate = null;
        // Extended components build their own instance, which skips the reflective constructor
        // search.
        if (template instanceof IExtendedCellComponent) {
            newTemplate = ((IExtendedCellComponent) template).createInstanceForTemplate();
        } else {
            Class componentClass = template.getClass();
            boolean constructorFound = false;
            // walks up the class hierarchy until a class with a no-arg constructor is found
            while (!constructorFound) {
                final Constructor[] constructors = componentClass.getDeclaredConstructors();
                Constructor foundConstructor = null;
                // The loop stops at the first no-arg constructor in declaration order.
                for (int i = 0, n = constructors.length; !constructorFound && i < n; i++) {
                    final Constructor constructor = constructors[i];
                    if (constructor.getParameterTypes().length == 0) {
                        constructorFound = true;
                        foundConstructor = constructor;
                        // Private or package constructors are made accessible so that component
                        // classes without a public no-arg constructor can still be instantiated.
                        if (!constructor.isAccessible()) {
                            constructor.setAccessible(true);
                        }
                    }
                }
                if (constructorFound) {
                    newTemplate = newInstance(foundConstructor);
                } else {
                    // A class without a no-arg constructor may be skipped only if it declares none
                    // of the contract methods; otherwise an ancestor instance would lose that
                    // behaviour, so it fails instead.
                    if (overridesCellComponentContract(componentClass)) {
                        throw new IllegalArgumentException(strings[5] + ClassUtilities.getShortClassName(componentClass) + strings[3]
                            + ClassUtilities.getShortClassName(ICellComponent.class) + strings[2]);
                    }
                    // Example: for C extends B extends A where only A has a no-arg constructor and
                    // neither C nor B declares a contract method, the loop moves from C to B to A
                    // and instantiates A.
                    componentClass = componentClass.getSuperclass();
                    // Stops the climb once the superclass no longer implements ICellComponent,
                    // since no instance from there could be cast.
                    if (!ICellComponent.class.isAssignableFrom(componentClass)) {
                        throw new IllegalArgumentException(strings[6] + ClassUtilities.getShortClassName(componentClass) + strings[8]
                            + ClassUtilities.getShortClassName(ICellComponent.class) + strings[4]);
                    }
                }
            }
        }
        // Both branches end here, so every new template gets the source's attributes.
        newTemplate.copyAttributes(template);
        assert newTemplate.areAttributesEqual(template) : strings[7];
        logger.log(Level.FINEST, strings[1], newTemplate);
        return newTemplate;
    }

    private static ICellComponent newInstance(final Constructor constructor) {
        return (ICellComponent) ClassUtilities.invokeConstructor(constructor);
    }

    /**
     * @return true if both methods have the same method signature
     */
    private static boolean sameSignature(Method method1, final Method method2) {
        assert method1 != null : strings[9];
        assert method2 != null : strings[10];
        boolean result = method1.getName().equals(method2.getName());
        if (result) {
            result = Arrays.equals(method1.getParameterTypes(), method2.getParameterTypes());
            if (result) {
                return true;
            } else {
                return false;
            }
        }
        return result;
    }

    /**
     * @param cls
     *            the class to scan through.
     * @return <code>true</code> if the given class implements at least one method of
     *         {@link ICellComponent} interface.
     */
    public static final boolean overridesCellComponentContract(final Class cls) {
        // Only methods declared by this class are scanned; methods it inherits are checked when
        // the climb reaches their own class.
        final Method[] declaredMethods = cls.getDeclaredMethods();
        for (int mi = 0, mn = declaredMethods.length; mi < mn; mi++) {
            final Method method = declaredMethods[mi];
            // The proxy method is compared first, then each ICellComponent method, by name and
            // parameter types only, so return types are ignored.
            if (sameSignature(proxyMethod, method)) {
                return true;
            } else {
                for (int i = 0, n = contractMethods.length; i < n; i++) {
                    if (sameSignature(contractMethods[i], method)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Converts to a fresh array that decodeChars then changes in place; only a one-character input
     * is XORed with 115 here first.
     */
    private static char[] prepareChars(String str) {
        char[] chars = str.toCharArray();
        // single-character strings get an extra XOR pass
        if (chars.length == 1) { // NOSONAR
            chars[0] ^= (char) 115; // NOSONAR
        }
        return chars;
    }

    private static String decodeChars(final char[] chars, final int[] key) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            // The key repeats every five characters; for example the character at index 7 is XORed
            // with key[2].
            chars[i] ^= key[i % 5];
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
