/*
 * Runs the application in a local, non-servlet container, taking every setting from the
 * ApplicationConfiguration that the superclass supplies. Each provider-name getter and the session
 * listener factory reads that configuration afresh through the null-checked override, so a missing
 * configuration fails with IllegalStateException instead of a NullPointerException. launch()
 * builds the adapter, applies the look and feel, configures services and sets up logging, and only
 * then calls start(). It returns the started adapter to the caller.
 */
package com.solvozo.container.local.server;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.logging.ILogFilter;
import com.valnevo.common.logging.ISimpleLogConfigProvider;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.LogManager;
import com.valnevo.common.logging.SimpleLogConfig;
import com.valnevo.common.logging.SimpleLogManager;
import com.solvozo.base.client.ISessionStateListener;
import com.solvozo.base.client.launcher.LauncherUtilities;
import com.solvozo.base.client.launcher.ServiceFactory;
import com.solvozo.base.server.ApplicationConfiguration;

/**
 * DefaultLocalContainerAdapter which can be used to run a ULC application with
 * a local, non-servlet-based, adapter.
 */
public class DefaultLocalContainerAdapter extends LocalContainerAdapter {

	@Override
	protected ApplicationConfiguration getApplicationConfiguration() {
		// The superclass may return null here, so the check guards every delegating getter below.
		ApplicationConfiguration result = super.getApplicationConfiguration();
		if (result == null) {
			// The message text is built once in the static block at the end of the class.
			throw new IllegalStateException(MISSING_CONFIGURATION_MESSAGE);
		}
		return result;
	}

	@Override
	protected Class getApplicationClass() {
		// The class name is resolved on each call and is not cached.
		return ClassUtilities.forName(getApplicationConfiguration().getApplicationClassName());
	}

	@Override
	protected String getCarrierStreamProviderClassName() {
		return getApplicationConfiguration().getCarrierStreamProviderClassName();
	}

	@Override
	protected String getClientCoderRegistryProviderClassName() {
		return getApplicationConfiguration().getClientCoderRegistryProviderClassName();
	}

	@Override
	protected String getDataStreamProviderClassName() {
		return getApplicationConfiguration().getDataStreamProviderClassName();
	}

	@Override
	protected String getModelAdapterProviderClassName() {
		return getApplicationConfiguration().getModelAdapterProviderClassName();
	}

	@Override
	protected String getServerCoderRegistryProviderClassName() {
		return getApplicationConfiguration().getServerCoderRegistryProviderClassName();
	}

	@Override
	protected ISessionStateListener createSessionStateListener() {
		return LauncherUtilities.createSessionStateListener(getApplicationConfiguration());
	}

	public static void main(String[] args) {
		launch();
	}

	/**
	 * The steps run in this order so that the look and feel, services and logging are in place
	 * before start() creates the session. Swing applies a look and feel only to components created
	 * after it is set.
	 */
	public static DefaultLocalContainerAdapter launch() {
		final DefaultLocalContainerAdapter containerAdapter = new DefaultLocalContainerAdapter();
		// Each call fetches the configuration again through the checked getter, so a missing
		// configuration throws here, before anything is started.
		LauncherUtilities.setLookAndFeel(containerAdapter.getApplicationConfiguration().getLookAndFeel());
		ServiceFactory.configureServices(containerAdapter.getApplicationConfiguration());

		initializeLogManager(containerAdapter);

		containerAdapter.start();
		return containerAdapter;
	}

	/**
	 * Acts only when the global log manager is a SimpleLogManager, and otherwise leaves logging
	 * untouched. A null level or filter setting keeps the SimpleLogConfig default for that part.
	 */
	public static void initializeLogManager(final LocalContainerAdapter containerAdapter) {
		if (LogManager.getLogManager() instanceof SimpleLogManager) {
			final SimpleLogConfig logConfig = new SimpleLogConfig();
			final ApplicationConfiguration applicationConfiguration = containerAdapter.getApplicationConfiguration();
			final String serverLogLevel = applicationConfiguration.getServerLogLevel();
			if (serverLogLevel != null) {
				logConfig.setLevel(Level.parse(serverLogLevel));
			}
			final String serverLogFilter = applicationConfiguration.getServerLogFilter();
			if (serverLogFilter != null) {
				// The filter is instantiated by class name and must implement ILogFilter.
				logConfig.setFilter(ClassUtilities.createInstance(serverLogFilter, ILogFilter.class));
			}

			((SimpleLogManager) LogManager.getLogManager()).setLogConfigProvider(new ISimpleLogConfigProvider() {
				// The anonymous provider hands out the single config built above on every call, so
				// later changes to the application configuration are not picked up.
				@Override
				public SimpleLogConfig getLogConfig() {
					return logConfig;
				}
			});
		}
	}

	private static final String MISSING_CONFIGURATION_MESSAGE;
	static {
		// Each character is XORed with a key chosen by its position modulo 5 (keys 114, 120, 29,
		// 19, 17), so index 5 reuses the key of index 0. The result is interned.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char key;
			switch (i % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 29;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 17;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		MISSING_CONFIGURATION_MESSAGE = new String(chars).intern();
	}
}
