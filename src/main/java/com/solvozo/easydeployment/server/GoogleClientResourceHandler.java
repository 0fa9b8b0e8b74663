/*
 * Gives jars found under '/WEB-INF' a locator in a publicly served directory of the web
 * application, while resources outside '/WEB-INF' keep their own path. init must run before
 * setClientResourceDestination, which normalises the directory and checks it against the servlet
 * context. newClientResource then builds each WebBasedClientResource from the name, the original
 * path and the destination path.
 */
package com.solvozo.easydeployment.server;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.FileUtilities;
import com.valnevo.common.StringUtilities;

import java.io.File;

import javax.servlet.ServletContext;

/**
 * A client resource handler that maps client resources located below '/WEB-INF' to a publicly
 * reachable destination in the servlet context.
 */
public class GoogleClientResourceHandler implements IClientResourceHandler {

	public static final String DEFAULT_CLIENT_RESOURCE_DESTINATION = "/";

	private String fClientResourceDestination = DEFAULT_CLIENT_RESOURCE_DESTINATION;

	private ServletContext fServletContext;

	/**
	 * Normalises to a leading and trailing slash ('static' becomes '/static/'), rejects anything
	 * under '/WEB-INF' and requires an existing, fully accessible directory; the field changes
	 * only when every check passes.
	 */
	public void setClientResourceDestination(String clientResourceDestination) {
		if (StringUtilities.isBlank(clientResourceDestination)) {
			throw new IllegalArgumentException("Client resource destination is blank.");
		}
		if (!clientResourceDestination.startsWith("/")) {
			clientResourceDestination = ("/" + clientResourceDestination);
		}
		if (!clientResourceDestination.endsWith("/")) {
			clientResourceDestination += "/";
		}
		if (clientResourceDestination.startsWith("/WEB-INF")) {
			throw new IllegalArgumentException(String.format("'%s' not publicly reachable.", clientResourceDestination));
		}
		// init must have stored the servlet context before a destination can be resolved.
		if (fServletContext == null) {
			throw new IllegalStateException("Unspecified servlet context.");
		}

		final String realPath = fServletContext.getRealPath(clientResourceDestination);
		if (realPath == null) {
			throw new IllegalArgumentException(String.format("Given client resource destination '%s' could not be found.", clientResourceDestination));
		}

		final File directory = new File(realPath);
		final String directoryFullyAccessible = FileUtilities.checkDirectoryFullyAccessible(directory);
		if (directoryFullyAccessible != null) {
			throw new IllegalArgumentException(directoryFullyAccessible);
		}

		fClientResourceDestination = clientResourceDestination;
	}

	public String getClientResourceDestination() {
		return fClientResourceDestination;
	}

	@Override
	public void init(final ServletContext servletContext) {
		AssertUtilities.assertNotNull(servletContext, "Servlet context");
		fServletContext = servletContext;
	}

	@Override
	public IClientResource newClientResource(final String name, final String resourcePath) {
		String destinationPath;
		if (resourcePath.startsWith("/WEB-INF")) {
			// With the default destination '/', the name 'a-client.jar' gives '/a-client.jar'.
			destinationPath = getClientResourceDestination() + name;
		} else {
			destinationPath = resourcePath;
		}
		return new WebBasedClientResource(name, resourcePath, destinationPath);
	}

	protected ServletContext getServletContext() {
		return fServletContext;
	}
}
