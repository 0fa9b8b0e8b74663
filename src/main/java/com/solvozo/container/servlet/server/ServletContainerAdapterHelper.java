/*
 * Builds the server side of the container once per servlet config, then decodes each POST request
 * into a container command. The constructor derives the stream providers and the coder registry
 * from one server configuration and announces them to each IServerApplicationListener the service
 * loader finds. service() stacks the carrier, data and object streams over the request body, reads
 * an int command id and lets createCommand pick the command that consumes the rest of the stream.
 * While the constructor or service() runs, a thread-local CurrentCall exposes the servlet config,
 * request and response to the static accessors, and the session store helpers build on those
 * accessors. The per-key sequence counters are static and shared by all instances.
 */
package com.solvozo.container.servlet.server;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.server.ApplicationConfiguration;
import com.solvozo.base.server.DefaultSessionProvider;
import com.solvozo.base.server.IContainerServices;
import com.solvozo.base.server.IServerApplicationListener;
import com.solvozo.base.server.IServerConfiguration;
import com.solvozo.base.server.ISessionProvider;
import com.solvozo.base.server.ServerApplicationEvent;
import com.solvozo.base.server.streamcoder.ServerCoderRegistryProviderFactory;
import com.solvozo.base.shared.CarrierStreamProviderFactory;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.DataStreamProviderFactory;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataInputStream;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.internal.ServiceLoader;
import com.solvozo.base.shared.internal.UlcObjectInputStream;
import com.solvozo.base.shared.internal.UlcStreamUtilities;
import com.solvozo.base.shared.streamcoder.CoderConfiguration;
import com.solvozo.container.servlet.shared.ServletConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Does the work of the {@link ServletContainerAdapter}: reads the command of a client request and hands it to the
 * matching {@link ContainerCommand}, keeping the current request, response and servlet config for the running thread.
 */
public class ServletContainerAdapterHelper implements ICommandInfo {

    private static final Logger LOG = Logger.getLogger(ServletContainerAdapterHelper.class);

    /**
     * Attribute name under which an HTTP session keeps its ISessionStore; both getSessionStore
     * methods use only this key.
     */
    private static final String SESSION_STORE_ATTRIBUTE = ISessionStore.class.getName();

    /**
     * Holds the call in progress on this thread; it is null outside the constructor and service(),
     * so each current* accessor then returns null.
     */
    private static final ThreadLocal<CurrentCall> sCurrentCall = new ThreadLocal<CurrentCall>();

    /**
     * Last number handed out per key, shared by all helper instances and guarded by locking on the
     * map itself in nextSequenceId.
     */
    private static final Map<String, Integer> sSequenceIds = new HashMap<String, Integer>();

    private final ServletConfig fServletConfig;

    private final IServerConfiguration fServerConfiguration;

    private final IContainerServices fContainerServices;

    private final IDataStreamProvider fDataStreamProvider;

    private final ICarrierStreamProvider fCarrierStreamProvider;

    private final CoderRegistry fCoderRegistry;

    /**
     * Not final because getSessionProvider fills it on first use.
     */
    private ISessionProvider fSessionProvider;

    /**
     * Snapshot of one call's servlet objects; the request and response are null while the
     * constructor runs.
     */
    private static final class CurrentCall {
        private final ServletConfig fConfig;
        private final HttpServletRequest fRequest;
        private final HttpServletResponse fResponse;

        CurrentCall(ServletConfig config, HttpServletRequest request, HttpServletResponse response) {
            fConfig = config;
            fRequest = request;
            fResponse = response;
        }
    }

    public ServletContainerAdapterHelper(ServletConfig servletConfig) {
        AssertUtilities.assertNotNull(servletConfig, "servlet config");
        fServletConfig = servletConfig;
        // The previous value is kept and put back in the finally block, so a helper built from
        // inside another call on this thread does not lose that call's state.
        CurrentCall previous = sCurrentCall.get();
        // Only the config is known here; code run below, including the listeners, can reach it
        // through currentServletConfig(), while currentHttpServletRequest() gives null.
        sCurrentCall.set(new CurrentCall(servletConfig, null, null));
        try {
            // Must come first: the provider class names and the coder configurations below are all
            // read from it.
            fServerConfiguration = createServerConfiguration();
            fContainerServices = new ServletContainerServices();
            fDataStreamProvider = DataStreamProviderFactory.createDataStreamProvider(fServerConfiguration.getDataStreamProviderClassName());
            fCarrierStreamProvider = CarrierStreamProviderFactory.createCarrierStreamProvider(fServerConfiguration.getCarrierStreamProviderClassName());
            fCoderRegistry = ServerCoderRegistryProviderFactory.createCoderRegistryProvider(
                    fServerConfiguration.getServerCoderRegistryProviderClassName()).getCoderRegistry();
            // Coders are registered before the listeners are notified, so the event carries a
            // filled registry.
            CoderConfiguration.registerCoders(fCoderRegistry, fServerConfiguration.getServerCoderConfigurations());
            notifyApplicationInitialized();
        } finally {
            sCurrentCall.set(previous);
        }
    }

