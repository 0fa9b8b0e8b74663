/*
 * Starts a standalone client from command-line arguments. main parses key=value arguments and
 * requires a non-blank URL string. It stores a cookie-based request property store for that URL in
 * a static field and builds a client configuration from the arguments and that store. It applies
 * log level, log filter and look and feel, then constructs the launcher and starts it with a
 * servlet connector and the user parameters. createConnector reads the static store, so main must
 * assign it before any connector is created.
 */
package com.solvozo.environment.standalone.client;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.StringUtilities;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.client.IConnector;
import com.solvozo.base.client.ISessionStateListener;
import com.solvozo.base.client.UIFrame;
import com.solvozo.base.client.launcher.AbstractRequestPropertyStore;
import com.solvozo.base.client.launcher.CookieRequestPropertyStore;
import com.solvozo.base.client.launcher.DefaultSessionStateListener;
import com.solvozo.base.client.launcher.ISessionErrorHandler;
import com.solvozo.base.client.launcher.LauncherUtilities;
import com.solvozo.base.client.launcher.ServiceFactory;
import com.solvozo.base.shared.IClientConfiguration;
import com.solvozo.container.servlet.client.IConnectorCommandFailureStrategyProvider;
import com.solvozo.container.servlet.client.ServletConnector;

import java.net.URL;
import java.util.Properties;

/**
 * Default implementation of a {@link com.solvozo.environment.standalone.client.AbstractStandaloneLauncher}.
 */

public class DefaultStandaloneLauncher extends AbstractStandaloneLauncher {

    private static final Logger LOG = Logger.getLogger(DefaultStandaloneLauncher.class);

    private final IClientConfiguration fClientConfiguration;
    /**
     * Static and assigned only in main, so every instance shares it and createConnector passes
     * whatever it holds at that moment, including null if main has not run.
     */
    private static AbstractRequestPropertyStore sRequestPropertyStore;

    public DefaultStandaloneLauncher(IClientConfiguration clientConfiguration) {
        this.fClientConfiguration = clientConfiguration;
        // Services are configured during construction, so they already reflect this configuration
        // before start is called.
        ServiceFactory.configureServices(clientConfiguration);
    }

    public IClientConfiguration getClientConfiguration() {
        return fClientConfiguration;
    }

    protected IConnector createConnector(String urlString) {
        IClientConfiguration clientConfiguration = getClientConfiguration();
        // Fails fast rather than building a connector from a null configuration.
        if (clientConfiguration == null) {
            throw new IllegalStateException("Unspecified client configuration.");
        }
        // The URL object is rebuilt from the string here instead of reusing the one main built for
        // the property store.
        return new ServletConnector(sRequestPropertyStore, CustomizableStandaloneLauncher.createUrl(urlString),
                clientConfiguration);
    }

    @Deprecated
    protected IConnectorCommandFailureStrategyProvider createConnectorCommandFailureStrategyProvider() {
        // A null class name means no provider is configured and null is returned; otherwise the
        // named class is instantiated reflectively and typed as the provider interface.
        String connectorCommandFailureStrategyProviderClassName = getClientConfiguration().getConnectorCommandFailureStrategyProviderClassName();
        if (connectorCommandFailureStrategyProviderClassName != null) {
            return ClassUtilities.createInstance(connectorCommandFailureStrategyProviderClassName,
                    IConnectorCommandFailureStrategyProvider.class);
        }
        return null;
    }

    @Deprecated
    protected static void setLogLevel(IClientConfiguration clientConfiguration) {
        LauncherUtilities.setLogLevel(clientConfiguration);
    }

