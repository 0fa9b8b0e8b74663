package com.solvozo.applicationframework.application;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.event.IRoundTripListener;

import java.security.Principal;

/**
 * Per-application context that holds the Application and creates its ActionManager and
 * ResourceManager lazily. The static methods do not use this instance; each one delegates to the
 * base com.solvozo ApplicationContext method of the same name.
 */
public class ApplicationContext extends AbstractBean {

    private static final long serialVersionUID = 1L;


    // -------------------------------------------------------------------------------------------------------------------
    //
    // Server container types
    //
    // -------------------------------------------------------------------------------------------------------------------

    public static final int UNDEFINED = 0;

    /**
     * getServerContainerType() results are compared against these constants. No constant is
     * declared for the value 2.
     */
    public static final int SERVLET = 1;

    public static final int LOCAL = 3;

    public static final int DEVELOPMENT = 4;


    // -------------------------------------------------------------------------------------------------------------------
    //
    // Fields
    //
    // -------------------------------------------------------------------------------------------------------------------

    private final Application fApplication;

    private ActionManager fActionManager;

    private ResourceManager fResourceManager;


    // -------------------------------------------------------------------------------------------------------------------
    //
    // Constructor
    //
    // -------------------------------------------------------------------------------------------------------------------

    protected ApplicationContext(Application application) {
        // Null is rejected here so getApplication() never returns null. createResourceManager()
        // relies on this when it calls getApplication().getClass().
        AssertUtilities.assertNotNull(application, "application");
        fApplication = application;
    }


    // -------------------------------------------------------------------------------------------------------------------
    //
    // Management
    //
    // -------------------------------------------------------------------------------------------------------------------

    protected ResourceManager createResourceManager() {
        // The runtime class of the application is used, so bundles for the subclass and every
        // superclass up to Application are included. Override this to change the charset or the
        // locale source.
        return new ResourceManager(getApplication().getClass());
    }

    /**
     * This is called lazily from getActionManager(), not from the constructor. A subclass override
     * therefore runs after the subclass fields are initialized.
     */
    protected ActionManager createActionManager() {
        return new ActionManager(this);
    }


    // -------------------------------------------------------------------------------------------------------------------
    //
    // Properties
    //
    // -------------------------------------------------------------------------------------------------------------------

    /**
     * Returns the {@link Application} this context belongs to.
     *
     * @return this context's application instance
     */
    public Application getApplication() {
        return fApplication;
    }

    /**
     * Convenience getter for the {@link ActionManager} contained in this context. If the action manager hasn't been
     * created yet, it will be now via {@link #createActionManager()}.
     *
     * @return the {@link ActionManager}
     * @see #getActionMap()
     */
    public ActionManager getActionManager() {
        // The manager is created on first access and then cached. If an override of
        // createActionManager() returns null, every later call tries again and returns null.
        if (fActionManager == null) {
            fActionManager = createActionManager();
        }
        return fActionManager;
    }

    /**
     * Convenience shortcut which returns the root action map of the application provided by this context. This is
     * effectively equivalent to <code>
     * getActionManager().getActionMap()</code>.
     *
     * @return the root action map of the context
     */
    public final ApplicationActionMap getActionMap() {
        return getActionManager().getActionMap();
    }

    /**
     * Convenience method for {@link ActionManager#getActionMap(Class, Object)} through {@link #getActionManager()}.
     *
     * @param actionsClass
     *            the class to map against
     * @param actionsObject
     *            the object containing the action methods which are to be mapped
     * @return the mapped action map
     */
    public final <T, S extends T> ApplicationActionMap getActionMap(Class<T> actionsClass, S actionsObject) {
        return getActionManager().getActionMap(actionsClass, actionsObject);
    }

    /**
     * Convenience method for {@link ActionManager#getActionMap(Class, Object)} through {@link #getActionManager()}. In
     * this case, the object's {@link Class} is taken from the object itself.
     *
     * @param <T>
     *            the object's implied class type (note that in this case, the class type is without any generics)
     * @param actionsObject
     *            the object containing the action methods which are to be mapped
     * @return the mapped action map
     */
    public final <T> ApplicationActionMap getActionMap(T actionsObject) {
        // Checked here because getClass() is called on the object next.
        AssertUtilities.assertNotNull(actionsObject, "actions object");
        // The runtime class is used rather than the static type. For an anonymous subclass, the
        // map is built against that subclass.
        Class<T> clazz = cast(actionsObject);
        return getActionManager().getActionMap(clazz, actionsObject);
    }

    /**
     * Object.getClass() is typed as Class<? extends T>, so this narrowing to Class<T> cannot be
     * checked at runtime.
     */
    @SuppressWarnings("unchecked")
    private <T> Class<T> cast(T actionsObject) {
        return (Class<T>) actionsObject.getClass();
    }

    /**
     * Returns the application's resource manager, creating it via {@link #createResourceManager()} on first access.
     *
     * @return the application's resource manager
     */
    public ResourceManager getResourceManager() {
        // Same lazy pattern as getActionManager(). If createResourceManager() returns null, it is
        // called again on each access.
        if (fResourceManager == null) {
            fResourceManager = createResourceManager();
        }
        return fResourceManager;
    }

    /**
     * Convenience shortcut which returns the root resource map of the application provided by this context. This is
     * effectively equivalent to doing <code>
     * getResourceManager().getResourceMap()</code>.
     * 
     * @return the root resource map
     */
    public final ResourceMap getResourceMap() {
        return getResourceManager().getResourceMap();
    }

    /**
     * Convenience method for {@link ResourceManager#getResourceMap(Class)} through {@link #getResourceManager()}.
     * 
     * @param clazz
     *            start/end class
     * @return the resource map for the specified class
     */
    public final ResourceMap getResourceMap(Class<?> clazz) {
        return getResourceManager().getResourceMap(clazz);
    }

