package com.solvozo.easydeployment.server;

import com.valnevo.common.AssertUtilities;

/**
 * A client resource that the client loads from a publicly reachable path of the servlet context.
 */
public class WebBasedClientResource extends AbstractClientResource {

    private final String fDestinationPath;

    /**
     * @param name
     *            jar name.
     * @param resourcePath
     *            server resource path.
     * @param destinationPath
     *            the path in the servlet context the client loads the resource from, e.g. '/client-core.jar'.
     */
    public WebBasedClientResource(String name, String resourcePath, String destinationPath) {
        super(name, resourcePath);
        AssertUtilities.assertNotNull(destinationPath, "destination path");
        fDestinationPath = destinationPath.startsWith("/") ? destinationPath : "/" + destinationPath;
    }

    @Override
    public String getLocator() {
        return fDestinationPath;
    }

    @Override
    public String getDescription() {
        return String.format("%s ('%s' served as '%s')", getName(), getResourcePath(), fDestinationPath);
    }
}
