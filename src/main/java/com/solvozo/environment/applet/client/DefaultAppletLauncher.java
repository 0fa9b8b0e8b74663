/*
 * Runs a client session inside an applet, following the applet lifecycle. init() copies a fixed
 * set of launcher keys from the applet parameters and turns them into the server URL, a
 * cookie-based request property store and the client configuration. It then sets logging, services
 * and the client environment from that configuration. start() builds one UISession over a
 * ServletConnector from those objects and the user parameters, and destroy() stops it and waits.
 * init() must therefore run before start(), which the Applet lifecycle provides.
 */
package com.solvozo.environment.applet.client;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.client.ClientEnvironmentAdapter;
import com.solvozo.base.client.ISessionStateListener;
import com.solvozo.base.client.UISession;
import com.solvozo.base.client.launcher.AbstractRequestPropertyStore;
import com.solvozo.base.client.launcher.CookieRequestPropertyStore;
import com.solvozo.base.client.launcher.LauncherUtilities;
import com.solvozo.base.client.launcher.ServiceFactory;
import com.solvozo.base.shared.IClientConfiguration;
import com.solvozo.base.trusted.AllPermissionsBrowserService;
import com.solvozo.base.trusted.AllPermissionsFileService;
import com.solvozo.container.servlet.client.ServletConnector;
import com.solvozo.environment.standalone.client.CustomizableStandaloneLauncher;

import java.applet.Applet;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Applet that starts a client session. The applet parameters carry the launcher settings of the
 * {@link CustomizableStandaloneLauncher}; the parameter <code>user-parameter-names</code> lists, separated by commas,
 * the names of the parameters that are passed to the application as user parameters.
 */
public class DefaultAppletLauncher extends Applet {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger(DefaultAppletLauncher.class);

    /** Client environment type of an applet client. */
    protected static final int APPLET_ENVIRONMENT_TYPE = 1;

    /** The parameter that lists the names of the user parameters, as the easy deployment pages write it. */
    public static final String USER_PARAMETER_NAMES_PARAMETER = "user-parameter-names";

    /**
     * Only these parameter names are read as launcher settings; other applet parameters reach the
     * application only when named in user-parameter-names.
     */
    private static final String[] LAUNCHER_KEYS = { LauncherUtilities.URL_STRING_KEY, LauncherUtilities.KEEP_ALIVE_INTERVAL_KEY,
            LauncherUtilities.LOG_LEVEL_KEY, LauncherUtilities.LOG_FILTER_KEY, LauncherUtilities.DATA_STREAM_PROVIDER_KEY,
            LauncherUtilities.CARRIER_STREAM_PROVIDER_KEY, LauncherUtilities.CLIENT_CODER_REGISTRY_PROVIDER_KEY };

    private IClientConfiguration fClientConfiguration;

    private URL fUrl;

    private AbstractRequestPropertyStore fRequestPropertyStore;

    private UISession fSession;

    @Override
    public void init() {
        // Set before any session exists, so the flag is in place when start() creates one.
        UISession.setExitOnLastSessionStop(false);
        Properties launcherArguments = getLauncherArguments();
        // Order matters: the property store needs the URL, and the client configuration needs the
        // store; logging and services are then set up from that configuration.
        fUrl = CustomizableStandaloneLauncher.createUrl(LauncherUtilities.getUrlString(launcherArguments));
        fRequestPropertyStore = new CookieRequestPropertyStore(fUrl);
        fClientConfiguration = LauncherUtilities.createClientConfiguration(launcherArguments, fRequestPropertyStore);
        LauncherUtilities.setLogLevel(fClientConfiguration);
        LauncherUtilities.setLogFilter(fClientConfiguration);
        ServiceFactory.configureServices(fClientConfiguration);
        configureClientEnvironment();
    }

    @Override
    public void start() {
        // An applet may be started again after stop(); the existing session is kept instead of
        // opening a second one.
        if (fSession != null) {
            return;
        }
        if (LOG.isEnabledFor(Level.INFO)) {
            LOG.info("urlString: " + fUrl);
        }
        fSession = new UISession(new ServletConnector(fRequestPropertyStore, fUrl, fClientConfiguration), getUserParameters());
        fSession.addSessionStateListener(createSessionStateListener());
        fSession.start();
    }

    @Override
    public void destroy() {
        // The field is cleared before waiting, so getSession() returns null while the stop is in
        // progress and a later start() would open a new session.
        UISession session = fSession;
        fSession = null;
        if (session != null) {
            session.sendStopApplicationAndWait();
        }
    }

    public UISession getSession() {
        return fSession;
    }

    public IClientConfiguration getClientConfiguration() {
        return fClientConfiguration;
    }

    protected ISessionStateListener createSessionStateListener() {
        return LauncherUtilities.createSessionStateListener(getClientConfiguration());
    }

    protected void configureClientEnvironment() {
        // Each service is installed only if none is set yet, so one set earlier is kept.
        if (ClientEnvironmentAdapter.getBrowserService() == null) {
            ClientEnvironmentAdapter.setBrowserService(new AllPermissionsBrowserService());
        }
        if (ClientEnvironmentAdapter.getFileService() == null) {
            ClientEnvironmentAdapter.setFileService(new AllPermissionsFileService());
        }
        ClientEnvironmentAdapter.getClientInfo().setClientEnvironmentType(APPLET_ENVIRONMENT_TYPE);
    }

    /**
     * Returns the launcher settings found among the applet parameters.
     */
    protected Properties getLauncherArguments() {
        Properties launcherArguments = new Properties();
        for (String key : LAUNCHER_KEYS) {
            String value = getParameter(key);
            // Missing parameters are skipped, because Properties.setProperty rejects null values.
            if (value != null) {
                launcherArguments.setProperty(key, value);
            }
        }
        return launcherArguments;
    }

    /**
     * Returns the applet parameters named by {@link #USER_PARAMETER_NAMES_PARAMETER}.
     */
    protected Properties getUserParameters() {
        Properties userParameters = new Properties();
        String names = getParameter(USER_PARAMETER_NAMES_PARAMETER);
        if (names == null) {
            return userParameters;
        }
        // For example, "a, b,,c" yields the names "a", "b" and "c": the tokenizer skips empty
        // tokens and each name is trimmed.
        for (StringTokenizer tokens = new StringTokenizer(names, ","); tokens.hasMoreTokens();) {
            String name = tokens.nextToken().trim();
            String value = getParameter(name);
            // A name that trims to empty, such as " ", is dropped, as is any name with no applet
            // parameter of that name.
            if (name.length() > 0 && value != null) {
                userParameters.setProperty(name, value);
            }
        }
        return userParameters;
    }
}
