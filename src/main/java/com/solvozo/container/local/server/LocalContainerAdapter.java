/*
 * Runs a client session and a server session inside one process, joined by a connector that passes
 * requests through the same stream encoding a remote link would use. Class loading sets static
 * client-environment services. start() builds a configuration view in which subclass overrides
 * take precedence over ApplicationConfiguration, builds the connector and its coder registries,
 * notifies server and then client application listeners, and finally creates and starts the
 * UISession. The connector's start() must run before sendRequests, because only start() creates
 * the server session wrapper. Each request batch goes from the client encoding to the server
 * encoding, passes the wrapper's license checks, is processed by the server session, and travels
 * back the same way.
 */
package com.solvozo.container.local.server;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.valnevo.javaparser.Hide;
import com.solvozo.base.application.ClientContext;
import com.solvozo.base.client.ClientApplicationEvent;
import com.solvozo.base.client.ClientEnvironmentAdapter;
import com.solvozo.base.client.ClientInfo;
import com.solvozo.base.client.ConnectorException;
import com.solvozo.base.client.IClientApplicationListener;
import com.solvozo.base.client.IConnector;
import com.solvozo.base.client.ISessionStateListener;
import com.solvozo.base.client.UISession;
import com.solvozo.base.client.launcher.DefaultSessionStateListener;
import com.solvozo.base.client.streamcoder.ClientCoderRegistryProviderFactory;
import com.solvozo.base.server.ApplicationConfiguration;
import com.solvozo.base.server.DefaultSessionProvider;
import com.solvozo.base.server.IContainerServices;
import com.solvozo.base.server.ICurrentSessionRegistry;
import com.solvozo.base.server.IServerApplicationListener;
import com.solvozo.base.server.IServerConfiguration;
import com.solvozo.base.server.ISessionProvider;
import com.solvozo.base.server.ServerApplicationEvent;
import com.solvozo.base.server.SimpleContainerServices;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.server.streamcoder.ServerCoderRegistryProviderFactory;
import com.solvozo.base.shared.CarrierStreamProviderFactory;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.DataStreamProviderFactory;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataInputStream;
import com.solvozo.base.shared.IDataOutputStream;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.RemoteException;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.base.shared.internal.ServiceLoader;
import com.solvozo.base.shared.internal.UlcObjectInputStream;
import com.solvozo.base.shared.internal.UlcObjectOutputStream;
import com.solvozo.base.shared.internal.UlcStreamUtilities;
import com.solvozo.base.shared.internal.VersionInfo;
import com.solvozo.base.shared.streamcoder.CoderConfiguration;
import com.solvozo.base.trusted.AllPermissionsBrowserService;
import com.solvozo.base.trusted.AllPermissionsFileService;
import com.solvozo.license.base.runtimecheck.IRuntimeCheckHelper;
import com.solvozo.license.base.runtimecheck.LicenseCheck;
import com.solvozo.license.base.runtimecheck.LicenseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Subclasses supply the application class and may override the provider class names, user
 * parameters, configuration and session state listener; each null override falls back to the
 * application configuration.
 */
public abstract class LocalContainerAdapter {

    private static final Logger logger;

    /**
     * Property keys for the container services; createContainerServices reads them by array
     * position, so reordering the entries changes which key each value is stored under.
     */
    private static final String[] SERVICE_KEYS;

    /**
     * Null until start() runs, and replaced on every later call to start().
     */
    private ConnectorImpl connector;

    /**
     * Null until start() runs; getClientSession returns whatever the most recent start() created.
     */
    private UISession clientSession;

    static {
        // Each entry is built by decode when the class loads, before any instance exists.
        SERVICE_KEYS = new String[]{
                decode(toChars(""), 58, 104, 59, 11, 27),
                decode(toChars(""), 58, 104, 59, 11, 27),
                decode(toChars(""), 58, 104, 59, 11, 27),
                decode(toChars(""), 58, 104, 59, 11, 27),
                decode(toChars(""), 58, 104, 59, 11, 27),
                decode(toChars(""), 58, 104, 59, 11, 27)
        };
        VersionInfo.addVersionInfo(LocalContainerAdapter.class, decode(toChars(""), 58, 104, 59, 11, 27));
        logger = Logger.getLogger(LocalContainerAdapter.class);
        // These setters are static, so the browser service, file service and environment type are
        // set once per class load and shared by every adapter instance.
        ClientEnvironmentAdapter.setBrowserService(new AllPermissionsBrowserService());
        ClientEnvironmentAdapter.setFileService(new AllPermissionsFileService());
        ClientEnvironmentAdapter.getClientInfo().setClientEnvironmentType(ClientContext.LOCAL);
        // A static flag, so it applies to every UISession in the process and not only to the one
        // this adapter creates.
        UISession.setExitOnLastSessionStop(true);
    }

