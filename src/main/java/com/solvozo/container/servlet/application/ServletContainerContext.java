package com.solvozo.container.servlet.application;

import com.solvozo.container.servlet.server.ServletContainerAdapterHelper;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class defines various static methods that provide access to objects in the Servlet Container, e.g. the currently used HttpSession, HttpServletRequest, etc.
 */
public class ServletContainerContext {
	private ServletContainerContext() {
    	
    }

    /**
     * Returns the current request.
     * This may be {@code null} in some situations.
     * 
     * @return the current request or <code>null</code> when it is not present
     */
    public static HttpServletRequest getRequest() {
        return ServletContainerAdapterHelper.currentHttpServletRequest();
    }
    
    /**
     * Returns the current response.
     * This may be {@code null} in some situations.
     *   
     * @return the current response or <code>null</code> when it is not present
     */
    public static HttpServletResponse getResponse() {
        return ServletContainerAdapterHelper.currentHttpServletResponse();
    }

    /**
     * Returns the config of the Servlet. 
     * 
     * @return the current ServletConfig
     */
    public static ServletConfig getServletConfig() {
        return ServletContainerAdapterHelper.currentServletConfig();
    }

    /**
     * Returns the context of the Servlet.
     * 
     * @return the current ServletContext
     */
    public static ServletContext getServletContext() {
        ServletConfig servletConfig = ServletContainerAdapterHelper.currentServletConfig();
        if (servletConfig == null) {
            return null;
        } else {
            return servletConfig.getServletContext();
        }
     }

    /**
     * Returns the current session.
     * 
     * @return the current HttpSession
     */
    public static HttpSession getHttpSession() {
        return ServletContainerAdapterHelper.currentHttpSession();
    }

    public static boolean fallbackEnabled;
}
