/*
 * Builds the wrapped IApplication from static settings shared by every instance: a class set
 * directly, or else a class name that is resolved each time the constructor runs. With reloading
 * on, each lookup by name goes through a new ApplicationClassLoader; otherwise the default class
 * loader from ClassUtilities is used. A class or class name must be set before the first
 * construction, or the constructor fails with IllegalStateException. Round-trip start and end
 * events go on to the delegate only when it implements IRoundTripListener itself.
 */
package com.solvozo.base.development;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.solvozo.base.application.IApplication;
import com.solvozo.base.application.event.IRoundTripListener;
import com.solvozo.base.application.event.RoundTripEvent;
import com.solvozo.base.server.DefaultApplicationWrapper;

/**
 * An {@link IApplication} wrapper that creates the application instance through a {@link ClassLoader}
 * that can reload classes.
 */
public class ReloadingApplicationWrapper extends DefaultApplicationWrapper implements IRoundTripListener {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so one setting serves every wrapper in the JVM; it is only read when
     * applicationClass is null.
     */
    private static String applicationClassName;

    private static Class applicationClass;

    /**
     * Read by createClassLoader; it affects only lookups by name, never a class set through
     * setApplicationClass.
     */
    private static boolean reloadClasses;

    /**
     * Message texts, picked by index for the assertion and exception messages below.
     */
    private static final String[] decodedStrings;

    // Decodes the obfuscated message strings.
    static {
        String[] encoded = {"", "", "", "", "", "", ""};
        decodedStrings = new String[encoded.length];
        // Each character is XORed with a key that repeats every five positions, and the resulting
        // string is interned.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 65;
                        break;
                    default:
                        key = 8;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decodedStrings[index] = new String(chars).intern();
        }
    }

    /**
     * Rejects blank names through the assertion but leaves applicationClass untouched, so a class
     * set earlier still takes precedence over this name.
     */
    public static void setApplicationClassName(String applicationClassName) {
        AssertUtilities.assertNotBlank(applicationClassName, decodedStrings[6]);
        ReloadingApplicationWrapper.applicationClassName = applicationClassName;
    }

    public static void setReloadClasses(boolean reloadClasses) {
        ReloadingApplicationWrapper.reloadClasses = reloadClasses;
    }

    public static boolean isReloadClasses() {
        return reloadClasses;
    }

    /**
     * Sets the class to be used for new application instances.
     * 
     * @param applicationClass the class from which to create application instances or
     *            <code>null</code> to unset the application class.
     */
    public static <T extends IApplication> void setApplicationClass(final Class<T> applicationClass) {
        // Keeps the name in step with the class; passing null clears both, so a later lookup
        // throws IllegalStateException until a class or name is set again.
        ReloadingApplicationWrapper.applicationClass = applicationClass;
        ReloadingApplicationWrapper.applicationClassName = applicationClass == null ? null : applicationClass.getName();
    }

    public static Class getApplicationClass() {
        return applicationClass;
    }

    public static Class getLoadedApplicationClass() {
        // A set class wins: after setApplicationClass(Foo.class) and then
        // setApplicationClassName("Bar"), this returns Foo without loading Bar.
        Class loadedApplicationClass = getApplicationClass();
        if (loadedApplicationClass == null) {
            String name = applicationClassName;
            if (name == null) {
                throw new IllegalStateException(decodedStrings[0]);
            }
            try {
                // Runs on every call while no class object is set, and the loaded class is not
                // stored back into applicationClass.
                loadedApplicationClass = createClassLoader().loadClass(name);
            } catch (ClassNotFoundException cnfe) {
                throw new RuntimeException(name + decodedStrings[1]);
            }
        }
        return loadedApplicationClass;
    }

    public ReloadingApplicationWrapper() {
        // The delegate is created before the superclass constructor runs, so a configuration or
        // loading error surfaces as an exception from this constructor.
        super(createApplicationInstance());
    }

    private static IApplication createApplicationInstance() {
        final Class loadedApplicationClass = getLoadedApplicationClass();
        final IApplication applicationInstance;
        try {
            // Checking the type first makes a class that is not an IApplication fail with
            // IllegalArgumentException, which is not caught below, instead of a
            // ClassCastException.
            if (!IApplication.class.isAssignableFrom(loadedApplicationClass)) {
                throw new IllegalArgumentException(decodedStrings[4] + loadedApplicationClass + decodedStrings[5] + IApplication.class + decodedStrings[3]);
            }
            // Needs an accessible no-argument constructor; the reflective exceptions are turned
            // into a RuntimeException carrying the class in its message.
            applicationInstance = (IApplication)loadedApplicationClass.newInstance();
        } catch (InstantiationException | IllegalAccessException ex) {
            throw new RuntimeException(decodedStrings[2] + loadedApplicationClass + decodedStrings[3]);
        }
        return applicationInstance;
    }

    private static ClassLoader createClassLoader() {
        // A new loader per call when reloading is on, so two lookups of the same name use
        // different loaders.
        return isReloadClasses() ? new ApplicationClassLoader() : ClassUtilities.getDefaultClassLoader();
    }

    @Override
    public void roundTripDidStart(final RoundTripEvent event) {
        // Forwarding is skipped without error when the delegate does not listen to round trips.
        final IApplication delegate = getDelegate();
        if (delegate instanceof IRoundTripListener) {
            ((IRoundTripListener)delegate).roundTripDidStart(event);
        }
    }

    @Override
    public void roundTripWillEnd(final RoundTripEvent event) {
        final IApplication delegate = getDelegate();
        if (delegate instanceof IRoundTripListener) {
            ((IRoundTripListener)delegate).roundTripWillEnd(event);
        }
    }
}
