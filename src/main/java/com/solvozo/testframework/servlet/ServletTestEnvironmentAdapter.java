/*
 * Starts an embedded Jetty server that hosts one servlet for a test application and exposes the
 * ULC session a test client opens against it. Before setUpServer, callers set the port, paths,
 * provider classes, init parameters and log settings; the values are then fixed into a servlet
 * holder, a session-enabled root context and the server, in that order. A SessionTracker listener
 * records the single live HTTP session in httpSession, which getSession reads. The static block
 * fills the strings table with the init-parameter names and paths that the configure methods use.
 */
package com.solvozo.testframework.servlet;

import com.valnevo.common.CollectionUtilities;
import com.valnevo.common.logging.ILogFilter;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.LogManager;
import com.valnevo.common.logging.SimpleLogConfig;
import com.valnevo.common.logging.SimpleLogManager;
import com.solvozo.base.server.ApplicationConfiguration;
import com.solvozo.base.server.ULCSession;
import com.solvozo.container.servlet.server.ActivationSession;
import com.solvozo.container.servlet.server.ISessionStore;
import com.solvozo.container.servlet.server.ServletContainerAdapter;
import com.solvozo.container.servlet.server.ServletContainerAdapterHelper;
import com.solvozo.container.servlet.server.servlets.ConfigPropertiesDownloader;
import com.solvozo.testframework.IServerTestEnvironmentAdapter;
import com.solvozo.testframework.MonitoringLogManager;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.Context;
import org.mortbay.jetty.servlet.ServletHolder;

public class ServletTestEnvironmentAdapter implements IServerTestEnvironmentAdapter {
    private final Class applicationClass;
    private ServletHolder servletHolder;
    private Context rootContext;
    private Server server;
    private Class servletClass;
    private int serverPort;
    private String contextPath;
    private String applicationPath;
    private Level logLevel;
    private ILogFilter logFilter;
    private Class dataStreamProviderClass;
    private Class carrierStreamProviderClass;
    private Class serverCoderRegistryProviderClass;
    private Class modelAdapterProviderClass;
    private Properties initParameters;
    /**
     * Written only by SessionTracker as sessions are created and destroyed. It stays null until a
     * client opens a session.
     */
    private HttpSession httpSession;
    static {
        // decodes the encoded init parameter names and paths
        final String[] decoded = new String[7];
        // si starts at -1, so the first pass takes the default branch and fills index 0. Each
        // later branch stores the result and moves i and si on by one, and case 5 stores index 6
        // and breaks out. Seven passes therefore fill indices 0 through 6 in order.
        int i = 0, si = -1;
        while (true) {
            final char[] value = "".toCharArray();
            final int length = value.length;
            final int length2 = length;
            // Each character is XORed with one of five keys chosen by j % 5, so the key pattern
            // repeats every five characters.
            for (int j = 0; j < length2; j++) {
                final char[] array = value;
                final int n = j;
                final char c = array[n];
                final int n2 = j % 5;
                final char c3;
                switch (n2) {
                    case 0:
                        c3 = '$';
                        array[n] = (char) (c ^ c3);
                        break;
                    case 1:
                        c3 = '#';
                        array[n] = (char) (c ^ c3);
                        break;
                    case 2:
                        c3 = '\u001a';
                        array[n] = (char) (c ^ c3);
                        break;
                    case 3:
                        c3 = ' ';
                        array[n] = (char) (c ^ c3);
                        break;
                    default:
                        c3 = '/';
                        array[n] = (char) (c ^ c3);
                        break;
                }
            }
            final String intern = new String(value).intern();
            switch (si) {
                case 0:
                    decoded[i] = intern;
                    i = 2;
                    si = 1;
                    continue;
                case 1:
                    decoded[i] = intern;
                    i = 3;
                    si = 2;
                    continue;
                case 2:
                    decoded[i] = intern;
                    i = 4;
                    si = 3;
                    continue;
                case 3:
                    decoded[i] = intern;
                    i = 5;
                    si = 4;
                    continue;
                case 4:
                    decoded[i] = intern;
                    i = 6;
                    si = 5;
                    continue;
                case 5:
                    decoded[i] = intern;
                    break;
                default:
                    decoded[i] = intern;
                    i = 1;
                    si = 0;
                    continue;
            }
            break;
        }
        // Java allows this simple assignment to the static final field even though its declaration
        // appears further down.
        strings = decoded;
    }

