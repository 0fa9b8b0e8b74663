package com.solvozo.base.shared;

import com.solvozo.base.shared.streamcoder.CoderConfiguration;

/**
 * This interface represents the configuration of a ULC client.
 */
public interface IClientConfiguration {

	/**
	 * @return The name of the carrier stream provider class.
	 */
	String getCarrierStreamProviderClassName();

	/**
	 * @return The name of the data stream provider class.
	 */
	String getDataStreamProviderClassName();

	/**
	 * @return The name of the client coder registry provider class.
	 */
	String getClientCoderRegistryProviderClassName();

	/**
	 * @return The coder configurations of the client.
	 */
	CoderConfiguration[] getClientCoderConfigurations();

	/**
	 * @return The client log level.
	 */
	String getClientLogLevel();

	/**
	 * @return The client log filter.
	 */
	String getClientLogFilter();

	/**
	 * @return The look and feel of the client.
	 */
	String getLookAndFeel();

	/**
	 * @return The keep alive interval.
	 */
	Integer getKeepAliveInterval();

	/**
	 * @return The read timeout of the connection.
	 */
	Integer getConnectionReadTimeout();

	/**
	 * @return The name of the message service class.
	 */
	String getMessageServiceClassName();

	/**
	 * @return The name of the browser service class.
	 */
	String getBrowserServiceClassName();

	/**
	 * @return The name of the file service class.
	 */
	String getFileServiceClassName();

	/**
	 * @return The name of the client session error handler class.
	 */
	String getClientSessionErrorHandlerClassName();

	/**
	 * @return The name of the connector command failure strategy provider class.
	 */
	String getConnectorCommandFailureStrategyProviderClassName();

}
