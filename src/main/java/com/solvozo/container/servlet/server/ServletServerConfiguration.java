/*
 * Answers server configuration queries by reading init parameters of the servlet config that
 * ServletContainerAdapterHelper reports as current, with parameter names taken from a string table
 * built once in the static initializer. Resource-related settings come from the servlet context,
 * so they are shared across the web application, while the rest come from the servlet's own init
 * parameters. Every getter looks the config up again on each call rather than caching it.
 */
package com.solvozo.container.servlet.server;

import com.valnevo.common.StringUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.server.IServerConfiguration;
import com.solvozo.base.shared.streamcoder.CoderConfiguration;

import javax.servlet.ServletConfig;

class ServletServerConfiguration implements IServerConfiguration
{

	private static final Logger logger = Logger.getLogger(ServletServerConfiguration.class);

	/**
	 * Resolved on each call, so each getter depends on whatever servlet config the helper holds at
	 * that moment.
	 */
	private ServletConfig getServletConfig()
	{
		return ServletContainerAdapterHelper.currentServletConfig();

	}

	@Override
	public String getClientResourceHandlerClassName()
	{

		return getServletConfig().getServletContext()
				.getInitParameter(stringTable[6]);
	}

	@Override
	public String getClientResourcesDirectory()
	{
		return getServletConfig().getServletContext()
				.getInitParameter(stringTable[5]);
	}

	@Override
	public String getClientResourcesPattern()
	{
		return getServletConfig().getServletContext()
				.getInitParameter(stringTable[10]);
	}

	@Override
	public String getCarrierStreamProviderClassName()
	{
		return getServletConfig().getInitParameter(stringTable[1]);
	}

	@Override
	public String getApplicationClassName()
	{

		String className = getServletConfig().getInitParameter(
				stringTable[3]);

		// Outside debug mode a missing class name is logged as severe and fails with a
		// RuntimeException; in debug mode null is returned to the caller instead.
		if (!ContainerCommand.debugMode && className == null)
		{
			String errorMsg = stringTable[4];
			logger.log(Level.SEVERE, errorMsg);
			throw new RuntimeException(errorMsg);
		}
		return className;
	}

	@Override
	public CoderConfiguration[] getServerCoderConfigurations()
	{
		// No coder configurations come from servlet parameters; callers always receive null.
		return null;
	}

	@Override
	public String getServerCoderRegistryProviderClassName()
	{
		return getServletConfig().getInitParameter(
				stringTable[9]);
	}

	@Override
	public String getDataStreamProviderClassName()
	{
		return getServletConfig().getInitParameter(
				stringTable[0]);
	}

	@Override
	public String getServerSessionProviderClassName()
	{
		return getServletConfig()
				.getInitParameter(stringTable[8]);
	}

	@Override
	public String getServerLogLevel()
	{
		return getServletConfig().getInitParameter(
				stringTable[7]);
	}

	@Override
	public String getServerLogFilter()
	{
		return StringUtilities.nullIfBlank(getServletConfig().getInitParameter(stringTable[11]));
	}

	@Override
	public String getInvalidateHttpSession()
	{
		return getServletConfig().getInitParameter(
				stringTable[2]);

	}


/**
 * Parameter names and the error message, looked up by index and assigned once when the class
 * loads.
 */
private static final String[] stringTable;
static{
	String[] stringTable_local = new String[12];
	// XOR-encoded literals, decoded in order into the string table
	String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };

	for (int count = 0; count < encoded.length; count++) {
		String key = encoded[count];
		char[] keyChars = key.toCharArray();
		int i;
		int size=keyChars.length;
		// Each character is XORed with one of five keys chosen by its position modulo five; for
		// example position 7 gives 7 % 5 = 2 and uses key 117, and the pattern restarts every five
		// characters.
		for (i = 0; i < size; i++) {
			switch (i % 5) {
			case 0: {
				keyChars[i] = (char) (keyChars[i] ^ 29);
				break;
			}
			case 1: {
				keyChars[i] = (char) (keyChars[i] ^ 14);
				break;
			}
			case 2: {
				keyChars[i] = (char) (keyChars[i] ^ 117);
				break;
			}
			case 3: {
				keyChars[i] = (char) (keyChars[i] ^ 115);
				break;
			}
			default: {
				keyChars[i] = (char) (keyChars[i] ^ 47);
				break;
			}
			}
		}
		// Interning makes each decoded name the same instance as any equal interned string.
		stringTable_local[count] = new String(keyChars).intern();
	}
	stringTable = stringTable_local;
}

}