    private static final String[] strings;
    /**
     * The defaults are ServletContainerAdapter as the servlet, port 45365 and an application path
     * from strings[6]. The provider classes, log level, filter and init parameters start out null,
     * so setUpServer skips them unless a setter fills them.
     */
    public ServletTestEnvironmentAdapter(Class applicationClass) {
        this.applicationClass = applicationClass;
        servletClass = ServletContainerAdapter.class;
        serverPort = 45365;
        contextPath = "";
        applicationPath = strings[6];
        logLevel = null;
        dataStreamProviderClass = null;
        carrierStreamProviderClass = null;
        serverCoderRegistryProviderClass = null;
        initParameters = null;
    }

    @Override
    public void setUpServer() throws Exception {
        ServletContainerAdapterHelper.class.getClass();
        final LogManager logManager = LogManager.getLogManager();
        // A MonitoringLogManager is unwrapped to its delegatee, so level and filter still reach a
        // SimpleLogManager behind the monitor. Any other kind of manager is left untouched.
        final LogManager simpleLogManager = (logManager instanceof MonitoringLogManager ? ((MonitoringLogManager) logManager).getDelegatee() : logManager);
        if (simpleLogManager instanceof SimpleLogManager) {
            final SimpleLogManager lm = (SimpleLogManager) simpleLogManager;
            // A fresh default config provider is installed first. Level and filter are then
            // applied to its config only if they were set.
            final com.valnevo.common.logging.SimpleLogManager.DefaultSimpleLogConfigProvider lcp = new SimpleLogManager.DefaultSimpleLogConfigProvider();
            lm.setLogConfigProvider(lcp);
            final SimpleLogConfig lc = lcp.getLogConfig();
            final Level logLevel = getLogLevel();
            if (logLevel != null) {
                lc.setLevel(logLevel);
            }
            final ILogFilter logFilter = getLogFilter();
            if (logFilter != null) {
                lc.setFilter(logFilter);
            }
        }
        // The order matters. configureRootContext maps the holder, so the holder must exist first,
        // and configureServer adds the root context, so the context must exist before the server.
        // The server is started only after everything is wired.
        servletHolder = createServletHolder();
        configureServletHolder(getServletHolder());
        rootContext = createRootContext();
        configureRootContext(getRootContext());
        server = createServer();
        configureServer(getServer());
        getServer().start();

    }

    protected Server createServer() {
        // Uses the configured port. Subclasses may override this to build a different server.
        return new Server(getServerPort());
    }

    protected ServletHolder createServletHolder() {
        return new ServletHolder(getServletClass());
    }

    protected Context createRootContext() {
        // The context has a null parent and the SESSIONS option, which gives it the session
        // handler that configureRootContext registers its listener on.
        return new Context(null, getContextPath(), org.mortbay.jetty.servlet.Context.SESSIONS);
    }

    protected void configureRootContext(Context rootContext) {
        // Works on the field through getRootContext rather than on the parameter. The two are the
        // same object when called from setUpServer.
        getRootContext().addServlet(getServletHolder(), getApplicationPath());
        // The config-properties servlet is mapped only while an ApplicationConfiguration instance
        // exists.
        if(ApplicationConfiguration.getInstance() != null) {
            getRootContext().addServlet(ConfigPropertiesDownloader.class, strings[0]);
        }
        // Without this listener, httpSession would never be set and getSession could not find the
        // session store.
        getRootContext().getSessionHandler().getSessionManager().addEventListener(new SessionTracker());
    }

    protected void configureServletHolder(ServletHolder servletHolder) {
        // Each provider init parameter is set only if its class is non-null, and its value is the
        // class name. Entries from initParameters are applied after these, so an entry with the
        // same key is the last one set.
        final Class applicationClass = getApplicationClass();
        if (applicationClass != null) {
            servletHolder.setInitParameter(strings[3], getApplicationClass().getName());
        }
        if (dataStreamProviderClass != null) {
            servletHolder.setInitParameter(strings[1], dataStreamProviderClass.getName());
        }
        if (carrierStreamProviderClass != null) {
            servletHolder.setInitParameter(strings[2], carrierStreamProviderClass.getName());
        }
        if (serverCoderRegistryProviderClass != null) {
            servletHolder.setInitParameter(strings[4], serverCoderRegistryProviderClass.getName());
        }
        if (this.modelAdapterProviderClass != null) {
            servletHolder.setInitParameter(strings[5], modelAdapterProviderClass.getName());
        }
        // A null or empty Properties leaves only the provider parameters in place.
        if (initParameters == null || initParameters.isEmpty()) {
            return;
        }
        // Walks the names returned by CollectionUtilities.propertyNames. getProperty also consults
        // the Properties defaults when looking up each value.
        for (final Enumeration e = CollectionUtilities.propertyNames(initParameters); e.hasMoreElements();) {
            final String key = (String) e.nextElement();
            servletHolder.setInitParameter(key, initParameters.getProperty(key));
        }
    }

