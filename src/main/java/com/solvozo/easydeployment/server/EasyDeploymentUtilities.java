/*
 * Static helpers that back the applet and JNLP deployment pages. They find the client jars once
 * per servlet context and render them as an applet archive list or JNLP jar tags, and render
 * request parameters as embed, object or JNLP arguments. getClientResources is the hub: on the
 * first call it turns the configured directory and glob pattern into a path and a regex, builds an
 * IClientResourceHandler, wraps each matching non-empty jar, puts the splash jar first and caches
 * the list under the 'client-resources' context attribute. Later calls return that cached list.
 * Methods that read the ApplicationConfiguration singleton fall back to an empty or default value
 * when there is none.
 */
package com.solvozo.easydeployment.server;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.CheckedExceptionTunnel;
import com.valnevo.common.ClassUtilities;
import com.valnevo.common.FileUtilities;
import com.valnevo.common.StringUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.server.ApplicationConfiguration;
import com.solvozo.base.server.IServerConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public final class EasyDeploymentUtilities {

    /**
     * Orders the applet splash jar ahead of all others; any other pair compares equal, so the
     * stable Collections.sort keeps the remaining resources in the order they were found.
     */
    static final class ClientResourceComparator implements Comparator<IClientResource> {

        public static final Comparator<IClientResource> INSTANCE = new ClientResourceComparator();
        
        private ClientResourceComparator() {
            // Nothing to do
        }

        @Override
        public int compare(final IClientResource o1, final IClientResource o2) {
            if (APPLET_SPLASH_LIB_NAME.equals(o1.getName())) {
                return -1;
            } else if (APPLET_SPLASH_LIB_NAME.equals(o2.getName())) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * A {@link HttpServletRequest} attribute or parameter.
     * <p>
     * The purpose is to specify the context URL.
     * </p>
     * <p>
     * The precedence is as follows:
     * <ol>
     * <li>HttpServletRequest attribute</li>
     * <li>HttpServletRequest parameter</li>
     * </ol>
     * If no attribute/parameter is specified the context URL will be taken from the servlet request.
     * </p>
     */
    private static final String CONTEXT_URL_ATTRIBUTE_OR_PARAMETER_NAME = "context-url";

    private static final Logger LOG = Logger.getLogger(EasyDeploymentUtilities.class);

    private static final String DEFAULT_JNLP_LAUNCHER_CLASS_NAME = "com.solvozo.environment.jnlp.client.DefaultJnlpLauncher";

    private static final String DEFAULT_APPLET_LAUNCHER_CLASS_NAME = "com.solvozo.environment.applet.client.DefaultAppletLauncher";

    private static final String DEFAULT_JNLP_LAUNCHER_LIB_NAME = "ulc-core-client.jar";

    public static final String APPLET_SPLASH_LIB_NAME = "ulc-applet-splash-client.jar";

    /** Matches all jars that contain '-client' */
    private static final String DEFAULT_CLIENT_RESOURCE_PATTERN = "*-client*";

    public static final String CLIENT_RESOURCES_ATTRIBUTE_NAME = "client-resources";

    /**
     * The default library path in the servlet context. (Always ends and starts with a slash '/'.)
     */
    static final String DEFAULT_CLIENT_RESOURCE_DIRECTORY = "/WEB-INF/lib/";

    /**
     * Shared by every caller in this class loader; reads and writes are synchronized on the class.
     */
    private static String sJNLPLauncherLibName = DEFAULT_JNLP_LAUNCHER_LIB_NAME;

    public static synchronized String getJNLPLauncherLibName() {
        return sJNLPLauncherLibName;
    }

    public synchronized static void setJNLPLauncherLibName(String launcherLibName) {
        // Null resets the name to 'ulc-core-client.jar' instead of clearing it.
        if (launcherLibName == null) {
            launcherLibName = DEFAULT_JNLP_LAUNCHER_LIB_NAME;
        }
        sJNLPLauncherLibName = launcherLibName;
    }

    private EasyDeploymentUtilities() {
        // do not instantiate
    }

    /**
     * Prepares the client resources of the named application configuration and keeps them in the servlet context.
     */
    public static void initEasyDeploymentConfiguration(final ServletContext servletContext, final String applicationConfigurationName) {
        // Looks up the configuration by name, unlike the other methods, which use the default
        // instance; calling this fills the client-resource cache, and a missing configuration only
        // logs a warning.
        final ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getInstance(applicationConfigurationName);
        if (applicationConfiguration == null) {
            LOG.warning(String.format("Application configuration '%s' not found.", applicationConfigurationName));
            return;
        }
        getClientResources(servletContext, applicationConfiguration);
    }

    public static final String toAppletArchiveAttribute(final ServletContext servletContext) {

        final ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getInstance();
        if (applicationConfiguration == null) {
            return "";
        }
        // Joins the locators with commas and drops each leading '/', so '/app/WEB-INF/lib/a.jar'
        // and '/app/b.jar' become 'app/WEB-INF/lib/a.jar,app/b.jar'.
        final StringBuilder result = new StringBuilder();
        for (final IClientResource clientResource : getClientResources(servletContext, applicationConfiguration)) {
            if (result.length() > 0) {
                result.append(',');
            }
            final String locator = clientResource.getLocator();
            if (locator.startsWith("/")) {
                result.append(locator.substring(1));
            } else {
                result.append(locator);
            }

        }
        return result.toString();
    }

    public static String toAppletLauncherClassName(final ServletContext context, final HttpServletRequest request) {

        final ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getInstance();
        // Both a missing configuration and one without a launcher class fall back to the built-in
        // applet launcher.
        if (applicationConfiguration == null || applicationConfiguration.getAppletLauncherClassName() == null) {
            return DEFAULT_APPLET_LAUNCHER_CLASS_NAME;
        }
        return applicationConfiguration.getAppletLauncherClassName();
    }

    public static String toUrlStringParam(final HttpServletRequest request) {
        return toBaseURL(request) + "ulc";
    }

    public static String toBaseURL(final HttpServletRequest request) {
        AssertUtilities.assertNotNull(request, "HTTP servlet request");
        /**
         * Please note that servlet request attributes/parameters operate case-sensitive.
         */
        String contextURL = (String) request.getAttribute(CONTEXT_URL_ATTRIBUTE_OR_PARAMETER_NAME);
        // An attribute set by server code takes precedence and is used as given; only a trailing
        // '/' is added.
        if (!StringUtilities.isBlank(contextURL)) {
            return contextURL.endsWith("/") ? contextURL : contextURL + '/';
        }
        contextURL = request.getParameter(CONTEXT_URL_ATTRIBUTE_OR_PARAMETER_NAME);
        // A request parameter is used only when isHttpURL accepts it; otherwise the URL is rebuilt
        // from the request itself.
        if (!StringUtilities.isBlank(contextURL) && isHttpURL(contextURL)) {
            return contextURL.endsWith("/") ? contextURL : contextURL + '/';
        }
        String baseURL = request.getScheme() + "://" + request.getServerName();
        if (request.getServerPort() != 80 && request.getServerPort() != 443) {
            baseURL += ":" + request.getServerPort();
        }
        final String contextPath = request.getContextPath();
        // The root context's empty path becomes '/', a one-character path is kept, and any longer
        // path gets a trailing '/', so the result always ends with a slash.
        baseURL += contextPath.length() == 1 ? contextPath : contextPath + "/";
        return baseURL;
    }

    private static boolean isHttpURL(final String url) {
        try {
            final URI uri = new URI(url);
            final String scheme = uri.getScheme();
            // Requires an absolute URI with a host and an http or https scheme, compared
            // case-insensitively; relative or unparsable text yields false.
            return uri.getHost() != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
        } catch (final URISyntaxException e) {
            return false;
        }
    }

    public static String toKeepAliveIntervalParam() {
        // Fixed value 900 (15 * 60) returned as text; it does not depend on configuration.
        return Integer.toString(15 * 60);
    }

    public static String toApplicationAppletClassName(final ServletContext context, final HttpServletRequest request) {
        // Derived from the servlet path, e.g. '/FooApplet.html' gives 'FooApplet'.
        final String result = toBaseName(request);
        if (result == null) {
            throw new RuntimeException("unable to get Application");
        }
        return result;
    }

    public static String toApplicationClassName(final String classRoot) {
        String applicationClassName = null;
        // Only roots ending in 'Application' or 'Applet' are converted, with slashes turned into
        // dots ('com/x/MyApplet' gives 'com.x.MyApplet'); any other root yields null.
        if (classRoot.endsWith("Application") || classRoot.endsWith("Applet")) {
            applicationClassName = classRoot.replace('/', '.');
        }
        return applicationClassName;
    }

    /**
     * find the name of the corresponding class to the given classNamePostfix.
     * <code>classNamePostfix</code> could be an abstract class or a suffix of a class name.
     * 
     * @param jarResource
     *            the jar resource to be searched.
     * @param classNamePostfix
     *            the string to be searched for. Example 'Applet' would give as result
     *            'com.example.FooApplet'.
     * @return the first matching class name or <code>null</code> when none exists
     */
    public static String toMatchingClassName(final JarInputStream jarResource, final String classNamePostfix) throws IOException {
        // Reads the stream forward and stops at the first match, so the entries after it stay
        // unread.
        for (JarEntry entry = jarResource.getNextJarEntry(); entry != null; entry = jarResource.getNextJarEntry()) {
            // A substring test: 'Applet' matches 'com/x/FooApplet.class' and gives
            // 'com.x.FooApplet'; when several entries match, their order in the jar decides which
            // one wins.
            if (entry.getName().indexOf(classNamePostfix + ".class") >= 0) {
                String result = entry.getName();
                result = result.replace('/', '.');
                return result.substring(0, result.indexOf(".class"));
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
	public static String requestParameterToEmbedTagUserParameter(final HttpServletRequest request) {
        String result = "";
        String names = "";
        // Each name gives one key="value" line with both sides escaped; getParameter yields only
        // the first value of a repeated parameter.
        for (Enumeration<String> e = toRequestParameterNames(request); e.hasMoreElements();) {
            final String key = e.nextElement();
            names += names.length() == 0 ? "" : ",";
            names += key;
            final String value = request.getParameter(key);
            result += escapeMarkup(key) + "=\"" + escapeMarkup(value) + "\"\n";
        }
        if (names.length() > 0) {
            // Lists all names comma-joined, so a=1 and b=2 give a="1", b="2" and
            // user-parameter-names="a,b"; with no parameters the result is the empty string.
            result += "user-parameter-names" + "=\"" + escapeMarkup(names) + "\"\n";
        }
        return result;
    }

    public static String requestParameterToObjectTagUserParameter(final HttpServletRequest request) {
        String result = "";
        String names = "";
        for (final Enumeration e = toRequestParameterNames(request); e.hasMoreElements();) {
            final String key = (String) e.nextElement();
            names += names.length() == 0 ? "" : ",";
            names += key;
            final String value = request.getParameter(key);
            // Same scheme as the embed variant, but each pair becomes a <param> element.
            result += "<param name=\"" + escapeMarkup(key) + "\" value=\"" + escapeMarkup(value) + "\">\n";
        }
        if (names.length() > 0) {
            result += "<param name=\"user-parameter-names\" value=\"" + escapeMarkup(names) + "\">\n";
        }
        return result;
    }


    public static String requestParameterToJNLPUserParameter(final HttpServletRequest request) {
        String result = "";
        for (final Enumeration e = toRequestParameterNames(request); e.hasMoreElements();) {
            final String key = (String) e.nextElement();
            final String value = request.getParameter(key);
            // One <argument>key=value</argument> per parameter; unlike the applet variants, no
            // name list is appended.
            result += "<argument>" + escapeMarkup(key) + "=" + escapeMarkup(value) + "</argument>\n";
        }
        return result;
    }

    // Escapes request supplied text before it is written into HTML/XML markup.
    private static String escapeMarkup(final String text) {
        // Null passes through unchanged; string concatenation then writes it as 'null'.
        if (text == null) {
            return null;
        }
        // '&' is replaced first; replacing it later would turn the '&' of the entities just
        // inserted into '&amp;' again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    @SuppressWarnings("unchecked")
	private static Enumeration<String> toRequestParameterNames(final HttpServletRequest request) {
        return request.getParameterNames();
    }

    @SuppressWarnings("unchecked")
	public static final List<IClientResource> getClientResources(final ServletContext servletContext,
    		final IServerConfiguration serverConfiguration) {
    	// The list is cached per servlet context, so configuration changes after the first call
    	// have no effect while the attribute stays set.
    	List<IClientResource> clientResources = (List<IClientResource>) servletContext.getAttribute(CLIENT_RESOURCES_ATTRIBUTE_NAME);
        if (clientResources == null) {
        	final String clientResourcesDirectory = getClientResourceDirectory(serverConfiguration);
        	if (LOG.isEnabledFor(Level.INFO)) {
        		LOG.info(String.format("Client resources directory: '%s'.", clientResourcesDirectory));
        	}

        	// Check that directory is available
        	final String realPath = servletContext.getRealPath(clientResourcesDirectory);
    		// getRealPath gives null when the container cannot map the path to a file-system
    		// directory.
    		if (realPath == null) {
    			throw new IllegalArgumentException(String.format("Client resources directory '%s' could not be found.", clientResourcesDirectory));
    		}

        	// Check that directory is readable
        	final File directory = new File(realPath);
        	// A non-null result is an error message, which is passed on as the exception text.
        	String directoryReadAccessible = FileUtilities.checkDirectoryReadAccessible(directory);
        	if (directoryReadAccessible != null) {
        		throw new IllegalArgumentException(directoryReadAccessible);
        	}

        	// One handler per scan; it creates every IClientResource in the list.
        	final IClientResourceHandler clientResourceHandler = getClientResourceHandler(serverConfiguration, servletContext);
        	if (LOG.isEnabledFor(Level.INFO)) {
        		LOG.info(String.format("Client resource handler: '%s'.", clientResourceHandler.getClass().getName()));
        	}

        	final Pattern clientResourcesPattern = getClientResourcePattern(serverConfiguration);
        	if (LOG.isEnabledFor(Level.INFO)) {
        		LOG.info(String.format("Client resource pattern: '%s'.", clientResourcesPattern.pattern()));
        	}

        	clientResources = new ArrayList<IClientResource>();
        	// getResourcePaths lists the entries directly inside the directory as full context
        	// paths, e.g. '/WEB-INF/lib/a-client.jar'.
        	final Set<String> resourcePaths = servletContext.getResourcePaths(
        			clientResourcesDirectory);
            for (final String resourcePath : resourcePaths) {
            	if (resourcePath.startsWith(clientResourcesDirectory)) {
                	// Strips the directory prefix, so the pattern is matched against the bare file
                	// name, 'a-client.jar' in the example.
                	final String clientResource = resourcePath.substring(clientResourcesDirectory.length());
            		// Opens each candidate jar; jars without any file entry are left out.
            		if (isClientResource(clientResource, clientResourcesPattern) && !isEmptyJar(servletContext, resourcePath)) {
            			clientResources.add(clientResourceHandler.newClientResource(clientResource, resourcePath));
            		}
            	}
            }

            // The applet splash library has to be the first one
            Collections.sort(clientResources, ClientResourceComparator.INSTANCE);

            servletContext.setAttribute(CLIENT_RESOURCES_ATTRIBUTE_NAME, clientResources);
        }
        return clientResources;
    }

	public static final List<String> toClientResources(final ServletContext servletContext) {
		final ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getInstance();
		if (applicationConfiguration == null) {
			return Collections.emptyList();
		}

		final List<IClientResource> clientResources = getClientResources(servletContext, applicationConfiguration);
		final List<String> strings = new ArrayList<String>(clientResources.size());
		for (final IClientResource clientResource : clientResources) {
			final String locator = clientResource.getLocator();
			// Relies on handlers returning locators with a leading '/', as IClientResource
			// requires.
			assert locator.startsWith("/") : "Locator must start with a leading '/'";
			strings.add(locator);
		}
		return strings;
	}

    private static final boolean isClientResource(final String resourcePath, final Pattern clientResourcePattern) {
    	// Patterns only ever see bare names; getClientResourcePattern rejects slashes to keep it
    	// so.
    	assert !resourcePath.contains("/") && !resourcePath.contains("\\") : String.format("'%s' contains '/' and/or '\\'.", resourcePath);
    	return clientResourcePattern.matcher(resourcePath).matches();
    }
    
    /**
     * A jar with no entries, or only directory entries, counts as empty; an IOException is
     * rethrown unchecked inside CheckedExceptionTunnel.
     */
    private static boolean isEmptyJar(final ServletContext servletContext, final String jarResourcePath) {
    	try {
			final InputStream resource = servletContext.getResourceAsStream(jarResourcePath);
			// A missing resource is an argument error, not an empty jar.
			if (resource == null) {
				throw new IllegalArgumentException(String.format("Given jar resource path '%s' could not be found.", jarResourcePath));
			}
			final JarInputStream jarLibResource = new JarInputStream(resource);
			JarEntry entry = jarLibResource.getNextJarEntry();
			while (entry != null) {
				if (!entry.isDirectory()) {
					return false;
				}
				entry = jarLibResource.getNextJarEntry();
			}
			return true;
		} catch (final IOException e) {
			throw new CheckedExceptionTunnel(e);
		}
    }

    private static String toBaseName(final HttpServletRequest request) {
        final String servletPath = request.getServletPath();
        final int resultEndIndex = servletPath.lastIndexOf('.');
        // Takes the text between the leading '/' and the last '.', so the path needs a dot after
        // its first character, or substring throws.
        return servletPath.substring("/".length(), resultEndIndex);
    }

    public static String toFullURLIfNotNull(final HttpServletRequest request, final String resourceName) {
        return toFullURLIfNotNull(request, resourceName, null);
    }

    public static String toFullURLIfNotNull(final HttpServletRequest request, final String resourceName, final String defaultValue) {
        try {
            return resourceName != null ? new URL(new URL(toBaseURL(request)), resourceName).toExternalForm() : defaultValue;
        } catch (final MalformedURLException e) {
            throw new CheckedExceptionTunnel(e);
        }
    }

    public static String toJNLPJarTags(final ServletContext servletContext) {
        final ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getInstance();
        if (applicationConfiguration == null) {
            return "";
        }
        final StringBuilder result = new StringBuilder();
        for (final IClientResource clientResource : getClientResources(servletContext, applicationConfiguration)) {
        	String locator = clientResource.getLocator();
            // The leading '/' is dropped, as in the applet archive list.
            if (locator.startsWith("/")) {
            	locator = locator.substring(1);
            }
            // Applet splashes not used for JNLP
            if (locator.endsWith(APPLET_SPLASH_LIB_NAME)) {
            	continue;
            }
            result.append("        <jar href=\"").append(locator).append("\"");
            // Any locator ending with the launcher jar name, e.g.
            // '/app/WEB-INF/lib/ulc-core-client.jar', is marked main and downloaded eagerly; all
            // others load lazily.
            if (locator.endsWith(getJNLPLauncherLibName())) {
                result.append(" main=\"true\" download=\"eager\"");
            } else {
                result.append(" download=\"lazy\"");
            }
            result.append(" />\n");
        }
        return result.toString();
    }

    public static String toJNLPLauncherClassName(final ServletContext servletContext, final HttpServletRequest request) {
        final ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getInstance();
        // Falls back to the built-in JNLP launcher, just as the applet variant does.
        if (applicationConfiguration == null || applicationConfiguration.getJnlpLauncherClassName() == null) {
            return DEFAULT_JNLP_LAUNCHER_CLASS_NAME;
        }
        return applicationConfiguration.getJnlpLauncherClassName();
    }

    static final String getClientResourceDirectory(final IServerConfiguration serverConfiguration) {
    	// Null or blank selects '/WEB-INF/lib/'; other values get a leading and a trailing slash
    	// ('lib' becomes '/lib/'), so the result serves both as the getResourcePaths argument and
    	// as the prefix to strip.
    	String clientResource = StringUtilities.nullIfBlank(serverConfiguration.getClientResourcesDirectory());
    	if (clientResource == null) {
    		clientResource = DEFAULT_CLIENT_RESOURCE_DIRECTORY;
    	}
		// Backslashes are rejected rather than converted.
		if (clientResource.indexOf('\\') > -1) {
			throw new IllegalArgumentException("Backslash(s) found. Use slash '/' instead.");
		}
		if (!clientResource.startsWith("/")) {
			clientResource = "/" + clientResource;
    	}
		if (!clientResource.endsWith("/")) {
			clientResource += "/";
    	}
		return clientResource;
	}

    static final Pattern getClientResourcePattern(final IServerConfiguration serverConfiguration) {
    	String clientResourcePattern = serverConfiguration.getClientResourcesPattern();
    	// Only null selects the default; an empty pattern compiles to a regex that matches no file
    	// name.
    	if (clientResourcePattern == null) {
    		clientResourcePattern = DEFAULT_CLIENT_RESOURCE_PATTERN;
    	}
    	if (clientResourcePattern.contains("/") || clientResourcePattern.contains("\\")) {
    		throw new IllegalArgumentException(String.format("Subdirectory search not supported. " +
    				"All client jars must be located in one and only one directory specified via '%s'.", 
    				"client-resources-directory"));
    	}
		// Glob to regex: '?' becomes '.' and '*' becomes '.*', so '*-client*' becomes
		// '.*-client.*' and matches 'ulc-core-client.jar'; other characters keep their regex
		// meaning, so a '.' matches any character.
		final String regex = StringUtilities.replaceAll(clientResourcePattern.replace('?', '.'), "*", ".*");
		try {
			return Pattern.compile(regex);
		} catch (final PatternSyntaxException e) {
    		// An unbalanced '[' in the glob, for example, ends up here.
    		throw new IllegalArgumentException(String.format("'%s' not a RegEx (derived from '%s').", regex, clientResourcePattern), e);
		}
    }

    static final IClientResourceHandler getClientResourceHandler(final IServerConfiguration serverConfiguration, 
    		final ServletContext servletContext) {
    	IClientResourceHandler clientResourceHandler;
    	// A blank class name selects DefaultClientResourceHandler; otherwise the named class is
    	// instantiated as an IClientResourceHandler.
    	final String clientResourceHandlerClassName = StringUtilities.nullIfBlank(serverConfiguration.getClientResourceHandlerClassName());
    	if (clientResourceHandlerClassName == null) {
    		clientResourceHandler = new DefaultClientResourceHandler();
    	} else {
    		clientResourceHandler = ClassUtilities.createInstance(clientResourceHandlerClassName, IClientResourceHandler.class);
    	}
    	// init runs before any newClientResource call; GoogleClientResourceHandler, for one, needs
    	// the servlet context it receives here.
    	clientResourceHandler.init(servletContext);
    	return clientResourceHandler;
    }

    public static String toJNLPExtensionTags(final ServletContext servletContext) {
    	final ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getInstance();
    	if (applicationConfiguration == null) {
    		return "";
    	}
    	final StringBuilder result = new StringBuilder();
    	final List<ApplicationConfiguration.JNLPExtensionData> jnlpExtensions = applicationConfiguration.getJnlpExtensions();
    	// One self-closing <extension> element per configured extension, in list order; an empty
    	// list gives the empty string.
    	for (final ApplicationConfiguration.JNLPExtensionData data : jnlpExtensions) {
    		result.append("<extension name=\"").append(data.getName()).append("\"");
    		result.append(" href=\"").append(data.getHref()).append("\" />\n");
    	}
    	return result.toString();
    }
}
