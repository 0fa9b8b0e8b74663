/*
 * Supplies container services for the development runner. Init parameters come from
 * DevelopmentRunner's parameter table. There is never a user principal, and every role check
 * returns false. The model adapter provider class name comes from an init parameter, or else from
 * the application configuration.
 */
package com.solvozo.base.development;

import com.solvozo.base.application.ApplicationContext;
import com.solvozo.base.server.AbstractContainerServices;
import com.solvozo.base.server.ApplicationConfiguration;

import java.security.Principal;

public class DevelopmentRunnerContainerServices extends AbstractContainerServices {
	private static final long serialVersionUID = 1L;
	/**
	 * Decoded once at class load; it names the init parameter that can override the configured
	 * model adapter provider.
	 */
	private static final String INIT_PARAMETER_NAME = decode("");

	// XOR-decodes an encoded string literal
	private static String decode(String text) {
		// Same five-key XOR cycle as the other decode methods, with this class's own keys.
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 78;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 58;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public DevelopmentRunnerContainerServices() {
		super(ApplicationContext.DEVELOPMENT);
	}

	@Override
	public String[] getInitParameterNames() {
		return toStringArray(DevelopmentRunner.getInitParameters());
	}

	@Override
	public String getInitParameter(String name) {
		// Values are cast to String, so a parameter stored with another type fails here with a
		// ClassCastException.
		return (String) DevelopmentRunner.getInitParameters().get(name);
	}

	@Override
	public Principal getUserPrincipal() {
		return null;
	}

	@Override
	public boolean isUserInRole(String role) {
		return false;
	}

	@Override
	public String getModelAdapterProviderClassName() {
		ApplicationConfiguration appConfig = ApplicationConfiguration.getInstance();
		String adapterClassName = getInitParameter(INIT_PARAMETER_NAME);
		// An init parameter wins; the configuration is consulted only when the parameter is absent
		// and a configuration exists, and with neither the result is null.
		if (adapterClassName == null && appConfig != null) {
			adapterClassName = appConfig.getModelAdapterProviderClassName();
		}
		return adapterClassName;
	}
}
