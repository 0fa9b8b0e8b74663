package com.solvozo.applicationframework.application;

import com.valnevo.common.AssertUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Serializable} resource manager which creates {@link ResourceMap}s as necessary.
 * <p>
 * The following method requests will result in the following bundles being requested:
 * <p>
 * <ol>
 * <li>{@link #getResourceMap()} : "[class-package].resources.[class-simple-name]" for the application class and each
 * of its superclasses up to {@link Application}
 * <li>{@link #getResourceMap(Class)}: "[Class-package].resources.[Class-simple-name]"
 * <li>{@link #getResourceMap(Class, Class)}: "[start-class-package].resources.[start-class-simple-name]",
 * "[super[1]-class-package].resources.[super[1]-class-simple-name]", ..., "[end-class-package].resources.[end-class-simple-name]"
 * </ol>
 * <p>
 * Keep in mind that the {@link #getResourceMap(Class, Class)} version will include the root {@link ResourceMap}
 * returned by {@link #getResourceMap()} as its parent.
 */
public class ResourceManager implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Class<? extends Application> fApplicationClass;

    private final String fCharsetName;

    /**
     * The root map is built on the first call to getResourceMap() and reused after that.
     */
    private ResourceMap fApplicationResourceMap;

    /**
     * Only the deprecated constructor sets this field. With the other constructors, getContext()
     * returns null.
     */
    @Deprecated
    private ApplicationContext fApplicationContext;

    /**
     * @deprecated use {@link #ResourceManager(Class)}
     */
    @Deprecated
    public ResourceManager(ApplicationContext applicationContext) {
        this(applicationContext.getApplication().getClass());
        fApplicationContext = applicationContext;
    }

    public ResourceManager(Class<? extends Application> applicationClass) {
        // The default charset means values are returned exactly as the property bundle read them,
        // without recoding.
        this(applicationClass, CharsetResourceBundle.ISO_8859_1);
    }

    public ResourceManager(Class<? extends Application> applicationClass, String charsetName) {
        AssertUtilities.assertNotNull(applicationClass, "application class");
        AssertUtilities.assertNotBlank(charsetName, "charset name");
        fApplicationClass = applicationClass;
        fCharsetName = charsetName;
    }

    @Deprecated
    protected ApplicationContext getContext() {
        return fApplicationContext;
    }

    /**
     * Accessor for the root {@link ResourceMap}, which is created on first access for the range from the application
     * class up to {@link Application}.
     *
     * @return the root {@link ResourceMap}, which is stored in this class
     */
    public ResourceMap getResourceMap() {
        if (fApplicationResourceMap == null) {
            // A null parent makes this the top of the chain. It covers the application class up to
            // and including Application.
            fApplicationResourceMap = getResourceMap(fApplicationClass, Application.class, null);
        }
        return fApplicationResourceMap;
    }

    /**
     * Convenience version of {@link #getResourceMap(Class, Class)} for cases where only a single class is used for the
     * mapping.
     *
     * @see #getResourceMap(Class, Class)
     * @see #getResourceMap(Class, Class, ResourceMap)
     */
    public <T> ResourceMap getResourceMap(Class<T> clazz) {
        // Start and end are the same class, so the map has exactly one bundle. Its parent is the
        // root map.
        return getResourceMap(clazz, clazz);
    }

    /**
     * Create the {@link ResourceMap} for a given class range, walking the superclasses from the start class.
     *
     * @param <T>
     *            the class type to cast to (note that you can't use a class which is not related to the root class here
     *            - for example to specify a different {@link ResourceMap} root)
     * @param startClass
     *            start class (inclusive)
     * @param endClass
     *            end class (inclusive), which must be a class the <code>startClass</code> extends or implements
     * @return the requested {@link ResourceMap}, with the root {@link ResourceMap} as its parent
     * @see #getResourceMap(Class)
     * @see #getResourceMap(Class, Class, ResourceMap)
     */
    public <T> ResourceMap getResourceMap(Class<? extends T> startClass, Class<T> endClass) {
        // Calling getResourceMap() here creates the root map if it does not exist yet.
        return getResourceMap(startClass, endClass, getResourceMap());
    }

    /**
     * Fetches the names of the bundles from the given start till the end class (inclusive both).
     * <p>
     * The names are evaluated using {@link #getClassBundleNames(Class)}.
     */
    public <T> List<String> getBundleNames(Class<? extends T> startClass, Class<T> endClass) {
        final ArrayList<String> result = new ArrayList<String>();
        // The loop stops at the first class that is not assignable to the end class, so the end class is
        // included and the start class comes first. Example: B extends A with end A gives B's names, then
        // A's. If the end class is an interface, the implementing classes are walked and the interface's
        // names are added last.
        for (Class<?> clazz = startClass; clazz != null && endClass.isAssignableFrom(clazz); clazz = clazz.getSuperclass()) {
            result.addAll(getClassBundleNames(clazz));
        }
        if (endClass.isInterface() && endClass != startClass) {
            result.addAll(getClassBundleNames(endClass));
        }
        return result;
    }

    /**
     * For the given class retrieves a list of all bundle names.
     */
    public List<String> getClassBundleNames(Class<?> clazz) {
        // Example: "com.x.MyApp" becomes "com.x.resources.MyApp". In the default package,
        // lastIndexOf returns -1, giving "resources.MyApp". For a nested class,
        // "com.x.Outer$Inner" becomes "com.x.resources.Outer$Inner".
        String bundleName = clazz.getName();
        final int indexOfPackageEnd = bundleName.lastIndexOf('.');
        final int insertionPoint = indexOfPackageEnd + 1;
        bundleName = bundleName.substring(0, insertionPoint) + "resources." + bundleName.substring(insertionPoint);
        // A mutable list is returned so an override can supply several bundle names per class.
        final ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(bundleName);
        return arrayList;
    }

    /**
     * Create the {@link ResourceMap} for a given class range, walking the superclasses from the start class.
     *
     * @param <T>
     *            the class type to cast to (note that you can't use a class which is not related to the root class here
     *            - for example to specify a different {@link ResourceMap} root)
     * @param startClass
     *            start class (inclusive)
     * @param endClass
     *            end class (inclusive), which must be a class the <code>startClass</code> extends or implements
     * @param parent
     *            a properly defined {@link ResourceMap}
     * @return the requested {@link ResourceMap}, with <code>parent</code> as its parent
     */
    public <T> ResourceMap getResourceMap(Class<? extends T> startClass, Class<T> endClass, ResourceMap parent) {
        AssertUtilities.assertNotNull(startClass, "start class");
        AssertUtilities.assertNotNull(endClass, "end class");
        // An interface end class passes this check.
        if (!endClass.isAssignableFrom(startClass)) {
            throw new IllegalArgumentException(String.format(
                    "Given start class '%s' does not extend/implement end class '%s'.", startClass.getName(),
                    endClass.getName()));
        }

        final List<String> bundleNames = getBundleNames(startClass, endClass);
        ResourceMap resourceMap = null;
        // The chain is built from the end class's bundle backwards, so each map's parent is the
        // more general class's map and the start class's map is returned. If every class yields no
        // names, null is returned.
        for (int i = bundleNames.size() - 1; i >= 0; i--) {
            resourceMap = new ResourceMap(parent, getLocaleProvider(), bundleNames.get(i));
            resourceMap.setCharsetName(fCharsetName);
            parent = resourceMap;
        }
        return resourceMap;
    }

    /**
     * Provide the locale provider to pass in when creating the resource maps.
     */
    protected ILocaleProvider getLocaleProvider() {
        // This hook is called once for each ResourceMap that is created, so an override affects
        // every map.
        return ClientContextLocaleProvider.getInstance();
    }

}
