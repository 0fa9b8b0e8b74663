package com.solvozo.easydeployment.server;

import javax.servlet.ServletContext;

public interface IClientResourceHandler {

    /**
     * Initialize the client resource handler
     * @param servletContext the current servlet context
     */
    void init(final ServletContext servletContext);

    /**
     * Creates the actual client resource that is used at runtime.
     * 
     * @param name the name of the resource, e.g. 'client-core.jar'
     * @param resourcePath the path of the resource in the servlet context, e.g. (/WEB-INF/lib/client-core.jar)
     * @return the created client resource
     */
    IClientResource newClientResource(final String name, final String resourcePath);

}
