package com.solvozo.base.application;

import com.solvozo.base.application.event.IRoundTripListener;
import com.solvozo.base.server.IApplicationWrapper;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.internal.VersionInfo;

import java.security.Principal;

/**
 *
 * Provides a global context for the current session.
 * <P>
 * The methods defined here may only be used if the current thread has an {@link com.solvozo.base.server.ULCSession ULCSession} context.
 *
 */
public class ApplicationContext {

    public static final int UNDEFINED = 0;
    public static final int SERVLET = 1;
    public static final int LOCAL = 3;
    public static final int DEVELOPMENT = 4;

    private static final String[] texts = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private ApplicationContext() {
    }

    /**
     * Decodes an XOR-masked string literal.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Terminates the current session.
     */
    public static void terminate() {
        getCurrentSession().stopApplication();
    }

    /**
     * Returns the <code>Principal</code> object for the currently authenticated user.
     *
     * @return the {@code java.security.Principal} object
     */
    public static Principal getUserPrincipal() {
        return getCurrentSession().getContainerServices().getUserPrincipal();
    }

    private static ULCSession getCurrentSession() {
        ULCSession currentSession = ULCSession.currentSession();
        if (!ULCProxy.skipChecks && currentSession == null) {
            throw new IllegalStateException(texts[0]);
        }
        return currentSession;
    }

    /**
     * Returns a Boolean indicating whether or not the currently authenticated user has the
     * specified role.
     *
     * @param role role that is being checked
     * @return true if the principal belongs to the given role; false otherwise
     */
    public static boolean isUserInRole(String role) {
        return getCurrentSession().getContainerServices().isUserInRole(role);
    }

    /**
     * Returns an array containing the names of the context initialization
     * parameters of the container running this application.
     *
     * @return an array of <code>String</code> objects containing the names of the
     *         parameters of this context
     */
    public static String[] getInitParameterNames()
    {
        return getCurrentSession().getContainerServices().getInitParameterNames();
    }

    /**
     * Returns the value of the named context initialization parameter.
     * 
     * @param name a String containing the name of the parameter whose value is requested
     * @return the value of the parameter
     */
    public static String getInitParameter(String name)
    {
        return getCurrentSession().getContainerServices().getInitParameter(name);
    }

    /**
     * Returns the type of the container (if any) which this application is running in.
     *
     * @return one of the following: {@link #UNDEFINED}, {@link #SERVLET}, {@link #LOCAL}, {@link #DEVELOPMENT}.
     */
    public static int getServerContainerType()
    {
        return getCurrentSession().getContainerServices().getServerContainerType();
    }

    /**
     * Returns the string representation of the container type.
     *
     * @param containerType the container type. One of the following: {@link #UNDEFINED}, {@link #SERVLET}, {@link #LOCAL}, {@link #DEVELOPMENT}.
     *
     * @return the string representation of the container type.
     * @throws IllegalArgumentException if the container type is unknown
     */
    public static String getServerContainerTypeString(int containerType) {
        switch (containerType) {
            case UNDEFINED:
                return texts[1];
            case SERVLET:
                return texts[4];
            case LOCAL:
                return texts[3];
            case DEVELOPMENT:
                return texts[2];
            default:
                throw new IllegalArgumentException(String.format(texts[5], containerType));
        }
    }

    /**
     * Returns the attribute names in the currently active session.
     * @return String array of attribute names
     */
    public static String[] getAttributeNames() {
        return getCurrentSession().getAttributeNames();
    }

    /**
     * Returns the attribute with the given name from the currently active session.
     *
     * @param name attribute name for which the value should be looked up
     *
     * @return the attribute value
     *
     */
    public static Object getAttribute(String name) {
        return getCurrentSession().getAttribute(name);
    }

    /**
     * Sets the given value for an attribute named accordingly.
     *
     * @param name name for the attribute
     * @param object attribute value to be set
     */
    public static void setAttribute(String name, Object object) {
        getCurrentSession().setAttribute(name, object);
    }


    /**
     * Sets the given value for an attribute named accordingly.
     *
     * @param name name for the attribute
     * @param object object to be set
     * @param removeOnAccess flag passed on to the session together with the attribute
     */
    public static void setAttribute(String name, Object object, boolean removeOnAccess) {
        getCurrentSession().setAttribute(name, object, removeOnAccess);
    }

    /**
     * Removes the attribute with the given name from the session.
     *
     * @param name name of the attribute to be removed
     */
    public static void removeAttribute(String name) {
        getCurrentSession().removeAttribute(name);
    }

    /**
     * Adds a round-trip listener to the current session.
     * @param listener round-trip listener to be added
     */
    public static void addRoundTripListener(IRoundTripListener listener) {
        getCurrentSession().addRoundTripListener(listener);
    }
    /**
     * Removes a round-trip listener from the current session.
     * @param listener round-trip listener to be removed
     */
    public static void removeRoundTripListener(IRoundTripListener listener) {
        getCurrentSession().removeRoundTripListener(listener);
    }
    /**
     * Returns the list of the round-trip listeners registered for the current session.
     * @return array of round-trip listeners
     */
    public static IRoundTripListener[] getRoundTripListeners() {
        return getCurrentSession().getRoundTripListeners();
    }

    /**
     * Returns the current active IApplication instance, unwrapping any application wrappers.
     * @return the current active IApplication instance
     */
    public static IApplication getApplication() {
        IApplication delegate = getCurrentSession().getApplication();
        while (delegate instanceof IApplicationWrapper)
        {
            delegate = ((IApplicationWrapper)delegate).getDelegate();
        }
        return delegate;
    }

    /**
     * Return ULC Implementation title.
     * @return ULC Implementation title
     */
    public static String getImplementationTitle() {
        return VersionInfo.getImplementationTitle();
    }

    /**
     * Return ULC Implementation vendor.
     * @return ULC Implementation vendor
     */
    public static String getImplementationVendor() {
        return VersionInfo.getImplementationVendor();
    }

    /**
     * Return ULC Implementation version.
     * @return ULC Implementation version
     */
    public static String getImplementationVersion() {
        return VersionInfo.getImplementationVersion();
    }

    /**
     * Return ULC Specification title.
     * @return ULC Specification title
     */
    public static String getSpecificationTitle() {
        return VersionInfo.getSpecificationTitle();
    }

    /**
     * Return ULC Specification vendor.
     * @return ULC Specification vendor
     */
    public static String getSpecificationVendor() {
        return VersionInfo.getSpecificationVendor();
    }

    /**
     * Return ULC Specification version.
     * @return ULC Specification version
     */
    public static String getSpecificationVersion() {
        return VersionInfo.getSpecificationVersion();
    }
}