    /**
     * Order matters: the connector needs the configuration adapter, and its constructor already
     * calls the overridable createContainerServices. Listeners are notified before any client
     * session exists, and the session is created last. getUserParameters is called once here and
     * once during notification; the default returns a new object each time, so listeners and the
     * session receive separate Properties instances.
     */
    public void start() {
        ServerConfigurationAdapter serverConfiguration = new ServerConfigurationAdapter(this, getApplicationConfiguration());
        connector = new ConnectorImpl(serverConfiguration);
        notifyApplicationInitialized(serverConfiguration);
        clientSession = new UISession(connector, getUserParameters());
        clientSession.addSessionStateListener(createSessionStateListener());
        clientSession.start();
    }

    /**
     * Server listeners run before client listeners. connector.getCoderRegistry returns the server
     * registry, while the client event gets the client registry and the shared ClientInfo.
     */
    private void notifyApplicationInitialized(IServerConfiguration serverConfiguration) {
        ServerApplicationEvent serverApplicationEvent = new ServerApplicationEvent(this, serverConfiguration, connector.getCoderRegistry());
        for (IServerApplicationListener listener : ServiceLoader.load(IServerApplicationListener.class)) {
            listener.applicationInitialized(serverApplicationEvent);
        }

        ClientInfo clientInfo = ClientEnvironmentAdapter.getClientInfo();
        ClientApplicationEvent clientApplicationEvent = new ClientApplicationEvent(connector, getUserParameters(), clientInfo, connector.getClientCoderRegistry());
        for (IClientApplicationListener listener : ServiceLoader.load(IClientApplicationListener.class)) {
            listener.applicationInitialized(clientApplicationEvent);
        }
    }

    public ULCSession getServerSession() {
        // Returns null both before start() and after start() if the connector's own start has not
        // yet created the session wrapper.
        return connector == null || connector.getServerSessionWrapper() == null ? null : connector.getServerSessionWrapper().getSession();
    }

    public UISession getClientSession() {
        return clientSession;
    }

    /**
     * Creates the session state listener, by default a {@link DefaultSessionStateListener}.
     */
    protected ISessionStateListener createSessionStateListener() {
        return new DefaultSessionStateListener();
    }

    /**
     * Creates the container services, mainly based on the overridable methods:
     * <ul>
     * <li>{@link #getApplicationClass()}</li>
     * <li>{@link #getCarrierStreamProviderClassName()}</li>
     * <li>{@link #getDataStreamProviderClassName()}</li>
     * <li>{@link #getModelAdapterProviderClassName()}</li>
     * <li>{@link #getServerCoderRegistryProviderClassName()}</li>
     * <li>{@link #getServerSessionProviderClassName()}</li>
     * </ul>
     */
    protected IContainerServices createContainerServices() {
        // Only non-null values are stored. getApplicationClass must not return null here, because
        // getName is called on its result directly.
        Properties serviceProperties = new Properties();
        putIfNotNull(serviceProperties, SERVICE_KEYS[4], getApplicationClass().getName());
        putIfNotNull(serviceProperties, SERVICE_KEYS[0], getCarrierStreamProviderClassName());
        putIfNotNull(serviceProperties, SERVICE_KEYS[5], getDataStreamProviderClassName());
        putIfNotNull(serviceProperties, SERVICE_KEYS[2], getModelAdapterProviderClassName());
        putIfNotNull(serviceProperties, SERVICE_KEYS[1], getServerCoderRegistryProviderClassName());
        putIfNotNull(serviceProperties, SERVICE_KEYS[3], getServerSessionProviderClassName());
        return new SimpleContainerServices(3, serviceProperties);
    }