    /**
     * The application configuration is used when one is found, otherwise the servlet's init parameters.
     */
    protected IServerConfiguration createServerConfiguration() {
        ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getInstance();
        if (applicationConfiguration != null) {
            return applicationConfiguration;
        }
        return new ServletServerConfiguration();
    }

    private void notifyApplicationInitialized() {
        ServerApplicationEvent event = new ServerApplicationEvent(this, fServerConfiguration, fCoderRegistry);
        // Listeners are called in turn; an exception from one stops the loop and the constructor,
        // and the finally block still restores the thread-local.
        for (IServerApplicationListener listener : ServiceLoader.load(IServerApplicationListener.class)) {
            listener.applicationInitialized(event);
        }
    }

    public ServletConfig getServletConfig() {
        return fServletConfig;
    }

    public IServerConfiguration getServerConfiguration() {
        return fServerConfiguration;
    }

    @Override
    public IDataStreamProvider getDataStreamProvider() {
        return fDataStreamProvider;
    }

    @Override
    public ICarrierStreamProvider getCarrierStreamProvider() {
        return fCarrierStreamProvider;
    }

    @Override
    public IContainerServices getContainerServices() {
        return fContainerServices;
    }

    /**
     * Returns the session provider, created on first use so that a missing application class shows when the first
     * session is created.
     */
    @Override
    public synchronized ISessionProvider getSessionProvider() {
        // The synchronized modifier makes concurrent first calls create a single provider.
        if (fSessionProvider == null) {
            fSessionProvider = DefaultSessionProvider.createSessionProvider(fServerConfiguration, fContainerServices);
        }
        return fSessionProvider;
    }

    @Override
    public CoderRegistry getCoderRegistry() {
        return fCoderRegistry;
    }

    /**
     * Handles a client request. Only POST requests carry a container command.
     * 
     * @return false if the request is no command and is left to the servlet
     */
    public boolean service(HttpServletRequest request, HttpServletResponse response, ServletConfig servletConfig)
            throws ServletException, IOException {
        // Any other method, e.g. GET, returns false before the thread-local is touched, leaving
        // the response to the servlet.
        if (!"POST".equalsIgnoreCase(request.getMethod())) {
            return false;
        }
        CurrentCall previous = sCurrentCall.get();
        sCurrentCall.set(new CurrentCall(servletConfig, request, response));
        IObjectInputStream in = null;
        try {
            // Makes sure an HTTP session exists before the command runs, since
            // currentHttpSession() uses getSession(false) and would otherwise give null.
            request.getSession(true);
            // Streams are layered outwards from the raw body: carrier stream, then data stream,
            // then the object stream that decodes with the coder registry.
            InputStream carrierInputStream = getCarrierStreamProvider().getCarrierInputStream(request.getInputStream());
            IDataInputStream dataInputStream = getDataStreamProvider().getDataInputStream(carrierInputStream);
            in = new UlcObjectInputStream(dataInputStream, getCoderRegistry());
            // The first int of the body selects the command; the command reads whatever follows
            // from the same stream.
            int commandId = in.readInt();
            if (LOG.isFineEnabled()) {
                LOG.log(Level.FINE, "Container command " + commandId);
            }
            // An unknown id makes createCommand throw a ServletException; the finally block still
            // closes the stream and restores the previous call.
            createCommand(commandId).execute(in);
        } finally {
            UlcStreamUtilities.closeQuietly(in);
            sCurrentCall.set(previous);
        }
        return true;
    }

    protected ContainerCommand createCommand(int commandId) throws ServletException {
        switch (commandId) {
            case ServletConstants.ULC_START_COMMAND:
                return new CreateSessionCommand(this);
            case ServletConstants.ULC_STOP_COMMAND:
                return createRemoveSessionCommand();
            case ServletConstants.ULC_SEND_REQUESTS_COMMAND:
                return new SendRequestsCommand(this);
            case ServletConstants.ULC_AUTHENTICATE_COMMAND:
                return new AuthenticationCommand(this);
            case ServletConstants.ULC_KEEP_ALIVE_COMMAND:
                return new KeepAliveCommand(this);
            default:
                throw new ServletException("Unknown container command: " + commandId);
        }
    }

