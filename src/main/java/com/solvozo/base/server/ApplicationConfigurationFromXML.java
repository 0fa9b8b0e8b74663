package com.solvozo.base.server;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.shared.streamcoder.CoderConfiguration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the XML application configuration from a class path resource with the JDK's XML parser and
 * holds its values. Values that are not configured are <code>null</code>.
 */
class ApplicationConfigurationFromXML implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(ApplicationConfigurationFromXML.class);

    // element names: the names of the properties they fill
    private static final String APPLICATION_CLASS_NAME = "applicationClassName";
    private static final String STANDARD_CARRIER_STREAM_PROVIDER = "standardCarrierStreamProvider";
    private static final String CARRIER_STREAM_PROVIDER_CLASS_NAME = "carrierStreamProviderClassName";
    private static final String SERVER_CODER_REGISTRY_PROVIDER_CLASS_NAME = "serverCoderRegistryProviderClassName";
    private static final String CLIENT_CODER_REGISTRY_PROVIDER_CLASS_NAME = "clientCoderRegistryProviderClassName";
    private static final String DATA_STREAM_PROVIDER_CLASS_NAME = "dataStreamProviderClassName";
    private static final String MODEL_ADAPTER_PROVIDER_CLASS_NAME = "modelAdapterProviderClassName";
    private static final String STANDARD_LOOK_AND_FEEL = "standardLookAndFeel";
    private static final String LOOK_AND_FEEL_CLASS_NAME = "lookAndFeelClassName";
    private static final String KEEP_ALIVE_INTERVAL = "keepAliveInterval";
    private static final String CONNECTION_READ_TIMEOUT = "connectionReadTimeout";
    private static final String INVALIDATE_HTTP_SESSION = "invalidateHttpSession";
    private static final String CLIENT_LOG_LEVEL = "clientLogLevel";
    private static final String CLIENT_LOG_FILTER = "clientLogFilter";
    private static final String SERVER_LOG_LEVEL = "serverLogLevel";
    private static final String SERVER_LOG_FILTER = "serverLogFilter";
    private static final String MESSAGE_SERVICE_CLASS_NAME = "messageServiceClassName";
    private static final String STANDARD_BROWSER_SERVICE = "standardBrowserService";
    private static final String BROWSER_SERVICE_CLASS_NAME = "browserServiceClassName";
    private static final String STANDARD_FILE_SERVICE = "standardFileService";
    private static final String FILE_SERVICE_CLASS_NAME = "fileServiceClassName";
    private static final String DESKTOP_SHORTCUT = "desktopShortcut";
    private static final String MENU_SHORTCUT = "menuShortcut";
    private static final String EXTENSIONS = "extensions";
    private static final String INITIAL_HEAP_SIZE = "initialHeapSize";
    private static final String MAX_HEAP_SIZE = "maxHeapSize";
    private static final String JAVA_VERSION = "javaVersion";
    private static final String MIME_TYPE = "mimeType";
    private static final String VM_ARGS = "vmArgs";
    private static final String DEFAULT_CLIENT_ENVIRONMENT = "defaultClientEnvironment";
    private static final String FORCE_ALL_PERMISSIONS = "forceAllPermissions";
    private static final String CLIENT_SESSION_ERROR_HANDLER_CLASS_NAME = "clientSessionErrorHandlerClassName";
    private static final String SERVER_SESSION_PROVIDER_CLASS_NAME = "serverSessionProviderClassName";
    private static final String CLIENT_RESOURCE_HANDLER_CLASS_NAME = "clientResourceHandlerClassName";
    private static final String CLIENT_RESOURCES_DIRECTORY = "clientResourcesDirectory";
    private static final String CLIENT_RESOURCES_PATTERN = "clientResourcesPattern";
    private static final String JNLP_LAUNCHER_CLASS_NAME = "jnlpLauncherClassName";
    private static final String APPLET_LAUNCHER_CLASS_NAME = "appletLauncherClassName";
    private static final String CONNECTOR_COMMAND_FAILURE_STRATEGY_PROVIDER_CLASS_NAME = "connectorCommandFailureStrategyProviderClassName";
    private static final String CLIENT_CODERS = "clientCoders";
    private static final String SERVER_CODERS = "serverCoders";
    private static final String CODER = "coder";
    private static final String OBJECT_CLASS_NAME = "objectClassName";
    private static final String CODER_CLASS_NAME = "coderClassName";
    private static final String JNLP_EXTENSION = "jnlpExtension";
    private static final String JNLP_EXTENSION_NAME = "name";
    private static final String JNLP_EXTENSION_HREF = "href";

    private boolean loaded;

    private String applicationClassName;
    private String standardCarrierStreamProvider;
    private String carrierStreamProviderClassName;
    private String serverCoderRegistryProviderClassName;
    private String clientCoderRegistryProviderClassName;
    private String dataStreamProviderClassName;
    private String modelAdapterProviderClassName;
    private String standardLookAndFeel;
    private String lookAndFeelClassName;
    private Integer keepAliveInterval;
    private Integer connectionReadTimeout;
    private String invalidateHttpSession;
    private String clientLogLevel;
    private String clientLogFilter;
    private String serverLogLevel;
    private String serverLogFilter;
    private String messageServiceClassName;
    private String standardBrowserService;
    private String browserServiceClassName;
    private String standardFileService;
    private String fileServiceClassName;
    private boolean desktopShortcut;
    private boolean menuShortcut;
    private String extensions;
    private Integer initialHeapSize;
    private Integer maxHeapSize;
    private String javaVersion;
    private String mimeType;
    private String vmArgs;
    private String defaultClientEnvironment;
    private boolean forceAllPermissions;
    private String clientSessionErrorHandlerClassName;
    private String serverSessionProviderClassName;
    private String clientResourceHandlerClassName;
    private String clientResourcesDirectory;
    private String clientResourcesPattern;
    private String jnlpLauncherClassName;
    private String appletLauncherClassName;
    private String connectorCommandFailureStrategyProviderClassName;
    private CoderConfiguration[] clientCoderConfigurations;
    private CoderConfiguration[] serverCoderConfigurations;
    private List<ApplicationConfiguration.JNLPExtensionData> jnlpExtensions = Collections.emptyList();

    /**
     * Reads the configuration from the class path resource of the given name. If there is no such
     * resource or it cannot be read, the configuration is not loaded.
     *
     * @param resource the name of the class path resource.
     */
    ApplicationConfigurationFromXML(String resource) {
        final URL url = findResource(resource);
        if (url == null) {
            if (logger.isFineEnabled()) {
                logger.fine(String.format("No application configuration resource '%s' found.", resource));
            }
            return;
        }
        try {
            read(parse(url).getDocumentElement());
            loaded = true;
        } catch (Exception e) {
            logger.log(Level.WARNING, String.format("Application configuration '%s' could not be read.", url), e);
        }
    }

    private static URL findResource(String resource) {
        if (resource == null) {
            return null;
        }
        String name = resource.trim();
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        if (name.length() == 0 || name.endsWith("/")) {
            // a blank name would name a class path directory, not a resource
            return null;
        }
        final ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
        URL url = contextLoader == null ? null : contextLoader.getResource(name);
        if (url == null) {
            final ClassLoader ownLoader = ApplicationConfigurationFromXML.class.getClassLoader();
            url = ownLoader == null ? ClassLoader.getSystemResource(name) : ownLoader.getResource(name);
        }
        return url;
    }

    private static Document parse(URL url) throws Exception {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(false);
        factory.setValidating(false);
        factory.setExpandEntityReferences(false);
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        final DocumentBuilder builder = factory.newDocumentBuilder();
        // never fetch a DTD or an external entity
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        // report a broken document through the exception only
        builder.setErrorHandler(new DefaultHandler());
        try (InputStream in = url.openStream()) {
            return builder.parse(in, url.toExternalForm());
        }
    }

    private void read(Element root) {
        applicationClassName = text(root, APPLICATION_CLASS_NAME);
        standardCarrierStreamProvider = text(root, STANDARD_CARRIER_STREAM_PROVIDER);
        carrierStreamProviderClassName = text(root, CARRIER_STREAM_PROVIDER_CLASS_NAME);
        serverCoderRegistryProviderClassName = text(root, SERVER_CODER_REGISTRY_PROVIDER_CLASS_NAME);
        clientCoderRegistryProviderClassName = text(root, CLIENT_CODER_REGISTRY_PROVIDER_CLASS_NAME);
        dataStreamProviderClassName = text(root, DATA_STREAM_PROVIDER_CLASS_NAME);
        modelAdapterProviderClassName = text(root, MODEL_ADAPTER_PROVIDER_CLASS_NAME);
        standardLookAndFeel = text(root, STANDARD_LOOK_AND_FEEL);
        lookAndFeelClassName = text(root, LOOK_AND_FEEL_CLASS_NAME);
        keepAliveInterval = integer(root, KEEP_ALIVE_INTERVAL);
        connectionReadTimeout = integer(root, CONNECTION_READ_TIMEOUT);
        invalidateHttpSession = text(root, INVALIDATE_HTTP_SESSION);
        clientLogLevel = text(root, CLIENT_LOG_LEVEL);
        clientLogFilter = text(root, CLIENT_LOG_FILTER);
        serverLogLevel = text(root, SERVER_LOG_LEVEL);
        serverLogFilter = text(root, SERVER_LOG_FILTER);
        messageServiceClassName = text(root, MESSAGE_SERVICE_CLASS_NAME);
        standardBrowserService = text(root, STANDARD_BROWSER_SERVICE);
        browserServiceClassName = text(root, BROWSER_SERVICE_CLASS_NAME);
        standardFileService = text(root, STANDARD_FILE_SERVICE);
        fileServiceClassName = text(root, FILE_SERVICE_CLASS_NAME);
        desktopShortcut = flag(root, DESKTOP_SHORTCUT);
        menuShortcut = flag(root, MENU_SHORTCUT);
        extensions = text(root, EXTENSIONS);
        initialHeapSize = integer(root, INITIAL_HEAP_SIZE);
        maxHeapSize = integer(root, MAX_HEAP_SIZE);
        javaVersion = text(root, JAVA_VERSION);
        mimeType = text(root, MIME_TYPE);
        vmArgs = text(root, VM_ARGS);
        defaultClientEnvironment = text(root, DEFAULT_CLIENT_ENVIRONMENT);
        forceAllPermissions = flag(root, FORCE_ALL_PERMISSIONS);
        clientSessionErrorHandlerClassName = text(root, CLIENT_SESSION_ERROR_HANDLER_CLASS_NAME);
        serverSessionProviderClassName = text(root, SERVER_SESSION_PROVIDER_CLASS_NAME);
        clientResourceHandlerClassName = text(root, CLIENT_RESOURCE_HANDLER_CLASS_NAME);
        clientResourcesDirectory = text(root, CLIENT_RESOURCES_DIRECTORY);
        clientResourcesPattern = text(root, CLIENT_RESOURCES_PATTERN);
        jnlpLauncherClassName = text(root, JNLP_LAUNCHER_CLASS_NAME);
        appletLauncherClassName = text(root, APPLET_LAUNCHER_CLASS_NAME);
        connectorCommandFailureStrategyProviderClassName = text(root, CONNECTOR_COMMAND_FAILURE_STRATEGY_PROVIDER_CLASS_NAME);
        clientCoderConfigurations = coders(root, CLIENT_CODERS);
        serverCoderConfigurations = coders(root, SERVER_CODERS);
        jnlpExtensions = extensions(root);
    }

    /** The first element of the given name below <code>parent</code>, or <code>null</code>. */
    private static Element element(Element parent, String name) {
        final NodeList nodes = parent.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
    }

    private static List<Element> elements(Element parent, String name) {
        final NodeList nodes = parent.getElementsByTagName(name);
        final List<Element> result = new ArrayList<Element>(nodes.getLength());
        for (int i = 0; i < nodes.getLength(); i++) {
            result.add((Element) nodes.item(i));
        }
        return result;
    }

    /** The trimmed text of the first element of the given name, or <code>null</code> if it is missing or empty. */
    private static String text(Element parent, String name) {
        final Element element = element(parent, name);
        return element == null ? null : textOf(element);
    }

    private static String textOf(Node node) {
        final String text = node.getTextContent();
        if (text == null) {
            return null;
        }
        final String trimmed = text.trim();
        return trimmed.length() == 0 ? null : trimmed;
    }

    private static Integer integer(Element parent, String name) {
        final String text = text(parent, name);
        if (text == null) {
            return null;
        }
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            logger.log(Level.WARNING, String.format("Application configuration value '%s' is not a number.", text));
            return null;
        }
    }

    /** An element that is present and empty, or holds <code>true</code>, switches a flag on. */
    private static boolean flag(Element parent, String name) {
        final Element element = element(parent, name);
        if (element == null) {
            return false;
        }
        final String text = textOf(element);
        return text == null || Boolean.parseBoolean(text);
    }

    /** The value of an attribute of the given name, or else of a child element of that name. */
    private static String attributeOrText(Element element, String name) {
        if (element.hasAttribute(name)) {
            final String value = element.getAttribute(name).trim();
            return value.length() == 0 ? null : value;
        }
        return text(element, name);
    }

    private static CoderConfiguration[] coders(Element root, String listName) {
        final Element list = element(root, listName);
        if (list == null) {
            return null;
        }
        final List<CoderConfiguration> result = new ArrayList<CoderConfiguration>();
        for (Element coder : elements(list, CODER)) {
            final String coderClassName = attributeOrText(coder, CODER_CLASS_NAME);
            final List<String> objectClassNames = new ArrayList<String>();
            for (Element objectClass : elements(coder, OBJECT_CLASS_NAME)) {
                final String objectClassName = textOf(objectClass);
                if (objectClassName != null) {
                    objectClassNames.add(objectClassName);
                }
            }
            if (coderClassName == null || objectClassNames.isEmpty()) {
                logger.log(Level.WARNING, "Incomplete coder in the application configuration ignored.");
                continue;
            }
            result.add(new CoderConfiguration(objectClassNames.toArray(new String[objectClassNames.size()]), coderClassName));
        }
        return result.toArray(CoderConfiguration.CODER_CONFIGURATION_EMPTY_ARRAY);
    }

    private static List<ApplicationConfiguration.JNLPExtensionData> extensions(Element root) {
        final List<ApplicationConfiguration.JNLPExtensionData> result = new ArrayList<ApplicationConfiguration.JNLPExtensionData>();
        for (Element extension : elements(root, JNLP_EXTENSION)) {
            final String href = attributeOrText(extension, JNLP_EXTENSION_HREF);
            if (href != null) {
                result.add(new ApplicationConfiguration.JNLPExtensionData(attributeOrText(extension, JNLP_EXTENSION_NAME), href));
            }
        }
        return Collections.unmodifiableList(result);
    }

    boolean isLoaded() {
        return loaded;
    }

    String getApplicationClassName() {
        return applicationClassName;
    }

    String getStandardCarrierStreamProvider() {
        return standardCarrierStreamProvider;
    }

    String getCarrierStreamProviderClassName() {
        return carrierStreamProviderClassName;
    }

    String getServerCoderRegistryProviderClassName() {
        return serverCoderRegistryProviderClassName;
    }

    String getClientCoderRegistryProviderClassName() {
        return clientCoderRegistryProviderClassName;
    }

    String getDataStreamProviderClassName() {
        return dataStreamProviderClassName;
    }

    String getModelAdapterProviderClassName() {
        return modelAdapterProviderClassName;
    }

    String getStandardLookAndFeel() {
        return standardLookAndFeel;
    }

    String getLookAndFeelClassName() {
        return lookAndFeelClassName;
    }

    Integer getKeepAliveInterval() {
        return keepAliveInterval;
    }

    Integer getConnectionReadTimeout() {
        return connectionReadTimeout;
    }

    String getInvalidateHttpSession() {
        return invalidateHttpSession;
    }

    String getClientLogLevel() {
        return clientLogLevel;
    }

    String getClientLogFilter() {
        return clientLogFilter;
    }

    String getServerLogLevel() {
        return serverLogLevel;
    }

    String getServerLogFilter() {
        return serverLogFilter;
    }

    String getMessageServiceClassName() {
        return messageServiceClassName;
    }

    String getStandardBrowserService() {
        return standardBrowserService;
    }

    String getBrowserServiceClassName() {
        return browserServiceClassName;
    }

    String getStandardFileService() {
        return standardFileService;
    }

    String getFileServiceClassName() {
        return fileServiceClassName;
    }

    boolean hasDesktopShortcut() {
        return desktopShortcut;
    }

    boolean hasMenuShortcut() {
        return menuShortcut;
    }

    String getExtensions() {
        return extensions;
    }

    Integer getInitialHeapSize() {
        return initialHeapSize;
    }

    Integer getMaxHeapSize() {
        return maxHeapSize;
    }

    String getJavaVersion() {
        return javaVersion;
    }

    String getMimeType() {
        return mimeType;
    }

    String getVmArgs() {
        return vmArgs;
    }

    String defaultClientEnvironment() {
        return defaultClientEnvironment;
    }

    boolean isForceAllPermissions() {
        return forceAllPermissions;
    }

    String getClientSessionErrorHandlerClassName() {
        return clientSessionErrorHandlerClassName;
    }

    String getServerSessionProviderClassName() {
        return serverSessionProviderClassName;
    }

    String getClientResourceHandlerClassName() {
        return clientResourceHandlerClassName;
    }

    String getClientResourcesDirectory() {
        return clientResourcesDirectory;
    }

    String getClientResourcesPattern() {
        return clientResourcesPattern;
    }

    String getJnlpLauncherClassName() {
        return jnlpLauncherClassName;
    }

    String getAppletLauncherClassName() {
        return appletLauncherClassName;
    }

    String getConnectorCommandFailureStrategyProviderClassName() {
        return connectorCommandFailureStrategyProviderClassName;
    }

    CoderConfiguration[] getClientCoderConfigurations() {
        return clientCoderConfigurations;
    }

    CoderConfiguration[] getServerCoderConfigurations() {
        return serverCoderConfigurations;
    }

    List<ApplicationConfiguration.JNLPExtensionData> getJnlpExtensions() {
        return jnlpExtensions;
    }
}