    /**
     * The null defaults in this group of provider getters tell ServerConfigurationAdapter to use
     * the value from the application configuration.
     */
    protected String getDataStreamProviderClassName() {
        return null;
    }

    protected String getCarrierStreamProviderClassName() {
        return null;
    }

    protected String getClientCoderRegistryProviderClassName() {
        return null;
    }

    protected String getServerCoderRegistryProviderClassName() {
        return null;
    }

    protected String getModelAdapterProviderClassName() {
        return null;
    }

    protected String getServerSessionProviderClassName() {
        return null;
    }

    /**
     * Returns the application class of the used local container.
     */
    protected abstract Class getApplicationClass();

    /**
     * Gets the user parameters which are passed to the client session and the client application listeners. The
     * default implementation returns an empty Properties object.
     */
    protected Properties getUserParameters() {
        // A new, empty object on each call, so changes made by one caller are not seen by another.
        return new Properties();
    }

    /**
     * The null check is needed because Properties, as a Hashtable, throws NullPointerException on
     * a null value.
     */
    private static void putIfNotNull(Properties properties, String key, String value) {
        if (value != null) {
            properties.put(key, value);
        }
    }

    /**
     * If an override returns null, every configuration-only getter of ServerConfigurationAdapter
     * yields null or an empty array, except getClientResourceHandlerClassName.
     */
    protected ApplicationConfiguration getApplicationConfiguration() {
        return ApplicationConfiguration.getInstance();
    }

