package com.solvozo.easydeployment.server;

/**
 * Represents a single dependency required for client/server communication.
 */
public interface IClientResource {

    /**
     * @return the name of the client resource, e.g. 'client-core'
     */
    String getName();

    /**
     * Represents the resource path in servlet context.
     * <p>
     * E.g '/WEB-INF/lib/client-core.jar' or '/web/client-core.jar'
     * </p>
     * 
     * @return the path as specified in ServletContext.getResourcePaths()
     */
    String getResourcePath();

    /**
     * @return a string that distinguishes the created instance from those of its kind.
     */
    String getDescription();

    /**
     * Resolves the location of the client resource from the client's perspective.
     * <p>
     * If, for example, the resource is pointing to a Jar contained in the AreWeThereYet application
     * and the URL is to be resolved from a client the locator might be
     * '/AreWeThereYet/WEB-INF/lib/client-core.jar'.
     * </p>
     * 
     * @return a String that represents the "path" to the resource from the client's perspective.
     *         The string always starts with a leading '/'.
     */
    String getLocator();

}
