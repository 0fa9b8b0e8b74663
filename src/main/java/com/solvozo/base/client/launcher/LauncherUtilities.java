/*
 * Provides static helpers that a client launcher uses at startup. Command-line arguments of the
 * form key=value become a Properties object, which is then split into launcher keys and user
 * parameters and turned into a client configuration. That configuration in turn drives the look
 * and feel, the log level and filter, and the session error handler. The string constants and
 * messages are built once, at class load, by passing each literal through xorChars and then
 * decodeString. getCookieManager changes JVM-wide state by installing a default CookieHandler.
 */
package com.solvozo.base.client.launcher;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.CheckedExceptionTunnel;
import com.valnevo.common.ClassUtilities;
import com.valnevo.common.StringUtilities;
import com.valnevo.common.logging.ILogFilter;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.LogManager;
import com.valnevo.common.logging.Logger;
import com.valnevo.common.logging.SimpleLogManager;
import com.solvozo.base.client.util.AWTUtilities;
import com.solvozo.base.shared.IClientConfiguration;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public final class LauncherUtilities {

	public static final String KEEP_ALIVE_INTERVAL_KEY = decodeString(xorChars(""));
	public static final String SYSTEM_LOOK_AND_FEEL = decodeString(xorChars(""));
	public static final String URL_STRING_KEY = decodeString(xorChars(""));
	public static final String LOG_FILTER_KEY = decodeString(xorChars(""));
	public static final String USAGE_TEXT = decodeString(xorChars(""));
	public static final String CARRIER_STREAM_PROVIDER_KEY = decodeString(xorChars(""));
	public static final String LOG_LEVEL_KEY = decodeString(xorChars(""));
	public static final String CLIENT_CODER_REGISTRY_PROVIDER_KEY = decodeString(xorChars(""));
	public static final String DATA_STREAM_PROVIDER_KEY = decodeString(xorChars(""));
	public static final String CROSSPLATFORM_LOOK_AND_FEEL = decodeString(xorChars(""));

	/**
	 * Evaluates to 900.
	 */
	public static final int DEFAULT_KEEP_ALIVE_INTERVAL = 15 * 60;

	// messages used in assertions, exceptions and log output
	private final static String[] messages = new String[] { decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")) };

	private final static Logger logger = Logger.getLogger(LauncherUtilities.class);

	/**
	 * These eight keys are the ones the launcher itself reads; getUserParameters drops exactly
	 * these from what it passes on.
	 */
	private final static String[] launcherKeys = new String[] { URL_STRING_KEY, KEEP_ALIVE_INTERVAL_KEY, decodeString(xorChars("")), LOG_LEVEL_KEY, LOG_FILTER_KEY, DATA_STREAM_PROVIDER_KEY, CARRIER_STREAM_PROVIDER_KEY, CLIENT_CODER_REGISTRY_PROVIDER_KEY };

	private LauncherUtilities() {
	}

	public static String getUrlString(final Properties properties) {
		return getPropertyOrFail(properties, URL_STRING_KEY, true);
	}

	/**
	 * Copies every entry whose key is not in launcherKeys. The casts require String keys and
	 * values, which holds for output of parseLauncherArguments; any other type throws
	 * ClassCastException.
	 */
	public static Properties getUserParameters(final Properties launcherParameters) {
		AssertUtilities.assertNotNull(launcherParameters, messages[6]);

		final List<String> launcherKeysList = Arrays.<String> asList(launcherKeys);

		final Properties userParams = new Properties();
		for (final Map.Entry<Object, Object> entry : launcherParameters.entrySet())
			if (!launcherKeysList.contains(entry.getKey()))
				userParams.setProperty((String)entry.getKey(), (String)entry.getValue());
		return userParams;
	}

	/**
	 * A missing key yields null unless failIfNotSet is true, in which case it throws with the key
	 * name in the message.
	 */
	private static String getPropertyOrFail(final Properties properties, final String property, final boolean failIfNotSet) {
		final String value = properties.getProperty(property);
		if (failIfNotSet && value == null)
			throw new IllegalArgumentException(messages[3] + property + "");
		return value;
	}

	/**
	 * Each argument splits at its first '=', so "a=b=c" gives key "a" and value "b=c", and "=x"
	 * gives an empty key. An argument without '=' aborts the whole parse. A repeated key keeps the
	 * last value.
	 */
	public static Properties parseLauncherArguments(final String[] args) {
		final Properties launcherArguments = new Properties();
		for (int i = 0; i < args.length; i++) {
			final String arg = args[i];
			final int equalsIndex = arg.indexOf('=');
			if (equalsIndex == -1)
				throw new IllegalArgumentException(messages[9] + arg + messages[8]);
			final String key = arg.substring(0, equalsIndex);
			final String value = arg.substring(equalsIndex + 1);
			if (logger.isFinestEnabled())
				logger.log(Level.FINEST, messages[7], key + "" + value);
			launcherArguments.put(key, value);
		}
		return launcherArguments;
	}

	/**
	 * Tries the application-configuration form first. If the URL key is missing, getUrlString
	 * throws IllegalArgumentException, which is caught here together with any other
	 * RuntimeException from the constructor, and the raw launch properties are used instead.
	 */
	public static IClientConfiguration createClientConfiguration(final Properties launchParameters, final AbstractRequestPropertyStore requestPropertyStore) {
		try {
			return new ApplicationConfigurationBasedClientConfiguration(getUrlString(launchParameters), requestPropertyStore);
		} catch (final RuntimeException ex) {
			return new PropertyBasedClientConfiguration(launchParameters);
		}
	}

	/**
	 * @deprecated use
	 *             {@link #createClientConfiguration(Properties, AbstractRequestPropertyStore)} instead
	 */
	@Deprecated
	public static IClientConfiguration getClientConfiguration(final Properties launchParameters) {
		try {
			return new ApplicationConfigurationBasedClientConfiguration(getUrlString(launchParameters));
		} catch (final RuntimeException ex) {
			return new PropertyBasedClientConfiguration(launchParameters);
		}
	}

	public static void setLookAndFeel(final IClientConfiguration clientConfiguration) {
		setLookAndFeel(clientConfiguration.getLookAndFeel());
	}

	/**
	 * Resolves the symbolic names first, then loads the class reflectively. It returns without
	 * changing anything when the resolved name is blank.
	 */
	public static void setLookAndFeel(String lfName) {
		final String className = getLookAndFeelClassName(lfName);
		if (StringUtilities.isBlank(className)) {
			return;
		}
		final LookAndFeel lf = ClassUtilities.createInstance(className, LookAndFeel.class);
		setLookAndFeel(lf);
	}

	/**
	 * Swing state should be set on the event dispatch thread, so this blocks until that thread has
	 * applied it. Runnable.run cannot throw checked exceptions, so UnsupportedLookAndFeelException
	 * is wrapped in the unchecked tunnel to reach the caller.
	 */
	public static void setLookAndFeel(final LookAndFeel lookAndFeel) {
		AssertUtilities.assertNotNull(lookAndFeel, messages[0]);
		AWTUtilities.invokeAndWaitWithoutInterruptedException(new Runnable() {
			@Override
			public void run() {
				try {
					UIManager.setLookAndFeel(lookAndFeel);
				} catch (UnsupportedLookAndFeelException e) {
					throw new CheckedExceptionTunnel(e);
				}
			}
		});
	}

	/**
	 * Maps the two symbolic names to the UIManager class names; any other value, including null,
	 * is returned unchanged as a class name.
	 */
	public static String getLookAndFeelClassName(String lfName) {
		if (SYSTEM_LOOK_AND_FEEL.equals(lfName)) {
			lfName = UIManager.getSystemLookAndFeelClassName();
		}
		if (CROSSPLATFORM_LOOK_AND_FEEL.equals(lfName)) {
			lfName = UIManager.getCrossPlatformLookAndFeelClassName();
		}
		return lfName;
	}

	/**
	 * A null configuration or a null handler class name gives a listener without a custom error
	 * handler.
	 */
	public static DefaultSessionStateListener createSessionStateListener(IClientConfiguration clientConfiguration) {
		String className = clientConfiguration == null ? null : clientConfiguration.getClientSessionErrorHandlerClassName();
		if (className != null) {
			final ISessionErrorHandler errorHandler = ClassUtilities.createInstance(className, ISessionErrorHandler.class);
			return new DefaultSessionStateListener(errorHandler);
		}
		return new DefaultSessionStateListener();
	}

	public static CookieManager getCookieManager() {
		if (logger.isFineEnabled()) {
			logger.log(Level.FINE, messages[2]);
		}
		// Reuses an installed default only if it is a CookieManager. Otherwise it replaces any
		// other CookieHandler JVM-wide with a new manager that accepts all cookies, so later calls
		// return that same instance.
		CookieHandler cookieManager = CookieHandler.getDefault();
		if (cookieManager == null || !(cookieManager instanceof CookieManager)) {
			cookieManager = new CookieManager();
			((CookieManager)cookieManager).setCookiePolicy(CookiePolicy.ACCEPT_ALL);
			CookieHandler.setDefault(cookieManager);
		}
		return (CookieManager)cookieManager;
	}

	public static void setLogLevel(IClientConfiguration configuration) {
		AssertUtilities.assertNotNull(configuration, messages[1]);
		String clientLogLevel = configuration.getClientLogLevel();
		// A null level means no level is configured, which leaves the current level untouched.
		// Only a non-null value reaches the string overload, whose assertion rejects null.
		if (clientLogLevel == null) {
			return;
		}
		setLogLevel(clientLogLevel);
	}

	public static void setLogLevel(String level) {
		AssertUtilities.assertNotNull(level, messages[4]);
		LogManager logManager = LogManager.getLogManager();
		// Levels can only be set through SimpleLogManager; under any other manager the call
		// silently does nothing.
		if (!(logManager instanceof SimpleLogManager)) {
			return;
		}
		((SimpleLogManager)LogManager.getLogManager()).setLevel(Level.parse(level));
	}

	public static void setLogFilter(IClientConfiguration configuration) {
		AssertUtilities.assertNotNull(configuration, messages[1]);
		String logFilter = configuration.getClientLogFilter();
		if (logFilter == null) {
			return;
		}
		setLogFilter(logFilter);
	}

	public static void setLogFilter(String clientLogFilter) {
		AssertUtilities.assertNotNull(clientLogFilter, messages[5]);
		LogManager logManager = LogManager.getLogManager();
		if (!(logManager instanceof SimpleLogManager)) {
			return;
		}
		// The filter class is instantiated only after the manager type check passes, so no
		// instance is created when it would be ignored.
		ILogFilter filter = ClassUtilities.createInstance(clientLogFilter, ILogFilter.class);
		((SimpleLogManager)LogManager.getLogManager()).setFilter(filter);
	}

	/* Helpers that decode the obfuscated string literals */

	private static char[] xorChars(String s) {
		// Only one-character strings are changed here, XORed with 44; longer strings pass through
		// as they are.
		char[] a = s.toCharArray();
		if (a.length == 1)
			a[0] ^= 44;
		return a;
	}

	private static String decodeString(char[] encoded) {
		char[] a = encoded;
		int l = a.length;
		// Each character is XORed with one of five values picked by its index mod 5, so index 7
		// uses the value for case 2. Applying the same pass twice restores the input.
		for (int i = 0; i < l; i++) {
			char c = a[i];
			int x = i % 5;
			switch (x) {
			case 0:
				c ^= 20;
				break;
			case 1:
				c ^= 111;
				break;
			case 2:
				c ^= 115;
				break;
			case 3:
				c ^= 81;
				break;
			default:
				c ^= 44;
			}
			a[i] = c;
		}
		// Interning makes the resulting constants share one instance with equal literals
		// elsewhere.
		return new String(a).intern();
	}

}
