package com.solvozo.easydeployment.server;

import com.valnevo.common.AssertUtilities;

/**
 * Implementation of {@link IClientResource}.
 * 
 */
public abstract class AbstractClientResource implements IClientResource {

    private final String fName;

    private final String fResourcePath;

    /**
     * Creates a new instance with given name and resource path.
     * 
     * @param name
     *            jar name.
     * @param resourcePath
     *            server resource path.
     */
    public AbstractClientResource(String name, String resourcePath) {
        // Both values are required; a null name or resource path is rejected before any field is
        // set.
        AssertUtilities.assertNotNull(name, "name");
        AssertUtilities.assertNotNull(resourcePath, "resource path");
        fName = name;
        fResourcePath = resourcePath;
    }

    @Override
    public String getName() {
        return fName;
    }

    @Override
    public String getResourcePath() {
        return fResourcePath;
    }

    @Override
    public String toString() {
        // The text comes from the subclass's getDescription, not from the name or the resource
        // path.
        return getDescription();
    }
}
