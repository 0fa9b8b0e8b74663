/*
 * Starts an application's client and server sides together in one JVM for development. main turns
 * command-line switches into static settings, and run then does the following in order: configures
 * logging, checks the application class, builds a connector, notifies client and server
 * application listeners, and starts a UISession. Each provider setting has two sources. The first
 * is values stored through the setters or switches. The second is an ApplicationConfiguration,
 * which is read only while configuration is pending, meaning no application class is set on
 * ReloadingApplicationWrapper and a configuration object exists. All state is static and shared,
 * so settings must be in place before run reads them. The session provider is cached on first use,
 * and a listener clears the connector and client session fields when the session ends.
 */
package com.solvozo.base.development;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.valnevo.common.logging.ILogFilter;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.LogManager;
import com.valnevo.common.logging.SimpleLogManager;
import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.IApplication;
import com.solvozo.base.client.ClientApplicationEvent;
import com.solvozo.base.client.ClientEnvironmentAdapter;
import com.solvozo.base.client.ClientInfo;
import com.solvozo.base.client.IClientApplicationListener;
import com.solvozo.base.client.IConnector;
import com.solvozo.base.client.ISessionStateListener;
import com.solvozo.base.client.UISession;
import com.solvozo.base.client.launcher.DefaultSessionStateListener;
import com.solvozo.base.client.launcher.ErrorDialog;
import com.solvozo.base.client.launcher.ISessionErrorHandler;
import com.solvozo.base.client.launcher.LauncherUtilities;
import com.solvozo.base.client.launcher.ServiceFactory;
import com.solvozo.base.server.ApplicationConfiguration;
import com.solvozo.base.server.DefaultSessionProvider;
import com.solvozo.base.server.IContainerServices;
import com.solvozo.base.server.IServerApplicationListener;
import com.solvozo.base.server.ISessionProvider;
import com.solvozo.base.server.ServerApplicationEvent;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.internal.ServiceLoader;
import com.solvozo.base.shared.internal.VersionInfo;
import com.solvozo.base.trusted.AllPermissionsBrowserService;
import com.solvozo.base.trusted.AllPermissionsFileService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

public class DevelopmentRunner {

	protected static final String USAGE_TEXT;

	/**
	 * Holds the texts that parseMainArgs uses as switch names and that the assertions, exceptions
	 * and dialogs use as messages, each looked up by a fixed index, so the array order must stay
	 * in step with every STRINGS[n] use below.
	 */
	private static final String[] STRINGS;