    protected void configureServer(Server server) {
        server.addHandler(getRootContext());
    }

    @Override
    public void tearDownServer() throws Exception {
        // Throws NullPointerException if setUpServer never created the server.
        getServer().stop();
    }

    public String getApplicationPath() {
        return applicationPath;
    }

    public void setApplicationPath(String applicationPath) {
        this.applicationPath = applicationPath;
    }

    public Class getCarrierStreamProviderClass() {
        return carrierStreamProviderClass;
    }

    public void setCarrierStreamProviderClass(Class carrierStreamProviderClass) {
        this.carrierStreamProviderClass = carrierStreamProviderClass;
    }

    public String getContextPath() {
        return contextPath;
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    public Class getDataStreamProviderClass() {
        return dataStreamProviderClass;
    }

    public void setDataStreamProviderClass(Class dataStreamProviderClass) {
        this.dataStreamProviderClass = dataStreamProviderClass;
    }

    public Properties getInitParameters() {
        return initParameters;
    }

    public void setInitParameters(Properties initParameters) {
        this.initParameters = initParameters;
    }

    public Level getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(Level logLevel) {
        this.logLevel = logLevel;
    }

    public ILogFilter getLogFilter() {
        return logFilter;
    }

    /**
     * Despite its name, this overload stores the filter that setUpServer applies, not the level.
     */
    public void setLogLevel(ILogFilter logFilter) {
        this.logFilter = logFilter;
    }

    public Class getServerCoderRegistryProviderClass() {
        return serverCoderRegistryProviderClass;
    }

    public void setServerCoderRegistryProviderClass(Class serverCoderRegistryProviderClass) {
        this.serverCoderRegistryProviderClass = serverCoderRegistryProviderClass;
    }

    public Class getModelAdapterProviderClass() {
        return modelAdapterProviderClass;
    }

    public void setModelAdapterProviderClass(Class modelAdapterProviderClass) {
        this.modelAdapterProviderClass = modelAdapterProviderClass;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public Class getServletClass() {
        return servletClass;
    }

    public void setServletClass(Class servletClass) {
        this.servletClass = servletClass;
    }

    @Override
    public ULCSession getSession() {
        // Requires that a client has already opened a session, so that httpSession is set. The
        // store is found from that HTTP session, and the entry for its first session id is
        // unwrapped from ActivationSession. If the id array is empty, the [0] index throws
        // ArrayIndexOutOfBoundsException.
        final ISessionStore sessionStore = ServletContainerAdapterHelper.getSessionStore(getHttpSession());
        return (ULCSession) ((ActivationSession) sessionStore.get(sessionStore.getSessionIds()[0])).getDelegatee();
    }

    public HttpSession getHttpSession() {
        return this.httpSession;
    }

    public Class getApplicationClass() {
        return applicationClass;
    }

    protected Server getServer() {
        return server;
    }

    protected Context getRootContext() {
        return rootContext;
    }

    protected ServletHolder getServletHolder() {
        return servletHolder;
    }

    /**
     * Remembers the single HTTP session opened against the test server.
     */
    private class SessionTracker implements HttpSessionListener {
        private static final String message;
        static {
            // Uses the same five-key cyclic XOR as the outer static block, with its own keys.
            final char[] value = "".toCharArray();
            final int length = value.length;
            final int length2 = length;
            for (int j = 0; j < length2; j++) {
                final char[] array = value;
                final int n = j;
                final char c = array[n];
                final int n2 = j % 5;
                final char c3;
                switch (n2) {
                    case 0:
                        c3 = ']';
                        array[n] = (char) (c ^ c3);
                        break;
                    case 1:
                        c3 = '\n';
                        array[n] = (char) (c ^ c3);
                        break;
                    case 2:
                        c3 = 'F';
                        array[n] = (char) (c ^ c3);
                        break;
                    case 3:
                        c3 = 'Y';
                        array[n] = (char) (c ^ c3);
                        break;
                    default:
                        c3 = '\u007f';
                        array[n] = (char) (c ^ c3);
                        break;
                }
            }
            message = new String(value).intern();
        }


        public void sessionCreated(HttpSessionEvent event) {
            // Only one session may be tracked at a time. A second creation while one is recorded
            // throws, and the recorded session stays as it was.
            if (httpSession != null) {
                throw new IllegalStateException(message);
            }
            httpSession = event.getSession();
        }

        public void sessionDestroyed(HttpSessionEvent event) {
            // Uses reference identity, so destroying any other session, or destroying one while
            // none is tracked, leaves httpSession unchanged.
            if (httpSession == null || httpSession != event.getSession()) {
                return;
            }
            httpSession = null;
        }
    }
}
