/*
 * Starts a client session from launcher arguments. main hands the raw arguments to launch, which
 * parses them and requires an application URL string. It then builds the URL, a request property
 * store and the client configuration, and applies the configuration's log level, log filter, look
 * and feel and services. Finally it starts the session over a servlet connector with the user
 * parameters. The create methods are the points a subclass overrides to replace the configuration,
 * store or connector. The configuration is kept in a field because the inherited start calls
 * createSessionStateListener, which reads that field back.
 */
package com.solvozo.environment.standalone.client;

import com.valnevo.common.StringUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.client.IConnector;
import com.solvozo.base.client.ISessionStateListener;
import com.solvozo.base.client.launcher.AbstractRequestPropertyStore;
import com.solvozo.base.client.launcher.CookieRequestPropertyStore;
import com.solvozo.base.client.launcher.LauncherUtilities;
import com.solvozo.base.client.launcher.ServiceFactory;
import com.solvozo.base.shared.IClientConfiguration;
import com.solvozo.container.servlet.client.ServletConnector;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Standalone launcher whose steps subclasses can change: the launcher arguments (<code>key=value</code>) name the
 * application URL, the client configuration and the user parameters.
 */
public class CustomizableStandaloneLauncher extends AbstractStandaloneLauncher {

    private static final Logger LOG = Logger.getLogger(CustomizableStandaloneLauncher.class);

    private static final String USAGE = "Usage: url-string=<url> the application URL string, {<key>=<value>} the launcher "
            + "settings and user parameters (optional)";

    /**
     * Assigned in launch before start runs and null until then, so getClientConfiguration and
     * createSessionStateListener depend on launch having run first.
     */
    private IClientConfiguration fClientConfiguration;

    public CustomizableStandaloneLauncher() {
        // nothing to do
    }

    public static void main(String[] args) {
        new CustomizableStandaloneLauncher().launch(args);
    }

    /**
     * Parses the launcher arguments and starts a client session for the application they name.
     */
    public void launch(String[] args) {
        // Only a null or empty array is refused before parsing; any other array is parsed, and a
        // missing URL string is caught after parsing.
        if (args == null || args.length < 1) {
            throw new IllegalArgumentException(USAGE);
        }
        launch(LauncherUtilities.parseLauncherArguments(args));
    }

    /**
     * Starts a client session for the application the launcher arguments name.
     */
    protected void launch(Properties launcherArguments) {
        String urlString = LauncherUtilities.getUrlString(launcherArguments);
        // A blank or absent URL string gets the same usage message as an empty argument array.
        if (StringUtilities.isBlank(urlString)) {
            throw new IllegalArgumentException(USAGE);
        }
        if (LOG.isEnabledFor(Level.INFO)) {
            LOG.info("urlString: " + urlString);
        }
        URL url = createUrl(urlString);
        // One store is built per launch and handed to both the configuration and the connector, so
        // both work with the same store.
        AbstractRequestPropertyStore requestPropertyStore = createRequestPropertyStore(url);
        fClientConfiguration = createClientConfiguration(launcherArguments, requestPropertyStore);

        // These steps run before start, so the session begins with the configured logging, look
        // and feel and services already in place.
        LauncherUtilities.setLogLevel(fClientConfiguration);
        LauncherUtilities.setLogFilter(fClientConfiguration);
        LauncherUtilities.setLookAndFeel(fClientConfiguration);
        ServiceFactory.configureServices(fClientConfiguration);

        Properties userParameters = LauncherUtilities.getUserParameters(launcherArguments);
        // The connector is created before start runs. start then configures the client
        // environment, builds the session and adds the listener from createSessionStateListener.
        start(createConnector(requestPropertyStore, url, fClientConfiguration), userParameters);
    }

    public IClientConfiguration getClientConfiguration() {
        return fClientConfiguration;
    }

    protected IClientConfiguration createClientConfiguration(Properties launcherArguments, AbstractRequestPropertyStore requestPropertyStore) {
        return LauncherUtilities.createClientConfiguration(launcherArguments, requestPropertyStore);
    }

    protected AbstractRequestPropertyStore createRequestPropertyStore(URL url) {
        return new CookieRequestPropertyStore(url);
    }

    protected IConnector createConnector(AbstractRequestPropertyStore requestPropertyStore, URL url, IClientConfiguration clientConfiguration) {
        return new ServletConnector(requestPropertyStore, url, clientConfiguration);
    }

    @Override
    protected ISessionStateListener createSessionStateListener() {
        // Reads the field that launch assigned. This works because start is reached only from
        // launch after that assignment.
        return LauncherUtilities.createSessionStateListener(getClientConfiguration());
    }

    /**
     * Creates the URL of the given string.
     * 
     * @throws IllegalArgumentException
     *             if the string is no URL
     */
    public static URL createUrl(String urlString) {
        try {
            return new URL(urlString);
        } catch (MalformedURLException e) {
            // Turns the checked exception into an unchecked one so callers need no throws clause,
            // keeping the cause. For example, "no-scheme" fails with the message "Malformed URL:
            // no-scheme".
            throw new IllegalArgumentException("Malformed URL: " + urlString, e);
        }
    }
}