    private ContainerCommand createRemoveSessionCommand() {
        // The setting picks the command: null gives RemoveSessionCommand; the
        // INVALIDATE_IF_LAST_ULCSESSION value gives the invalidating command with true; "true" in
        // any case gives it with false; "false" or any other text falls back to
        // RemoveSessionCommand.
        String invalidateHttpSession = fServerConfiguration.getInvalidateHttpSession();
        if (invalidateHttpSession == null) {
            return new RemoveSessionCommand(this);
        }
        // Checked before parseBoolean, which would read this value as false.
        if (invalidateHttpSession.equals(IServerConfiguration.INVALIDATE_IF_LAST_ULCSESSION)) {
            return new RemoveSessionAndInvalidateHttpSessionCommand(this, true);
        }
        if (Boolean.parseBoolean(invalidateHttpSession)) {
            return new RemoveSessionAndInvalidateHttpSessionCommand(this, false);
        }
        return new RemoveSessionCommand(this);
    }

    public static HttpServletRequest currentHttpServletRequest() {
        CurrentCall call = sCurrentCall.get();
        return call == null ? null : call.fRequest;
    }

    public static HttpServletResponse currentHttpServletResponse() {
        CurrentCall call = sCurrentCall.get();
        return call == null ? null : call.fResponse;
    }

    public static ServletConfig currentServletConfig() {
        CurrentCall call = sCurrentCall.get();
        return call == null ? null : call.fConfig;
    }

    public static HttpSession currentHttpSession() {
        HttpServletRequest request = currentHttpServletRequest();
        // getSession(false) never creates a session here, so this is null until one exists.
        return request == null ? null : request.getSession(false);
    }

    /**
     * Returns the session store of the current HTTP session, creating it on first use.
     */
    public static ISessionStore getSessionStore() {
        HttpSession httpSession = currentHttpSession();
        if (httpSession == null) {
            return null;
        }
        // Locking on the session object keeps two requests that share that object from each
        // creating and storing a store of their own.
        synchronized (httpSession) {
            ISessionStore sessionStore = getSessionStore(httpSession);
            if (sessionStore == null) {
                sessionStore = new HttpSessionStore(httpSession);
                httpSession.setAttribute(SESSION_STORE_ATTRIBUTE, sessionStore);
            }
            return sessionStore;
        }
    }

    /**
     * Returns the session store kept in the given HTTP session, or <code>null</code> if it has none.
     */
    public static ISessionStore getSessionStore(HttpSession httpSession) {
        if (httpSession == null) {
            return null;
        }
        Object sessionStore = httpSession.getAttribute(SESSION_STORE_ATTRIBUTE);
        // An attribute of any other type under the key counts as no store.
        return sessionStore instanceof ISessionStore ? (ISessionStore) sessionStore : null;
    }

    /**
     * Returns the names, less the prefix, of the attributes of the HTTP session that start with the prefix and hold
     * a value of the given type.
     */
    public static String[] getIds(HttpSession httpSession, String prefix, Class<?> type) {
        List<String> ids = new ArrayList<String>();
        // The session lock is held while enumerating, the same lock getSessionStore takes when it
        // adds its attribute.
        synchronized (httpSession) {
            for (Enumeration<?> names = httpSession.getAttributeNames(); names.hasMoreElements();) {
                String name = (String) names.nextElement();
                // For example, with prefix "p." an attribute "p.12" holding an instance of the
                // type yields "12"; a null value fails isInstance and is skipped.
                if (name.startsWith(prefix) && type.isInstance(httpSession.getAttribute(name))) {
                    ids.add(name.substring(prefix.length()));
                }
            }
        }
        return ids.toArray(new String[ids.size()]);
    }

    /**
     * Returns the next number of the sequence with the given key, starting at 1.
     */
    public static int nextSequenceId(String key) {
        synchronized (sSequenceIds) {
            Integer last = sSequenceIds.get(key);
            // For example, the first call for a key returns 1 and stores it, and the second
            // returns 2; entries are never removed from the map.
            int next = last == null ? 1 : last.intValue() + 1;
            sSequenceIds.put(key, Integer.valueOf(next));
            return next;
        }
    }
}
