package com.solvozo.base.server;

import com.solvozo.base.shared.streamcoder.CoderConfiguration;

/**
 * This interface represents the configuration of a ULC server.
 */
public interface IServerConfiguration {

	/**
	 * @return The name of the class defining the server application.
	 */
	String getApplicationClassName();

	/**
	 * @return The name of the carrier stream provider class.
	 */
	String getCarrierStreamProviderClassName();

	/**
	 * @return The name of the server coder registry provider class.
	 */
	String getServerCoderRegistryProviderClassName();

	/**
	 * @return The name of the data stream provider class.
	 */
	String getDataStreamProviderClassName();

	/**
	 * @return The server log level.
	 */
	String getServerLogLevel();

	/**
	 * @return The server log filter.
	 */
	String getServerLogFilter();

	/**
	 * @return An array of coder sets.
	 */
	CoderConfiguration[] getServerCoderConfigurations();

	/**
	 * @return The pattern for resources
	 */
	String getClientResourcesPattern();

	/**
	 * @return The directory for resources
	 */
	String getClientResourcesDirectory();

	/**
	 * @return The class name for a client resources handler
	 */
	String getClientResourceHandlerClassName();

	/**
	 * @return The class name for a server session provider
	 */
	String getServerSessionProviderClassName();

	/**
	 * @return The setting that controls when the HTTP session is invalidated.
	 */
	String getInvalidateHttpSession();


	String INVALIDATE_IF_LAST_ULCSESSION = decodeInvalidateIfLastUlcSession();

	/**
	 * Decodes the value of {@link #INVALIDATE_IF_LAST_ULCSESSION}.
	 */
	static String decodeInvalidateIfLastUlcSession(){
		char[] charArray = "".toCharArray();
		for (int i = 0, n = charArray.length; i < n; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 107;
					break;
			}
			charArray[i] = (char) (charArray[i] ^ key);
		}
		String string = new String(charArray);
		return string.intern();
	}
}