    /**
     * Convenience method for {@link ResourceManager#getResourceMap(Class, Class)} through {@link #getResourceManager()}
     * .
     * 
     * @param startClass
     *            start class (inclusive)
     * @param endClass
     *            end class (inclusive)
     * @return the resource map for the specified class range
     */
    public final <T> ResourceMap getResourceMap(Class<? extends T> startClass, Class<T> endClass) {
        return getResourceManager().getResourceMap(startClass, endClass);
    }

    /**
     * Convenience method for {@link ResourceManager#getResourceMap(Class, Class, ResourceMap)} through
     * {@link #getResourceManager()}.
     * 
     * @param startClass
     *            start class (inclusive)
     * @param endClass
     *            end class (inclusive)
     * @param parent
     *            a properly defined {@link ResourceMap}
     * @return the resource map for the specified class range
     */
    public <T> ResourceMap getResourceMap(Class<? extends T> startClass, Class<T> endClass, ResourceMap parent) {
        return getResourceManager().getResourceMap(startClass, endClass, parent);
    }

    /**
     * Static, so no instance is needed. Both this method and isUserInRole delegate to the base ULC
     * context.
     */
    public static Principal getUserPrincipal() {
        return com.solvozo.base.application.ApplicationContext.getUserPrincipal();
    }

    public static boolean isUserInRole(String role) {
        return com.solvozo.base.application.ApplicationContext.isUserInRole(role);
    }

    /**
     * Get the names of init parameters.
     *
     * @return the names of init parameters
     */
    public static String[] getInitParameterNames() {
        return com.solvozo.base.application.ApplicationContext.getInitParameterNames();
    }

    /**
     * Gets the value of the named init parameter.
     *
     * @param key
     *            the name of the init parameter
     * @return the value of the named init parameter
     */
    public static String getInitParameter(String key) {
        return com.solvozo.base.application.ApplicationContext.getInitParameter(key);
    }

    /**
     * Gets the type of the current application container
     *
     * @return one of {@link #UNDEFINED}, {@link #LOCAL}, {@link #SERVLET}, {@link #DEVELOPMENT}
     */
    public static int getServerContainerType() {
        // The int result is meant to be compared against UNDEFINED, SERVLET, LOCAL or DEVELOPMENT.
        return com.solvozo.base.application.ApplicationContext.getServerContainerType();
    }


    // -------------------------------------------------------------------------------------------------------------------
    //
    // General Bean Properties
    //
    // -------------------------------------------------------------------------------------------------------------------

    /**
     * Returns an array of all the attribute names currently defined in this {@link ApplicationContext}.
     * <p>
     * The {@link #setAttribute(String, Object)} should be used to perform attribute modification.
     * </p>
     */
    public static String[] getAttributeNames() {
        // Attributes live in the base ULC context, not in this instance. Every ApplicationContext
        // instance therefore sees the same attribute set.
        return com.solvozo.base.application.ApplicationContext.getAttributeNames();
    }

    /**
     * Gets the value of the attribute with the specified name.
     * <p>
     * The {@link #setAttribute(String, Object)} should be used to perform attribute modification.
     * </p>
     */
    public static Object getAttribute(String key) {
        return com.solvozo.base.application.ApplicationContext.getAttribute(key);
    }

    /**
     * Sets an attribute with the specified name.
     *
     * @param key
     *            the attribute name which should be set
     * @param value
     *            the value of the attribute
     */
    public static void setAttribute(String key, Object value) {
        com.solvozo.base.application.ApplicationContext.setAttribute(key, value);
    }

    /**
     * Sets an attribute with the specified name.
     *
     * @param key
     *            the attribute name which should be set
     * @param value
     *            the value of the attribute
     * @param isTransient
     *            whether the attribute is transient
     */
    public static void setAttribute(String key, Object value, boolean isTransient) {
        // isTransient is passed through unchanged; its meaning is defined by the base context.
        com.solvozo.base.application.ApplicationContext.setAttribute(key, value, isTransient);
    }

    public static void removeAttribute(String key) {
        com.solvozo.base.application.ApplicationContext.removeAttribute(key);
    }

    /**
     * Listeners are registered with the base context. To unregister one, pass the same instance to
     * removeRoundTripListener.
     */
    public static void addRoundTripListener(IRoundTripListener listener) {
        com.solvozo.base.application.ApplicationContext.addRoundTripListener(listener);
    }

    public static void removeRoundTripListener(IRoundTripListener listener) {
        com.solvozo.base.application.ApplicationContext.removeRoundTripListener(listener);
    }

    public static IRoundTripListener[] getRoundTripListeners() {
        return com.solvozo.base.application.ApplicationContext.getRoundTripListeners();
    }

    /**
     * All six manifest-style getters below simply forward to the base context.
     */
    public static String getImplementationTitle() {
        return com.solvozo.base.application.ApplicationContext.getImplementationTitle();
    }

    public static String getImplementationVendor() {
        return com.solvozo.base.application.ApplicationContext.getImplementationVendor();
    }

    public static String getImplementationVersion() {
        return com.solvozo.base.application.ApplicationContext.getImplementationVersion();
    }

    public static String getSpecificationTitle() {
        return com.solvozo.base.application.ApplicationContext.getSpecificationTitle();
    }

    public static String getSpecificationVendor() {
        return com.solvozo.base.application.ApplicationContext.getSpecificationVendor();
    }

    public static String getSpecificationVersion() {
        return com.solvozo.base.application.ApplicationContext.getSpecificationVersion();
    }
}