    public static void main(String[] args) {
        // An empty argument array is rejected with the usage text before any parsing happens.
        if (args.length < 1)
            throw new IllegalArgumentException(
                    "Usage: \n\turl-string=<url> the ULC application URL string"
                    + "\n\t[keep-alive-interval=<interval in secs>] the keep alive interval (optional)"
                    + "\n\t[connection-read-timeout=<connection read timeout in secs>] the connection read timeout (optional)"
                    + "\n\t[log-level=<log level>] the log level (optional)"
                    + "\n\t[log-filter=<class name>] the log filter (optional)"
                    + "\n\t[carrier-stream-provider=<class name>] the carrier stream provider (optional)"
                    + "\n\t[client-coder-registry-provider=<class name>] the client-side coder registry provider (optional)"
                    + "\n\t[data-stream-provider=<class name>] the data stream provider (optional)"
                    + "\n\t{<key>=<value>} the user parameters (optional, multiple allowed)\n");
        // The url-string key is read from the parsed properties, so an argument such as
        // log-level=FINE passes the length check above but leaves the URL blank.
        Properties launcherArguments = LauncherUtilities.parseLauncherArguments(args);
        String urlString = LauncherUtilities.getUrlString(launcherArguments);
        LOG.info("urlString: " + urlString);

        // Catches arguments that are present but give no non-blank URL, which the length check
        // alone cannot detect.
        if (StringUtilities.isBlank(urlString))
            throw new IllegalArgumentException(
                    "Usage: \n\turl-string=<url> the ULC application URL string"
                    + "\n\t[keep-alive-interval=<interval in secs>] the keep alive interval (optional)"
                    + "\n\t[connection-read-timeout=<connection read timeout in secs>] the connection read timeout (optional)"
                    + "\n\t[log-level=<log level>] the log level (optional)"
                    + "\n\t[log-filter=<class name>] the log filter (optional)"
                    + "\n\t[carrier-stream-provider=<class name>] the carrier stream provider (optional)"
                    + "\n\t[client-coder-registry-provider=<class name>] the client-side coder registry provider (optional)"
                    + "\n\t[data-stream-provider=<class name>] the data stream provider (optional)"
                    + "\n\t{<key>=<value>} the user parameters (optional, multiple allowed)\n");

        // The store must exist before the configuration, because createClientConfiguration takes
        // it as input.
        sRequestPropertyStore = createRequestPropertyStore(CustomizableStandaloneLauncher.createUrl(urlString));
        IClientConfiguration clientConfiguration = LauncherUtilities.createClientConfiguration(launcherArguments, sRequestPropertyStore);

        // Logging and look and feel are applied from the configuration before the launcher is
        // constructed.
        LauncherUtilities.setLogLevel(clientConfiguration);
        LauncherUtilities.setLogFilter(clientConfiguration);
        LauncherUtilities.setLookAndFeel(clientConfiguration);

        // Extracts the user parameters (the key=value entries that are not launcher options),
        // which are handed to start unchanged.
        Properties userParameters = LauncherUtilities.getUserParameters(launcherArguments);

        final DefaultStandaloneLauncher launcher = new DefaultStandaloneLauncher(clientConfiguration);
        // The connector is created through the instance so it uses this configuration together
        // with the static store set above.
        launcher.start(launcher.createConnector(urlString), userParameters);
    }

    @Override
    protected ISessionStateListener createSessionStateListener() {
        final DefaultSessionStateListener sessionStateListener = LauncherUtilities.createSessionStateListener(getClientConfiguration());
        final ISessionErrorHandler sessionErrorHandler = sessionStateListener.getErrorHandler();
        // Only the default error handler gets owner tracking; any other handler is returned
        // unchanged.
        if (sessionErrorHandler instanceof DefaultSessionStateListener.DefaultSessionErrorHandler) {
            // Registered globally on UIFrame, so each later root frame change resets the handler's
            // owner to that frame's basic window.
            UIFrame.addRootFrameChangeListener(new UIFrame.IRootFrameChangeListener() {
                @Override
                public void setRootFrame(UIFrame frame) {
                    ((DefaultSessionStateListener.DefaultSessionErrorHandler) sessionErrorHandler).setOwner(frame.getBasicWindow());
                }
            });
        }
        return sessionStateListener;
    }

    private static AbstractRequestPropertyStore createRequestPropertyStore(URL url) {
        // The store is bound to the application URL passed in from main.
        return new CookieRequestPropertyStore(url);
    }
}