    /**
     * Prepares an obfuscated string; single-character entries carry an extra mask.
     */
    private static char[] toChars(String s) {
        // toCharArray returns a new array, so decode may change it in place. Only a one-character
        // input is XORed with the extra mask before decoding.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1b;
        }
        return chars;
    }

    /**
     * Decodes an obfuscated string by XOR-ing each character with the cycling key.
     */
    private static String decode(char[] chars, int... key) {
        // The key repeats cyclically: with a five-element key, index 7 uses key[7 % 5] = key[2],
        // and index 5 starts again at key[0].
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        // intern returns the canonical String instance for these characters.
        return new String(chars).intern();
    }

    /**
     * Presents the adapter's overrides and the ApplicationConfiguration as a single
     * IServerConfiguration. A non-null override wins, otherwise the configuration's value is used,
     * and null is returned when there is no configuration.
     */
    private static class ServerConfigurationAdapter implements IServerConfiguration {

        private static final String ASSERT_MESSAGE = decode("".toCharArray(), 75, 125, 82, 97, 32);

        private final ApplicationConfiguration applicationConfiguration;

        private final LocalContainerAdapter adapter;

        ServerConfigurationAdapter(LocalContainerAdapter adapter, ApplicationConfiguration applicationConfiguration) {
            // Only the adapter must be non-null; applicationConfiguration may be null, and most
            // getters below check for that.
            AssertUtilities.assertNotNull(adapter, ASSERT_MESSAGE);
            this.adapter = adapter;
            this.applicationConfiguration = applicationConfiguration;
        }

        @Override
        public String getServerCoderRegistryProviderClassName() {
            String result = adapter.getServerCoderRegistryProviderClassName();
            // Example: the adapter returns null and a configuration is present, so the
            // configuration's server coder registry provider name is returned.
            return result != null ? result : (this.applicationConfiguration != null ? this.applicationConfiguration.getServerCoderRegistryProviderClassName() : null);
        }

        @Override
        public String getDataStreamProviderClassName() {
            String result = adapter.getDataStreamProviderClassName();
            return result != null ? result : (this.applicationConfiguration != null ? this.applicationConfiguration.getDataStreamProviderClassName() : null);
        }

        @Override
        public String getCarrierStreamProviderClassName() {
            String result = adapter.getCarrierStreamProviderClassName();
            return result != null ? result : (this.applicationConfiguration != null ? this.applicationConfiguration.getCarrierStreamProviderClassName() : null);
        }

        @Override
        public String getApplicationClassName() {
            Class applicationClass = adapter.getApplicationClass();
            // The adapter's class name is used whenever getApplicationClass returns a class. The
            // configuration's application class name is used only when that returns null and a
            // configuration exists.
            return applicationClass != null || this.applicationConfiguration == null ? applicationClass.getName() : this.applicationConfiguration.getApplicationClassName();
        }

        @Override
        public String getServerSessionProviderClassName() {
            String result = adapter.getServerSessionProviderClassName();
            return result != null ? result : (this.applicationConfiguration != null ? this.applicationConfiguration.getServerSessionProviderClassName() : null);
        }

        @Override
        public CoderConfiguration[] getServerCoderConfigurations() {
            // Without a configuration this returns an empty array rather than null, so
            // registerCoders in ConnectorImpl still receives an array.
            return this.applicationConfiguration == null ? CoderConfiguration.CODER_CONFIGURATION_EMPTY_ARRAY : this.applicationConfiguration
                    .getServerCoderConfigurations();
        }

        @Override
        public String getServerLogLevel() {
            return this.applicationConfiguration == null ? null : this.applicationConfiguration
                    .getServerLogLevel();
        }

        @Override
        public String getServerLogFilter() {
            return this.applicationConfiguration == null ? null : this.applicationConfiguration
                    .getServerLogFilter();
        }

        @Override
        public String getClientResourcesPattern() {
            return this.applicationConfiguration == null ? null : this.applicationConfiguration
                    .getClientResourcesPattern();
        }

        @Override
        public String getClientResourcesDirectory() {
            return this.applicationConfiguration == null ? null : this.applicationConfiguration
                    .getClientResourcesDirectory();
        }

        @Override
        public String getClientResourceHandlerClassName() {
            // Unlike the other getters, this reads the configuration directly and so needs
            // applicationConfiguration to be non-null.
            return applicationConfiguration.getClientResourceHandlerClassName();
        }

        @Override
        public String getInvalidateHttpSession() {
            // Always null in this local container.
            return null;
        }

        /**
         * Package-private and not part of IServerConfiguration; ConnectorImpl uses it to set up
         * the client coder registry.
         */
        CoderConfiguration[] getClientCoderConfigurations() {
            return this.applicationConfiguration == null ? CoderConfiguration.CODER_CONFIGURATION_EMPTY_ARRAY : this.applicationConfiguration
                    .getClientCoderConfigurations();
        }

        /**
         * Uses the same fallback as the server-side getters: subclass override first, then the
         * configuration, then null.
         */
        String getClientCoderRegistryProviderClassName() {
            String result = adapter.getClientCoderRegistryProviderClassName();
            return result != null ? result : (this.applicationConfiguration != null ? this.applicationConfiguration.getClientCoderRegistryProviderClassName() : null);
        }
    }


    /**
     * An inner class rather than a static one, so it can call the enclosing adapter's
     * createContainerServices and getServerSession.
     */
    private class ConnectorImpl implements IConnector {

        /**
         * Used by position: entry 0 is the session attribute key for the server coder registry,
         * entry 1 the message when starting fails, and entry 2 a format string with one %s for the
         * request list.
         */
        private static final String[] CONNECTOR_STRINGS = {
                decode("".toCharArray(), 79, 42, 62, 89, 7),
                decode("".toCharArray(), 79, 42, 62, 89, 7),
                decode("".toCharArray(), 79, 42, 62, 89, 7)
        };

        private final IDataStreamProvider dataStreamProvider;

        private final ICarrierStreamProvider carrierStreamProvider;

        private final CoderRegistry serverCoderRegistry;

        private final CoderRegistry clientCoderRegistry;

        private final ISessionProvider sessionProvider;

        /**
         * Null until start() succeeds; sendRequests and getServerSession both depend on it.
         */
        private ServerSessionWrapper serverSessionWrapper;

        ConnectorImpl(ServerConfigurationAdapter serverConfiguration) {
            // Both registries must exist before registerCoders adds the configured coders. The
            // session provider is created last, and creating it calls the subclass's
            // createContainerServices.
            dataStreamProvider = DataStreamProviderFactory.createDataStreamProvider(serverConfiguration.getDataStreamProviderClassName());
            carrierStreamProvider = CarrierStreamProviderFactory.createCarrierStreamProvider(serverConfiguration.getCarrierStreamProviderClassName());
            clientCoderRegistry = ClientCoderRegistryProviderFactory.createCoderRegistryProvider(serverConfiguration
                    .getClientCoderRegistryProviderClassName()).getCoderRegistry();
            serverCoderRegistry = ServerCoderRegistryProviderFactory.createCoderRegistryProvider(serverConfiguration
                    .getServerCoderRegistryProviderClassName()).getCoderRegistry();
            CoderConfiguration.registerCoders(serverCoderRegistry, serverConfiguration.getServerCoderConfigurations());
            CoderConfiguration.registerCoders(clientCoderRegistry, serverConfiguration.getClientCoderConfigurations());
            sessionProvider = createSessionProvider(serverConfiguration);
        }

        private ISessionProvider createSessionProvider(ServerConfigurationAdapter serverConfiguration) {
            return DefaultSessionProvider.createSessionProvider(serverConfiguration, LocalContainerAdapter.this.createContainerServices());
        }

        ServerSessionWrapper getServerSessionWrapper() {
            return serverSessionWrapper;
        }

        @Override
        public void start() throws ConnectorException {
            ULCSession session;
            try {
                session = sessionProvider.createSession();
                session.setAttribute(CONNECTOR_STRINGS[0], getCoderRegistry());
                serverSessionWrapper = new ServerSessionWrapper(session);
            } catch (LocalContainerException e) {
                throw new ConnectorException(CONNECTOR_STRINGS[1], e);
            }
        }

        @Override
        public void stop() {
            // nothing to do
        }

        @Override
        public Request[] sendRequests(Request[] requests) throws ConnectorException {
            // The server session is made current only for the duration of this call. The previous
            // current session is restored in the finally block, even when processing fails.
            ICurrentSessionRegistry currentSessionRegistry = ULCSession.getCurrentSessionRegistry();
            ULCSession oldCurrentSession = currentSessionRegistry.getCurrentSession();
            currentSessionRegistry.setCurrentSession(getServerSession());
            try {
                // round-trip through the streams so the server sees its own decoded copies
                byte[] clientRequests = serializeRequests(requests, clientCoderRegistry);
                // Decoding with the server registry is what lets server-side coders handle types
                // written by client-side coders.
                Request[] serverRequests = deserializeRequests(clientRequests, serverCoderRegistry);
                // License checks run inside the wrapper before the session processes anything; a
                // failed check returns an error response instead of the session's result.
                Request[] processedRequests = serverSessionWrapper.processRequests(serverRequests);
                byte[] responses = serializeRequests(processedRequests, serverCoderRegistry);
                Request[] clientResponses = deserializeRequests(responses, clientCoderRegistry);
                return clientResponses;
            } catch (Exception e) {
                // Any exception, including a LocalContainerException from the wrapper, becomes a
                // ConnectorException whose message contains the original client requests.
                throw new ConnectorException(String.format(CONNECTOR_STRINGS[2], Arrays.toString(requests)), e);
            } finally {
                currentSessionRegistry.setCurrentSession(oldCurrentSession);
            }

        }

        public CoderRegistry getClientCoderRegistry() {
            return clientCoderRegistry;
        }

        /**
         * Despite its general name, this returns the server registry; the client registry is
         * exposed separately.
         */
        public com.solvozo.base.shared.CoderRegistry getCoderRegistry() {
            return serverCoderRegistry;
        }

        /**
         * Stream chain from innermost to outermost: byte buffer, carrier stream, data stream,
         * object stream. The bytes are read only after the finally block has closed the object
         * stream.
         */
        private byte[] serializeRequests(Request[] requests, CoderRegistry coderRegistryProvider) throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            OutputStream carrierOutputStream = carrierStreamProvider.getCarrierOutputStream(baos);
            IDataOutputStream dataOutputStream = dataStreamProvider.getDataOutputStream(carrierOutputStream);
            UlcObjectOutputStream uloos = null;
            try {
                uloos = new UlcObjectOutputStream(dataOutputStream, coderRegistryProvider);
                Request.writeRequests(requests, uloos);
            } finally {
                UlcStreamUtilities.closeQuietly(uloos);
            }
            return baos.toByteArray();
        }

        /**
         * Mirrors serializeRequests. The provider pair and the registry must match those used for
         * writing, or readRequests cannot rebuild the requests.
         */
        private Request[] deserializeRequests(byte[] data, CoderRegistry coderRegistryProvider) throws IOException {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            InputStream carrierInputStream = carrierStreamProvider.getCarrierInputStream(bais);
            IDataInputStream dataInputStream = dataStreamProvider.getDataInputStream(carrierInputStream);
            UlcObjectInputStream uloiso = null;
            try {
                uloiso = new UlcObjectInputStream(dataInputStream, coderRegistryProvider);
                return Request.readRequests(uloiso);
            } finally {
                UlcStreamUtilities.closeQuietly(uloiso);
            }
        }

    }

    /**
     * Holds one server session and the license checks built on the first request batch; the checks
     * are reused for every later batch.
     */
    private static class ServerSessionWrapper {

        /**
         * Used by position: 5 and 4 are format strings for the log message and the missing-helper
         * error, 3 is the product argument, 8, 0, 2 and 7 are the arguments of the four per-batch
         * checks, 1 goes into the error response, and 6 is the wrapper exception message.
         */
        private static final String[] CHECK_STRINGS = {
                decode("".toCharArray(), 70, 10, 54, 64, 101),
                decode("".toCharArray(), 70, 10, 54, 64, 101),
                decode("".toCharArray(), 70, 10, 54, 64, 101),
                decode("".toCharArray(), 70, 10, 54, 64, 101),
                decode("".toCharArray(), 70, 10, 54, 64, 101),
                decode("".toCharArray(), 70, 10, 54, 64, 101),
                decode("".toCharArray(), 70, 10, 54, 64, 101),
                decode("".toCharArray(), 70, 10, 54, 64, 101),
                decode("".toCharArray(), 70, 10, 54, 64, 101)
        };

        private final ULCSession session;

        /**
         * Null until the first call to processRequests builds the list.
         */
        private List<LicenseCheck> runtimeChecks;

        ServerSessionWrapper(ULCSession session) throws LocalContainerException {
            this.session = session;
        }

        ULCSession getSession() {
            return session;
        }

        @Hide
        private Request[] processRequests(Request[] requests) throws LocalContainerException {
            try {
                // Built only on the first call: one LicenseCheck per loaded helper, each verified
                // against the helper's version and product name as it is added.
                if (runtimeChecks == null) {
                    if (logger.isEnabledFor(Level.INFO)) {
                        logger.info(String.format(CHECK_STRINGS[5], IRuntimeCheckHelper.class.getName()));
                    }
                    ServiceLoader<IRuntimeCheckHelper> runtimeCheckServices = ServiceLoader.load(IRuntimeCheckHelper.class);
                    runtimeChecks = new ArrayList<LicenseCheck>();
                    for (IRuntimeCheckHelper runtimeCheckHelper : runtimeCheckServices) {
                        final LicenseCheck runtimeCheck = LicenseCheck.forProduct(CHECK_STRINGS[3], runtimeCheckHelper);
                        runtimeChecks.add(runtimeCheck);
                        runtimeCheck.verifyHostId(runtimeCheckHelper.getVersion());
                        runtimeCheck.requireFeature(runtimeCheckHelper.getProductName());
                    }
                    // Finding no helper at all is treated as a license failure and handled by the
                    // LicenseException catch below.
                    if (runtimeChecks.size() == 0) {
                        throw new LicenseException(String.format(CHECK_STRINGS[4], IRuntimeCheckHelper.class.getName()));
                    }
                }

                // These four checks run against every loaded check on every request batch, before
                // the session processes the requests.
                for (LicenseCheck runtimeCheck : runtimeChecks) {
                    runtimeCheck.checkSubnet(CHECK_STRINGS[8]);
                    // The second argument, 1, is passed as the maximum count.
                    runtimeCheck.checkMaxCount(CHECK_STRINGS[0], 1);
                    runtimeCheck.checkExpiryWithinDays(CHECK_STRINGS[2]);
                    runtimeCheck.checkClassAvailable(CHECK_STRINGS[7]);
                }

                return session.processRequests(requests);
            } catch (LicenseException e) {
                // The failure is returned as a single response carrying a RemoteException, so the
                // client receives it as a reply and not as a connector failure.
                Request request = new Request(1, CHECK_STRINGS[1], new Anything(new RemoteException(e)));
                return new Request[]{request};
            } catch (RuntimeException e) {
                // Other runtime failures become a LocalContainerException, which sendRequests
                // wraps in a ConnectorException.
                throw new LocalContainerException(CHECK_STRINGS[6], e);
            }
        }

    }

}