	// Strings are stored encoded and decoded at class initialization.
	static {
		USAGE_TEXT = decode(prepare(""));
		STRINGS = new String[] {
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) };
		// Registers a version text for this class with VersionInfo as soon as the class is
		// initialized, before any runner method can run.
		VersionInfo.addVersionInfo(DevelopmentRunner.class, decode(prepare("")));
	}

	/**
	 * Connection type handed to every connector that is built; parseMainArgs can replace it, and
	 * an unknown name given there is rejected rather than stored.
	 */
	protected static ConnectionType sConnectionType = ConnectionType.UNLIMITED;

	/**
	 * Used only when no configuration is pending; when getLogLevel returns null, run leaves the
	 * log manager's level as it is.
	 */
	private static Level logLevel;
	private static ILogFilter logFilter;

	/**
	 * Unlike the other provider class names, this one lives in its own field instead of
	 * sInitParameters, so replacing sInitParameters does not clear it.
	 */
	private static String clientRegistryProviderClassName = null;

	/**
	 * Filled lazily by getApplicationConfiguration, or set directly; once non-null it is never
	 * fetched again.
	 */
	private static ApplicationConfiguration applicationConfiguration;

	/**
	 * Passed to ApplicationConfiguration only on the first lazy fetch, so it must be set before
	 * anything calls getApplicationConfiguration.
	 */
	private static String applicationConfigurationResource = null;

	/**
	 * Given to each DefaultSessionProvider that getSessionProvider creates from a class name.
	 */
	private static IContainerServices containerServices = new DevelopmentRunnerContainerServices();

	@Deprecated
	protected static Properties sInitParameters = new Properties();

	@Deprecated
	protected static Properties sUserParameters = new Properties();

	@Deprecated
	protected static boolean sUseGui = false;

	@Deprecated
	protected static ISessionStateListener sSessionStateListener = new DefaultSessionStateListener();

	@Deprecated
	protected static ISessionProvider sSessionProvider;

	@Deprecated
	protected static UISession sClientSession = null;

	/**
	 * Read by getServerSession to reach the server-side session through the connector's container
	 * adapter.
	 */
	protected static DevelopmentConnector sDevelopmentConnector = null;

	/**
	 * While configuration is pending and it names an error handler class, every call builds a new
	 * handler and a new listener and replaces the stored one, not only the first call; otherwise
	 * the stored listener is returned, with a default created if it is null.
	 */
	public static ISessionStateListener getSessionStateListener() {
		if (isConfigurationPending()) {
			String className = getApplicationConfiguration().getClientSessionErrorHandlerClassName();
			if (className != null) {
				ISessionErrorHandler sessionErrorHandler = ClassUtilities.createInstance(className, ISessionErrorHandler.class);
				setSessionStateListener(new DefaultSessionStateListener(sessionErrorHandler));
			}
		}
		if (sSessionStateListener == null) {
			setSessionStateListener(new DefaultSessionStateListener());
		}
		return sSessionStateListener;
	}

	public static void setSessionStateListener(ISessionStateListener sessionStateListener) {
		// Rejects null, so the null fallback in getSessionStateListener is reached only through
		// direct field access.
		AssertUtilities.assertNotNull(sessionStateListener, STRINGS[9]);
		sSessionStateListener = sessionStateListener;
	}

	public static boolean isReloadClasses() {
		return ReloadingApplicationWrapper.isReloadClasses();
	}

	/**
	 * While configuration is pending, the configured class name is pushed into the wrapper on each
	 * call before the loaded class is asked for; once an explicit class is set, the wrapper's
	 * class is used as is.
	 */
	@SuppressWarnings("rawtypes")
	public static Class getApplicationClass() {
		if (isConfigurationPending()) {
			ReloadingApplicationWrapper.setApplicationClassName(getApplicationConfiguration().getApplicationClassName());
		}
		return ReloadingApplicationWrapper.getLoadedApplicationClass();
	}

	/**
	 * Calling this forces the lazy fetch of the configuration. It is false as soon as
	 * setApplicationClass has stored a class, which turns every configuration-backed getter back
	 * to the stored values.
	 */
	private static boolean isConfigurationPending() {
		return ReloadingApplicationWrapper.getApplicationClass() == null && getApplicationConfiguration() != null;
	}

	/**
	 * The configured name wins while configuration is pending; otherwise the value stored under
	 * the STRINGS key is returned, or null if no setter or switch stored one. The getters below
	 * follow the same pattern.
	 */
	public static String getDataStreamProviderClassName() {
		String dsClassName = sInitParameters.getProperty(STRINGS[10]);
		return isConfigurationPending() ? getApplicationConfiguration().getDataStreamProviderClassName() : dsClassName;
	}

	public static String getCarrierStreamProviderClassName() {
		String csClassName = sInitParameters.getProperty(STRINGS[6]);
		return isConfigurationPending() ? getApplicationConfiguration().getCarrierStreamProviderClassName() : csClassName;
	}

	/**
	 * The fallback here is the dedicated field rather than sInitParameters, so a value set by
	 * switch or setter is ignored while configuration is pending.
	 */
	public static String getClientRegistryProviderClassName() {
		return isConfigurationPending() ? getApplicationConfiguration().getClientCoderRegistryProviderClassName()
				: clientRegistryProviderClassName;
	}

	public static String getServerRegistryProviderClassName() {
		String srClassName = sInitParameters.getProperty(STRINGS[38]);
		return isConfigurationPending() ? getApplicationConfiguration().getServerCoderRegistryProviderClassName() : srClassName;
	}

	public static String getModelAdapterProviderClassName() {
		String maClassName = sInitParameters.getProperty(STRINGS[1]);
		return isConfigurationPending() ? getApplicationConfiguration().getModelAdapterProviderClassName() : maClassName;
	}

	public static String getServerSessionProviderClassName() {
		String spClassName = sInitParameters.getProperty(STRINGS[5]);
		return isConfigurationPending() ? getApplicationConfiguration().getServerSessionProviderClassName() : spClassName;
	}

	/**
	 * A non-null class disables ApplicationConfiguration and makes configuration no longer
	 * pending. The class name is also stored under STRINGS[39], and passing null removes that key.
	 */
	@SuppressWarnings("rawtypes")
	public static void setApplicationClass(Class aApplicationClass) {
		if (aApplicationClass != null) {
			ApplicationConfiguration.disable();
		}
		ReloadingApplicationWrapper.setApplicationClass(aApplicationClass);

		String appClassName = aApplicationClass == null ? null : aApplicationClass.getName();
		setInitParameter(STRINGS[39], appClassName);
	}

	public static void setDataStreamProviderClassName(String dataStreamProviderClassName) {
		setInitParameter(STRINGS[10], dataStreamProviderClassName);
	}

	public static void setCarrierStreamProviderClassName(String carrierStreamProviderClassName) {
		setInitParameter(STRINGS[6], carrierStreamProviderClassName);
	}

	public static void setClientRegistryProviderClassName(String className) {
		clientRegistryProviderClassName = className;
	}

	public static void setServerRegistryProviderClassName(String serverRegistryProviderClassName) {
		setInitParameter(STRINGS[38], serverRegistryProviderClassName);
	}

	public static void setModelAdapterProviderClassName(String modelAdapterProviderClassName) {
		setInitParameter(STRINGS[1], modelAdapterProviderClassName);
	}

	public static void setServerSessionProviderClassName(String className) {
		setInitParameter(STRINGS[5], className);
	}

	/**
	 * A Properties object is a Hashtable and rejects null values, so a null value removes the key
	 * instead; the getters then see null again.
	 */
	private static void setInitParameter(String key, String value) {
		if (value == null) {
			sInitParameters.remove(key);
		} else {
			sInitParameters.setProperty(key, value);
		}
	}

	public static boolean isUseGui() {
		return sUseGui;
	}

	public static void setUseGui(boolean mode) {
		sUseGui = mode;
	}

	public static Properties getUserParameters() {
		return sUserParameters;
	}

	/**
	 * Replacing the object loses everything loaded or set earlier; parseMainArgs loads into
	 * whichever object is current when it runs.
	 */
	public static void setUserParameters(Properties userParameters) {
		sUserParameters = userParameters;
	}

	public static Properties getInitParameters() {
		return sInitParameters;
	}

	/**
	 * Replacing this object drops the provider and application class names stored so far by the
	 * setters.
	 */
	public static void setInitParameters(Properties initParameters) {
		sInitParameters = initParameters;
	}

	public static ConnectionType getConnectionType() {
		return sConnectionType;
	}

	public static void setConnectionType(ConnectionType connectionType) {
		sConnectionType = connectionType;
	}

	public static void setLogLevel(Level logLevel) {
		DevelopmentRunner.logLevel = logLevel;
	}

	public static void setLogFilter(ILogFilter logFilter) {
		DevelopmentRunner.logFilter = logFilter;
	}

	public static ILogFilter getLogFilter() {
		return logFilter;
	}

	/**
	 * While configuration is pending, the server log level text from the configuration is parsed,
	 * and a missing level gives null; otherwise the level set by setLogLevel is returned.
	 */
	public static Level getLogLevel() {
		if (isConfigurationPending()) {
			String level = getApplicationConfiguration().getServerLogLevel();
			return level == null ? null : Level.parse(level);
		} else {
			return logLevel;
		}
	}

	/**
	 * Built once and cached. With no provider class name, a DevelopmentRunnerSessionProvider is
	 * used; otherwise the named class is instantiated. A DefaultSessionProvider also gets the
	 * application class name and containerServices, which requires getApplicationClass to return a
	 * non-null class at that point.
	 */
	public static ISessionProvider getSessionProvider() {
		if (sSessionProvider == null) {
			String className = getServerSessionProviderClassName();
			if (className == null) {
				DevelopmentRunner.sSessionProvider = new DevelopmentRunnerSessionProvider();
			} else {
				ISessionProvider sessionProvider = ClassUtilities.createInstance(className, ISessionProvider.class);
				if (sessionProvider instanceof DefaultSessionProvider) {
					DefaultSessionProvider defaultSessionProvider = (DefaultSessionProvider) sessionProvider;
					defaultSessionProvider.setApplicationClassName(getApplicationClass().getName());
					defaultSessionProvider.setContainerServices(containerServices);
				}
				DevelopmentRunner.sSessionProvider = sessionProvider;
			}
		}
		return DevelopmentRunner.sSessionProvider;
	}

	public static void setSessionProvider(ISessionProvider sessionProvider) {
		DevelopmentRunner.sSessionProvider = sessionProvider;
	}

	/**
	 * The look and feel is set first, before any window is created. Logging is set up only when
	 * the log manager is a SimpleLogManager. The filter is always applied, even if it is null,
	 * while the level is applied only when one is known.
	 */
	public static void run() {
		if (isConfigurationPending()) {
			LauncherUtilities.setLookAndFeel(getApplicationConfiguration().getLookAndFeel());
		}
		LogManager logManager = LogManager.getLogManager();
		if (logManager instanceof SimpleLogManager) {
			SimpleLogManager simpleLogManager = (SimpleLogManager) logManager;
			if (getLogLevel() != null) {
				simpleLogManager.setLevel(getLogLevel());
			}
			simpleLogManager.setFilter(getLogFilter());
		}
		if (sUseGui) {
			new DevelopmentRunnerGui();
			return;
		}
		// Throws before any connector or session exists, so main's error path then exits the JVM.
		checkApplicationClass();
		UISession.setExitOnLastSessionStop(true);
		// The test connector is chosen when the class named by STRINGS[0] appears on the current
		// call stack, so the same run call acts differently when made from within that class.
		boolean hasFixture = ClassUtilities.containsClassNameOnStack(STRINGS[0]);
		sDevelopmentConnector = hasFixture ? createTestConnector() : createDevelopmentConnector();

		// Listeners are notified before the client session is created, so they see the connector
		// but no session yet.
		fireApplicationInitialized(sDevelopmentConnector);

		setClientSession(createSession(sDevelopmentConnector, sUserParameters));
		// The cleanup listener is added after createSession has attached the shared state
		// listener, so it is notified after that one, assuming the session notifies listeners in
		// the order they were added.
		sClientSession.addSessionStateListener(createSessionStateListener());
		sClientSession.start();
	}

	/**
	 * Client listeners are notified first, then server listeners, each set found through
	 * ServiceLoader. The server event carries the result of getApplicationConfiguration, which may
	 * be null when there is no configuration.
	 */
	protected static void fireApplicationInitialized(DevelopmentConnector dc) {
		CoderRegistry clientRegistry = dc.getClientCoderRegistry();
		ClientInfo clientInfo = ClientEnvironmentAdapter.getClientInfo();
		ClientApplicationEvent clientApplicationEvent = new ClientApplicationEvent(dc, sUserParameters, clientInfo, clientRegistry);
		for (IClientApplicationListener listener : ServiceLoader.load(IClientApplicationListener.class)) {
			listener.applicationInitialized(clientApplicationEvent);
		}

		ServerApplicationEvent serverApplicationEvent = new ServerApplicationEvent(dc.getContainerAdapter(),
				getApplicationConfiguration(), dc.getServerCoderRegistry());
		for (IServerApplicationListener serverListener : ServiceLoader.load(IServerApplicationListener.class)) {
			serverListener.applicationInitialized(serverApplicationEvent);
		}
	}

	protected static SessionCleanupListener createSessionStateListener() {
		return new SessionCleanupListener();
	}

	/**
	 * Clearing both fields makes getServerSession return null after the session ends, and makes
	 * main's error path exit instead of stopping a session that is gone.
	 */
	private static class SessionCleanupListener implements ISessionStateListener {
		@Override
		public void sessionStarted(UISession uiSession) throws Exception {
			// nothing to do here
		}

		@Override
		public void sessionError(UISession uiSession, Throwable error) {
			// nothing to do here
		}

		@Override
		public void sessionEnded(UISession uiSession) throws Exception {
			sDevelopmentConnector = null;
			sClientSession = null;
		}
	}

	/**
	 * Takes the same arguments as createDevelopmentConnector and differs only in the connector
	 * class; the getSessionProvider call here is where the provider is first built during run.
	 */
	private static DevelopmentConnector createTestConnector() {
		return new DevelopmentTestConnector(getSessionProvider(), getDataStreamProviderClassName(),
				getCarrierStreamProviderClassName(), getClientRegistryProviderClassName(), getServerRegistryProviderClassName(),
				getConnectionType());
	}

	protected static DevelopmentConnector createDevelopmentConnector() {
		return new DevelopmentConnector(getSessionProvider(), getDataStreamProviderClassName(), getCarrierStreamProviderClassName(),
				getClientRegistryProviderClassName(), getServerRegistryProviderClassName(), getConnectionType());
	}

	/**
	 * Returns null when no run is active or when the connector has not yet created its container
	 * adapter.
	 */
	public static ULCSession getServerSession() {
		if (sDevelopmentConnector == null) {
			return null;
		}
		DevelopmentContainerAdapter developmentContainerAdapter = sDevelopmentConnector.getContainerAdapter();
		if (developmentContainerAdapter == null) {
			return null;
		}
		return developmentContainerAdapter.getSession();
	}

	protected static void setClientSession(UISession clientSession) {
		sClientSession = clientSession;
	}

	public static UISession getClientSession() {
		return sClientSession;
	}

	@SuppressWarnings("rawtypes")
	public static void checkApplicationClass() {
		Class applicationClass = getApplicationClass();
		if (applicationClass == null) {
			throw new IllegalStateException(STRINGS[4]);
		} else if (!IApplication.class.isAssignableFrom(getApplicationClass())) {
			throw new IllegalStateException(STRINGS[3]);
		}
	}

	/**
	 * While configuration is pending, services are configured from it first. The client
	 * environment is then prepared before the session is built, and every session gets the shared
	 * state listener from getSessionStateListener.
	 */
	public static UISession createSession(IConnector connector, Properties userParameters) {
		if (isConfigurationPending()) {
			ServiceFactory.configureServices(getApplicationConfiguration());
		}
		configureClientEnvironment();
		UISession session = new UISession(connector, userParameters);
		session.addSessionStateListener(getSessionStateListener());
		return session;
	}

	/**
	 * Browser and file services are installed only if none are set, so services installed earlier
	 * are kept; the environment type is set to DEVELOPMENT on every call.
	 */
	static void configureClientEnvironment() {
		if (ClientEnvironmentAdapter.getBrowserService() == null) {
			ClientEnvironmentAdapter.setBrowserService(new AllPermissionsBrowserService());
		}
		if (ClientEnvironmentAdapter.getFileService() == null) {
			ClientEnvironmentAdapter.setFileService(new AllPermissionsFileService());
		}
		ClientInfo clientInfo = ClientEnvironmentAdapter.getClientInfo();
		clientInfo.setClientEnvironmentType(ClientContext.DEVELOPMENT);
	}

	public static void showMessageDialog(final String message, String dialogTitle, Throwable t) {
		ErrorDialog dialog = new ErrorDialog(message, dialogTitle, t);
		dialog.setVisible(true);
	}

	public static void showMessageDialog(final String message, String dialogTitle, String details) {
		ErrorDialog dialog = new ErrorDialog(message, dialogTitle, details);
		dialog.setVisible(true);
	}

	/**
	 * The parent must not be null. A Frame or Dialog parent becomes the owner of the ErrorDialog,
	 * and any other window type falls back to a dialog without an owner.
	 */
	public static void showMessageDialog(Window parentWindow, final String message, String dialogTitle, Throwable t) {
		AssertUtilities.assertNotNull(parentWindow, STRINGS[2]);
		if (parentWindow instanceof Frame) {
			ErrorDialog dialog = new ErrorDialog((Frame) parentWindow, message, dialogTitle, t);
			dialog.setVisible(true);
		} else if (parentWindow instanceof Dialog) {
			ErrorDialog dialog = new ErrorDialog((Dialog) parentWindow, message, dialogTitle, t);
			dialog.setVisible(true);
		} else {
			ErrorDialog dialog = new ErrorDialog(message, dialogTitle, t);
			dialog.setVisible(true);
		}
	}

	public static void showMessageDialog(Window parentWindow, final String message, String dialogTitle, String details) {
		AssertUtilities.assertNotNull(parentWindow, STRINGS[2]);
		if (parentWindow instanceof Frame) {
			ErrorDialog dialog = new ErrorDialog((Frame) parentWindow, message, dialogTitle, details);
			dialog.setVisible(true);
		} else if (parentWindow instanceof Dialog) {
			ErrorDialog dialog = new ErrorDialog((Dialog) parentWindow, message, dialogTitle, details);
			dialog.setVisible(true);
		} else {
			ErrorDialog dialog = new ErrorDialog(message, dialogTitle, details);
			dialog.setVisible(true);
		}
	}

	/**
	 * Any Throwable from parsing or from run is shown in a dialog. Because run stores the session
	 * before starting it, a failure during start stops the application through the session;
	 * earlier failures exit the JVM with -1.
	 */
	public static void main(String[] args) {
		try {
			parseMainArgs(args);
			DevelopmentRunner.run();
		} catch (Throwable t) {
			showMessageDialog(STRINGS[8], STRINGS[7], t);
			if (sClientSession != null) {
				sClientSession.sendStopApplicationAndWait(t);
			} else {
				System.exit(-1);
			}
		}
	}

	/**
	 * Parse the given arguments and initialize the static variables of the runner accordingly.
	 * 
	 * @param args
	 *            The command line arguments to parse
	 */
	public static void parseMainArgs(String[] args) {
		// Switches that take a value consume the next argument and throw if none follows, and an
		// unrecognized argument throws. Init and user values are gathered as lines of properties
		// text and loaded at the end, so repeated switches build up and the last value wins for a
		// duplicate key. For example, two init values "a=1" and "a=2" give the text "a=1\na=2\n",
		// and after loading, a is 2.
		StringBuilder lInitParametersAsString = new StringBuilder();
		StringBuilder lUserParametersAsString = new StringBuilder();

		for (int i = 0; i < args.length; i++) {
			if (args[i].equals(STRINGS[22])) {
				sUseGui = true;
			} else if (args[i].equals(STRINGS[19])) {
				ReloadingApplicationWrapper.setReloadClasses(true);
			} else if (args[i].equals(STRINGS[34])) {
				i++;
				if (i < args.length) {
					lInitParametersAsString.append(args[i] + "\n");
				} else {
					throw new IllegalArgumentException(STRINGS[11]);
				}
			} else if (args[i].equals(STRINGS[15])) {
				i++;
				if (i < args.length) {
					lUserParametersAsString.append(args[i] + "\n");
				} else {
					throw new IllegalArgumentException(STRINGS[28]);
				}
			} else if (args[i].equals(STRINGS[21])) {
				i++;
				if (i < args.length) {
					// ConnectionType.get gives null for an unknown name, and the check after the
					// branch turns that into an exception that names the value.
					sConnectionType = ConnectionType.get(args[i]);
				} else {
					throw new IllegalArgumentException(STRINGS[36]);
				}
				if (sConnectionType == null) {
					throw new IllegalArgumentException(STRINGS[26] + args[i]);
				}
			} else if (args[i].equals(STRINGS[18])) {
				i++;
				if (i < args.length) {
					try {
						DevelopmentRunner.setLogLevel(Level.parse(args[i]));
					} catch (IllegalArgumentException e) {
						throw new IllegalArgumentException(STRINGS[33] + args[i]);
					}
				} else {
					throw new IllegalArgumentException(STRINGS[29]);
				}
			} else if (args[i].equals(STRINGS[17])) {
				i++;
				if (i < args.length) {
					// Loads the class right away and stores it, which also disables
					// ApplicationConfiguration for the rest of the run.
					DevelopmentRunner.setApplicationClass(ClassUtilities.forName(args[i]));
				} else {
					throw new IllegalArgumentException(STRINGS[4]);
				}
			} else if (args[i].equals(STRINGS[32])) {
				i++;
				if (i < args.length) {
					// These provider setters write into sInitParameters during the loop, so a key
					// with the same name in the init values, loaded after the loop, replaces what
					// they wrote.
					DevelopmentRunner.setDataStreamProviderClassName(args[i]);
				} else {
					throw new IllegalArgumentException(STRINGS[14]);
				}
			} else if (args[i].equals(STRINGS[35])) {
				i++;
				if (i < args.length) {
					DevelopmentRunner.setCarrierStreamProviderClassName(args[i]);
				} else {
					throw new IllegalArgumentException(STRINGS[24]);
				}
			} else if (args[i].equals(STRINGS[16])) {
				i++;
				if (i < args.length) {
					DevelopmentRunner.setClientRegistryProviderClassName(args[i]);
				} else {
					throw new IllegalArgumentException(STRINGS[27]);
				}
			} else if (args[i].equals(STRINGS[12])) {
				i++;
				if (i < args.length) {
					DevelopmentRunner.setServerRegistryProviderClassName(args[i]);
				} else {
					throw new IllegalArgumentException(STRINGS[31]);
				}
			} else if (args[i].equals(STRINGS[25])) {
				i++;
				if (i < args.length) {
					DevelopmentRunner.setServerSessionProviderClassName(args[i]);
				} else {
					throw new IllegalArgumentException(STRINGS[31]);
				}
			} else if (args[i].equals(STRINGS[13])) {
				i++;
				if (i < args.length) {
					DevelopmentRunner.setModelAdapterProviderClassName(args[i]);
				} else {
					throw new IllegalArgumentException(STRINGS[30]);
				}
			} else {
				throw new IllegalArgumentException(STRINGS[37] + args[i]);
			}
		}
		// Properties.load merges into the existing object, keeping keys not named in the text; it
		// reads the text as ISO 8859-1 and treats backslashes as escapes.
		ByteArrayInputStream lBytesClient = new ByteArrayInputStream(lInitParametersAsString.toString().getBytes());
		try {
			sInitParameters.load(lBytesClient);
		} catch (IOException e1) {
			throw new IllegalArgumentException(STRINGS[23]);
		}
		ByteArrayInputStream lBytesUser = new ByteArrayInputStream(lUserParametersAsString.toString().getBytes());
		try {
			sUserParameters.load(lBytesUser);
		} catch (IOException e1) {
			throw new IllegalArgumentException(STRINGS[20]);
		}
	}

	public static void setApplicationConfigurationResource(String resourceName) {
		applicationConfigurationResource = resourceName;
	}

	/**
	 * The resource name is handed over only before the first fetch. Callers treat a null result as
	 * no configuration, and setApplicationConfiguration(null) makes the next call fetch again.
	 */
	protected static ApplicationConfiguration getApplicationConfiguration() {
		if (applicationConfiguration == null) {
			if (applicationConfigurationResource != null) {
				ApplicationConfiguration.setApplicationConfigurationResource(applicationConfigurationResource);
			}
			setApplicationConfiguration(ApplicationConfiguration.getInstance());
		}

		return applicationConfiguration;
	}

	public static void setApplicationConfiguration(ApplicationConfiguration appConfig) {
		applicationConfiguration = appConfig;
	}

	/**
	 * A single character gets an extra XOR with 0x1f, while longer or empty input passes
	 * unchanged. The array is a fresh copy from toCharArray, so the string itself is untouched.
	 */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x1f;
		}
		return chars;
	}

	/**
	 * Each character is XORed in place with one of five keys picked by its position modulo 5, so
	 * the key pattern repeats every five characters; the result is interned so that equal texts
	 * share one instance.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 97;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
