/*
 * Serves as both the client and the server test environment adapter by forwarding almost every
 * setting to the static state of DevelopmentRunner, so all instances share one configuration and
 * the last setter called wins. Configuration is normally applied in the provider's configure hook,
 * which runs right after construction and before any set-up call. setUpClient registers a
 * session-state listener and then starts the runner. tearDownClient asks the active session to
 * stop and waits. The server set-up and tear-down do nothing, and getSession reads the server
 * session back from the runner.
 */
package com.solvozo.testframework.development;

import com.valnevo.common.logging.ILogFilter;
import com.valnevo.common.logging.Level;
import com.solvozo.base.client.UISession;
import com.solvozo.base.client.launcher.DefaultSessionStateListener;
import com.solvozo.base.development.ConnectionType;
import com.solvozo.base.development.DevelopmentRunner;
import com.solvozo.base.server.ISessionProvider;
import com.solvozo.base.server.ULCSession;
import com.solvozo.license.base.runtimecheck.LicenseException;
import com.solvozo.testframework.IClientTestEnvironmentAdapter;
import com.solvozo.testframework.IServerTestEnvironmentAdapter;
import com.solvozo.testframework.TestContext;

import java.util.Properties;

/**
 * {@link DevelopmentTestEnvironmentAdapter} uses {@link DevelopmentRunner} to launch the ULC application.
 */
public class DevelopmentTestEnvironmentAdapter implements IClientTestEnvironmentAdapter, IServerTestEnvironmentAdapter {

	/**
	 * Provider classes are kept here only so the getters can return them; the runner is given only
	 * their names.
	 */
	private Class dataStreamProviderClass;
	private Class carrierStreamProviderClass;
	private Class clientCoderRegistryProviderClass;
	private Class serverCoderRegistryProviderClass;
	private Class modelAdapterProviderClass;
	
	/**
	 * The application class goes straight to the runner, so creating an adapter changes the class
	 * the runner launches for everyone sharing that runner state.
	 */
	public DevelopmentTestEnvironmentAdapter(Class applicationClass) {
		this.setApplicationClass(applicationClass);
	}

	@Override
	public void setUpClient() throws Exception {
		// Read before the runner starts, so that when LicenseException.flag is set afterwards,
		// noCache becomes the opposite of its value at entry.
		boolean wasNoCache = DevelopmentTestEnvironmentAdapterProvider.noCache;
		// The listener is installed before run() so that a session error raised during start-up is
		// already recorded in TestContext.
		DevelopmentRunner.setSessionStateListener(new DefaultSessionStateListener() {
			@Override
			public void sessionError(UISession aUiSession, Throwable aThrowable) {
				TestContext.setCurrentSessionErrorReason(aThrowable);
			}
		});
		DevelopmentRunner.run();
		// Cleared only after the run has started, so stopping the session in tearDownClient is not
		// taken as a cue to exit.
		UISession.setExitOnLastSessionStop(false);
		if (LicenseException.flag) {
			DevelopmentTestEnvironmentAdapterProvider.noCache = !wasNoCache;
		} 
	}

	@Override
	public void tearDownClient() throws Exception {
		// With noCache false, a missing active session ends tear-down quietly; otherwise the
		// session is told to stop and the call blocks until that completes.
		UISession activeSession = TestContext.getActiveSession();
		if (!DevelopmentTestEnvironmentAdapterProvider.noCache) {
			if (activeSession == null) return;
			activeSession = TestContext.getActiveSession();
		}
		activeSession.sendStopApplicationAndWait();
	}

	@Override
	public void setUpServer() throws Exception {
	}

	@Override
	public void tearDownServer() throws Exception {
	}

	/**
	 * The log, connection, parameter and session-provider accessors hold no state of their own and
	 * read or write the runner's values directly.
	 */
	public ILogFilter getLogFilter() {
		return DevelopmentRunner.getLogFilter();
	}

