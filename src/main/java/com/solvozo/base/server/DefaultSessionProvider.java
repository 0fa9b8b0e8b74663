/*
 * Creates user sessions from two stored settings: an application class name and container
 * services, each passed straight into a new ULCSession. The static factory reads an optional
 * provider class name from the server configuration, creates that class or falls back to this one,
 * and fills in both settings only when the result is a DefaultSessionProvider. Callers should
 * obtain providers through the factory, or call both setters before createSession.
 */
package com.solvozo.base.server;

import com.valnevo.common.ClassUtilities;

import java.io.Serializable;

public class DefaultSessionProvider implements ISessionProvider, Serializable {

	private static final long serialVersionUID = 1L;

	private String applicationClassName;
	private IContainerServices containerServices;

	public String getApplicationClassName() {
		return applicationClassName;
	}

	public IContainerServices getContainerServices() {
		return containerServices;
	}

	public void setApplicationClassName(String applicationClassName) {
		this.applicationClassName = applicationClassName;
	}

	public void setContainerServices(IContainerServices containerServices) {
		this.containerServices = containerServices;
	}

	@Override
	public ULCSession createSession() {
		// Uses the fields as they are at call time, so a provider whose setters were never called
		// passes nulls to the session.
		return new ULCSession(getApplicationClassName(), getContainerServices());
	}

	public static ISessionProvider createSessionProvider(IServerConfiguration configuration, IContainerServices containerServices) {
		String sessionProviderClassName = configuration.getServerSessionProviderClassName();

		// Fall back to the default provider when no custom provider class is configured
		ISessionProvider result = (sessionProviderClassName != null) ? ClassUtilities.createInstance(sessionProviderClassName, ISessionProvider.class) : new DefaultSessionProvider();
		// The instanceof test also matches configured subclasses of this class, so they receive
		// the settings too; other provider classes get neither value here.
		if (result instanceof DefaultSessionProvider) {
			DefaultSessionProvider defaultSessionProvider = (DefaultSessionProvider) result;
			defaultSessionProvider.setApplicationClassName(configuration.getApplicationClassName());
			defaultSessionProvider.setContainerServices(containerServices);
		}
		return result;
	}
}
