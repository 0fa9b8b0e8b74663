/*
 * Holds the application's deployment and client settings, which ApplicationConfigurationFromXML
 * reads from a class path resource, and serves them through both the client and the server
 * configuration interfaces. Static synchronized factories keep one shared instance for the current
 * resource, plus a cache of instances keyed by other resource names. A disable flag and reset()
 * control that shared state. Most getters forward to the XML object. A few turn a "standard" key
 * into a concrete class name first. getClientProperties gathers every non-null client setting into
 * one Properties object.
 */
package com.solvozo.base.server;

import com.valnevo.common.StringUtilities;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.shared.Base64CarrierStreamProvider;
import com.solvozo.base.shared.IClientConfiguration;
import com.solvozo.base.shared.TrivialCarrierStreamProvider;
import com.solvozo.base.shared.ZipCarrierStreamProvider;
import com.solvozo.base.shared.streamcoder.CoderConfiguration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ApplicationConfiguration implements IClientConfiguration, IServerConfiguration, Serializable {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(ApplicationConfiguration.class);

    private static final String defaultResource = decode("");

    // names of standard services
    private final static String fileServiceKey = decode("");

    private final static String trivialCarrierKey = decode("");

    private final static String zipCarrierKey = decode("");

    private final static String base64CarrierKey = decode("");

    // names of standard client environments
    public final static String JNLP = decode("");

    public final static String APPLET = decode("");

    /**
     * While true, both getInstance variants return null and load nothing.
     */
    private static boolean disabled = false;

    /**
     * Created lazily for the current value of resource. It stays cached even when loading failed,
     * so getInstance() keeps returning null until reset() clears it.
     */
    private static ApplicationConfiguration instance = null;

    /** The name the easy-deployment servlets give the default configuration when no other one is named. */
    private static final String DEFAULT_CONFIGURATION_NAME = "DefaultApplicationConfig";

    /**
     * Caches configurations for resource names other than the default, including ones that failed
     * to load. A bad name therefore keeps yielding null without a retry until reset().
     */
    private static final Map<String, ApplicationConfiguration> namedInstances = new HashMap<String, ApplicationConfiguration>();

    /**
     * Read only when the shared instance is created. setApplicationConfigurationResource can
     * change it only while that instance is still null.
     */
    private static String resource = defaultResource;

    private ApplicationConfigurationFromXML xmlConfiguration;

    private String resourceName;

    /**
     * Index use below: 0 to 13 are keys in getClientProperties, 14 and 15 are returned by
     * resolveFileService, 16 is the constructor's log format, 17 is the IllegalStateException
     * message, and 18 to 20 are returned by resolveBrowserService.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // decodes an obfuscated string literal
    private static String decode(String encoded) {
        // XORs each character with one of five fixed keys, picked by its index modulo 5; for
        // example, index 7 takes case 2. Running the same pass again restores the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Loads the XML at once. A failed load is not thrown here; callers detect it through
     * isLoaded().
     */
    protected ApplicationConfiguration(String resource) {
        if (logger.isFineEnabled()) {
            logger.fine(String.format(strings[16], this.getClass().getName(), resource));
        }
        this.resourceName = resource;
        this.xmlConfiguration = new ApplicationConfigurationFromXML(resource);
    }

    public synchronized static void disable() {
        disabled = true;
    }

    public synchronized static void enable() {
        disabled = false;
    }

    /**
     * If the shared instance already exists, naming the same resource is a no-op, while a
     * different name, or null, throws IllegalStateException. Otherwise only the stored name
     * changes and nothing loads until getInstance().
     */
    public final static synchronized void setApplicationConfigurationResource(String resourceName) {
        if (instance != null) {
            if (!instance.resourceName.equals(resourceName)) {
                throw new IllegalStateException(strings[17]);
            }
        } else {
            resource = resourceName;
        }
    }

    /**
     * Returns all static state to its starting point: no shared instance, empty cache, default
     * resource, enabled. The next getInstance call reloads from scratch.
     */
    public final static synchronized void reset() {
        instance = null;
        namedInstances.clear();
        resource = defaultResource;
        enable();
    }

    /**
     * @return sharedInstance of ApplicationConfiguration
     */
    public final static synchronized ApplicationConfiguration getInstance() {
        // Checked before creation, so a disabled configuration never triggers a load.
        if (disabled) {
            return null;
        }
        if (instance == null) {
            instance = createInstance();
        }
        // A constructed but unloaded instance is hidden from callers as null, yet it stays cached
        // in instance.
        return instance.isLoaded() ? instance : null;
    }

    /**
     * @param resourceName the class path resource of the configuration; <code>null</code> or
     *            {@link #DEFAULT_CONFIGURATION_NAME} means the default one.
     * @return the configuration read from the given resource, or <code>null</code> if it is disabled or cannot be loaded
     */
    public final static synchronized ApplicationConfiguration getInstance(String resourceName) {
        // Null, the default name, and the current resource all route to the shared instance, and
        // so does any call while disabled; that path returns null when disabled.
        if (disabled || resourceName == null || resourceName.equals(DEFAULT_CONFIGURATION_NAME) || resourceName.equals(resource)) {
            return getInstance();
        }
        ApplicationConfiguration configuration = namedInstances.get(resourceName);
        // The first request for a name builds and caches it. Later requests reuse that object
        // whether or not it loaded.
        if (configuration == null) {
            configuration = new ApplicationConfiguration(resourceName);
            namedInstances.put(resourceName, configuration);
        }
        return configuration.isLoaded() ? configuration : null;
    }

    /**
     * Uses resource as it stands at call time.
     */
    private static ApplicationConfiguration createInstance() {
        return new ApplicationConfiguration(resource);
    }

    public boolean isLoaded() {
        return xmlConfiguration.isLoaded();
    }

    @Override
    public String getApplicationClassName() {
        return xmlConfiguration.getApplicationClassName();
    }

    /**
     * Keys other than the three standard carrier keys give null.
     */
    private String resolveCarrierStreamProvider(String key) {
        if (trivialCarrierKey.equals(key)) {
            return TrivialCarrierStreamProvider.class.getName();
        } else if (base64CarrierKey.equals(key)) {
            return Base64CarrierStreamProvider.class.getName();
        } else if (zipCarrierKey.equals(key)) {
            return ZipCarrierStreamProvider.class.getName();
        }
        return null;
    }

    @Override
    public String getCarrierStreamProviderClassName() {
        // A standard key takes precedence over an explicit class name. If the key is set but
        // unrecognised, the result is null even when a class name is configured.
        String key = xmlConfiguration.getStandardCarrierStreamProvider();
        if (key != null) {
            return resolveCarrierStreamProvider(key);
        }
        return xmlConfiguration.getCarrierStreamProviderClassName();
    }

    @Override
    public String getServerCoderRegistryProviderClassName() {
        return xmlConfiguration.getServerCoderRegistryProviderClassName();
    }

    @Override
    public String getClientCoderRegistryProviderClassName() {
        return xmlConfiguration.getClientCoderRegistryProviderClassName();
    }

    @Override
    public String getDataStreamProviderClassName() {
        return xmlConfiguration.getDataStreamProviderClassName();
    }

    public String getModelAdapterProviderClassName() {
        return xmlConfiguration.getModelAdapterProviderClassName();
    }

    @Override
    public String getLookAndFeel() {
        // Unlike the other standard keys, this one is returned verbatim without being mapped to a
        // class name.
        String key = xmlConfiguration.getStandardLookAndFeel();
        if (key != null) {
            return key;
        }
        return xmlConfiguration.getLookAndFeelClassName();
    }

    @Override
    public Integer getKeepAliveInterval() {
        return xmlConfiguration.getKeepAliveInterval();
    }

    @Override
    public Integer getConnectionReadTimeout() {
        return xmlConfiguration.getConnectionReadTimeout();
    }

    @Override
    public String getInvalidateHttpSession() {
        return xmlConfiguration.getInvalidateHttpSession();
    }

    @Override
    public String getClientLogLevel() {
        return xmlConfiguration.getClientLogLevel();
    }

    @Override
    public String getClientLogFilter() {
        // A blank filter becomes null, so getClientProperties leaves the property out entirely.
        return StringUtilities.nullIfBlank(xmlConfiguration.getClientLogFilter());
    }

    @Override
    public String getServerLogLevel() {
        return xmlConfiguration.getServerLogLevel();
    }

    @Override
    public String getServerLogFilter() {
        return StringUtilities.nullIfBlank(xmlConfiguration.getServerLogFilter());
    }

    @Override
    public String getMessageServiceClassName() {
        return xmlConfiguration.getMessageServiceClassName();
    }

    @Override
    public String getBrowserServiceClassName() {
        // Same precedence as the carrier provider: a set but unknown standard key yields null
        // rather than falling back to the class name.
        String key = xmlConfiguration.getStandardBrowserService();
        if (key != null) {
            return resolveBrowserService(key);
        }
        return xmlConfiguration.getBrowserServiceClassName();
    }

    /**
     * fileServiceKey is shared with resolveFileService, so one configured key can select both
     * services.
     */
    private String resolveBrowserService(String key) {
        if (matchesFileServiceKey(key)) {
            return strings[18];
        } else if (APPLET.equals(key)) {
            return strings[19];
        } else if (JNLP.equals(key)) {
            return strings[20];
        }
        return null;
    }

    /**
     * Recognises only fileServiceKey and JNLP; APPLET, for example, yields null here.
     */
    private String resolveFileService(String key) {
        if (matchesFileServiceKey(key)) {
            return strings[15];
        } else if (JNLP.equals(key)) {
            return strings[14];
        }
        return null;
    }

    private boolean matchesFileServiceKey(String key) {
        return fileServiceKey.equals(key);
    }

    @Override
    public String getFileServiceClassName() {
        // A set standard key overrides the class name, including when the key resolves to null.
        String key = xmlConfiguration.getStandardFileService();
        if (key != null) {
            return resolveFileService(key);
        }
        return xmlConfiguration.getFileServiceClassName();
    }

    /**
     * Each value comes from the public getters, so the standard-key mappings and blank-filter
     * handling above also apply here.
     */
    public Properties getClientProperties() {
        final Properties result = new Properties();

        final Integer keepAliveInterval = getKeepAliveInterval();
        // Numbers are stored in their decimal string form, and a null Integer stays null so the
        // entry is skipped.
        setPropertyIfPresent(result, strings[10], (keepAliveInterval == null) ? null : keepAliveInterval.toString());
        final Integer connectionReadTimeout = getConnectionReadTimeout();
        setPropertyIfPresent(result, strings[7], (connectionReadTimeout == null) ? null : connectionReadTimeout.toString());
        setPropertyIfPresent(result, strings[13], getClientLogLevel());
        setPropertyIfPresent(result, strings[3], getClientLogFilter());
        setPropertyIfPresent(result, strings[8], getDataStreamProviderClassName());
        setPropertyIfPresent(result, strings[4], getCarrierStreamProviderClassName());
        setPropertyIfPresent(result, strings[0], getClientCoderRegistryProviderClassName());
        setPropertyIfPresent(result, strings[9], getLookAndFeel());
        setPropertyIfPresent(result, strings[12], getFileServiceClassName());
        setPropertyIfPresent(result, strings[2], getBrowserServiceClassName());
        setPropertyIfPresent(result, strings[5], getMessageServiceClassName());
        setPropertyIfPresent(result, strings[11], getConnectorCommandFailureStrategyProviderClassName());
        setPropertyIfPresent(result, strings[6], getClientSessionErrorHandlerClassName());

        // Each coder contributes its object class names in order, followed by its coder class
        // name, and coders appear in array order.
        final CoderConfiguration[] clientCoders = getClientCoderConfigurations();
        if (clientCoders != null) {
            final StringBuilder clientCodersPropertyValue = new StringBuilder();
            for (int coderConfigCount = 0; coderConfigCount < clientCoders.length; coderConfigCount++) {
                final CoderConfiguration coder = clientCoders[coderConfigCount];
                if (coderConfigCount > 0) {
                    clientCodersPropertyValue.append("");
                }
                String[] objectClasses = coder.getObjectClassNames();
                for (int j = 0; j < objectClasses.length; j++) {
                    String objectClass = objectClasses[j];
                    if (j > 0) {
                        clientCodersPropertyValue.append("");
                    }
                    clientCodersPropertyValue.append(objectClass);
                }
                clientCodersPropertyValue.append("").append(coder.getCoderClassName());
            }
            // A non-null array of length zero still sets this key, with an empty value.
            result.setProperty(strings[1], clientCodersPropertyValue.toString());
        }
        return result;
    }

    private void setPropertyIfPresent(Properties properties, String key, String value) {
        // Properties, being a Hashtable, throws NullPointerException on a null value, so absent
        // settings are skipped instead.
        if (value != null) {
            properties.setProperty(key, value);
        }
    }

    public boolean hasDesktopShortcut() {
        return xmlConfiguration.hasDesktopShortcut();
    }

    public boolean hasMenuShortcut() {
        return xmlConfiguration.hasMenuShortcut();
    }

    public String getExtensions() {
        return xmlConfiguration.getExtensions();
    }

    public Integer getInitialHeapSize() {
        return xmlConfiguration.getInitialHeapSize();
    }

    public String getJavaVersion() {
        return xmlConfiguration.getJavaVersion();
    }

    public Integer getMaxHeapSize() {
        return xmlConfiguration.getMaxHeapSize();
    }

    public String getMimeType() {
        return xmlConfiguration.getMimeType();
    }

    public String getVmArgs() {
        return xmlConfiguration.getVmArgs();
    }

    public String getDefaultClientEnvironment() {
        String defaultClientEnvironment = xmlConfiguration.defaultClientEnvironment();
        // Without a configured environment, APPLET is used.
        if (defaultClientEnvironment == null) {
            defaultClientEnvironment = APPLET;
        }
        return defaultClientEnvironment;
    }

    public boolean needsAllPermissions() {
        // True when all permissions are forced, or when either the standard browser key or the
        // standard file key equals fileServiceKey.
        return xmlConfiguration.isForceAllPermissions() || matchesFileServiceKey(xmlConfiguration.getStandardBrowserService())
                || matchesFileServiceKey(xmlConfiguration.getStandardFileService());
    }

    @Override
    public String getClientSessionErrorHandlerClassName() {
        return xmlConfiguration.getClientSessionErrorHandlerClassName();
    }

    @Override
    public CoderConfiguration[] getClientCoderConfigurations() {
        return xmlConfiguration.getClientCoderConfigurations();
    }

    @Override
    public CoderConfiguration[] getServerCoderConfigurations() {
        return xmlConfiguration.getServerCoderConfigurations();
    }

    @Override
    public String getServerSessionProviderClassName() {
        return xmlConfiguration.getServerSessionProviderClassName();
    }

    @Override
    public String getClientResourceHandlerClassName() {
        return xmlConfiguration.getClientResourceHandlerClassName();
    }

    @Override
    public String getClientResourcesDirectory() {
        return xmlConfiguration.getClientResourcesDirectory();
    }

    @Override
    public String getClientResourcesPattern() {
        return xmlConfiguration.getClientResourcesPattern();
    }

    public String getJnlpLauncherClassName() {
        return xmlConfiguration.getJnlpLauncherClassName();
    }

    public String getAppletLauncherClassName() {
        return xmlConfiguration.getAppletLauncherClassName();
    }

    @Override
    public String getConnectorCommandFailureStrategyProviderClassName() {
        return xmlConfiguration.getConnectorCommandFailureStrategyProviderClassName();
    }

    public List<JNLPExtensionData> getJnlpExtensions() {
        return xmlConfiguration.getJnlpExtensions();
    }

    /**
     * Immutable name and href pair listed by getJnlpExtensions.
     */
    public static class JNLPExtensionData implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String name;
        private final String href;

        /**
         * Package-private, so only classes in this package create entries.
         */
        JNLPExtensionData(String name, String href) {
            this.name = name;
            this.href = href;
        }

        public String getName() {
            return name;
        }

        public String getHref() {
            return href;
        }

    }
}