	public void setLogFilter(ILogFilter aLogFilter) {
		DevelopmentRunner.setLogFilter(aLogFilter);
	}

	public Level getLogLevel() {
		return DevelopmentRunner.getLogLevel();
	}

	public void setLogLevel(Level aLogLevel) {
		DevelopmentRunner.setLogLevel(aLogLevel);
	}
	
	public Class getApplicationClass() {
		return DevelopmentRunner.getApplicationClass();
	}

	public void setApplicationClass(Class aApplicationClass) {
		DevelopmentRunner.setApplicationClass(aApplicationClass);
	}

	public ConnectionType getConnectionType() {
		return DevelopmentRunner.getConnectionType();
	}

	public void setConnectionType(ConnectionType aConnectionType) {
		DevelopmentRunner.setConnectionType(aConnectionType);
	}
	
	public Class getServerCoderRegistryProviderClass() {
		return serverCoderRegistryProviderClass;
	}

	public void setServerCoderRegistryProviderClass(Class aServerCoderRegistryProviderClass) {
		serverCoderRegistryProviderClass = aServerCoderRegistryProviderClass;
		// getName() is called on the argument, so a null class throws NullPointerException after
		// the field has already been assigned; the other four provider setters behave the same
		// way.
		DevelopmentRunner.setServerRegistryProviderClassName(aServerCoderRegistryProviderClass.getName());
	}

	public Class getModelAdapterProviderClass() {
		return modelAdapterProviderClass;
	}

	public void setModelAdapterProviderClass(Class aModelAdapterProviderClass) {
		modelAdapterProviderClass = aModelAdapterProviderClass;
		DevelopmentRunner.setModelAdapterProviderClassName(aModelAdapterProviderClass.getName());
	}
	
	public Class getCarrierStreamProviderClass() {
		return carrierStreamProviderClass;
	}

	public void setCarrierStreamProviderClass(Class aCarrierStreamProviderClass) {
		carrierStreamProviderClass = aCarrierStreamProviderClass;
		DevelopmentRunner.setCarrierStreamProviderClassName(aCarrierStreamProviderClass.getName());
	}
	
	public Class getClientCoderRegistryProviderClass() {
		return clientCoderRegistryProviderClass;
	}
	
	public void setClientCoderRegistryProviderClass(Class aClientCoderRegistryProviderClass) {
		clientCoderRegistryProviderClass = aClientCoderRegistryProviderClass;
		DevelopmentRunner.setClientRegistryProviderClassName(aClientCoderRegistryProviderClass.getName());
	}

	public Class getDataStreamProviderClass() {
		return dataStreamProviderClass;
	}

	public void setDataStreamProviderClass(Class aDataStreamProviderClass) {
		dataStreamProviderClass = aDataStreamProviderClass;
		DevelopmentRunner.setDataStreamProviderClassName(aDataStreamProviderClass.getName());
	}

	public Properties getUserParameters() {
		return DevelopmentRunner.getUserParameters();
	}

	public void setUserParameters(Properties aUserParamaters) {
		DevelopmentRunner.setUserParameters(aUserParamaters);
	}

	public Properties getInitParameters() {
		return DevelopmentRunner.getInitParameters();
	}

	public void setInitParameters(Properties aInitParamaters) {
		DevelopmentRunner.setInitParameters(aInitParamaters);
	}

	public ISessionProvider getSessionProvider() {
		return DevelopmentRunner.getSessionProvider();
	}

	public void setSessionProvider(ISessionProvider aSessionProvider) {
		DevelopmentRunner.setSessionProvider(aSessionProvider);
	}
	
	@Override
	public ULCSession getSession() {
		return DevelopmentRunner.getServerSession();
	}
	
	@Override
	public void invokeClient(Runnable aCommand) {
		// Runs the command directly on the calling thread, with no hand-off to another thread and
		// no waiting.
		aCommand.run();
	}
}
