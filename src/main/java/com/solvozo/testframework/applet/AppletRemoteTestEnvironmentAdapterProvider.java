/*
 * Supplies the client side of a remote-server applet test. The constructor passes a fixed decoded
 * environment text and the URL to the base provider. createClientTestEnvironmentAdapter builds an
 * AppletTestEnvironmentAdapter pointed at that URL and then runs the configure hook on it.
 */
package com.solvozo.testframework.applet;

import com.solvozo.testframework.AbstractRemoteTestEnvironmentAdapterProvider;
import com.solvozo.testframework.IClientTestEnvironmentAdapter;

public class AppletRemoteTestEnvironmentAdapterProvider extends AbstractRemoteTestEnvironmentAdapterProvider
{
	// Encoded text, decoded once when the class is loaded
	private static final String ENVIRONMENT_TEXT = decode("");

	public AppletRemoteTestEnvironmentAdapterProvider(String urlString)
	{
		// ENVIRONMENT_TEXT is already set here because static initialisation finishes before any
		// constructor runs.
		super(ENVIRONMENT_TEXT, urlString);
	}

	/**
	 * XORs each character with one of five keys cycling by index modulo 5, starting with 51, and
	 * interns the result.
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 51;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Override in subclass to configure the adapter.
	 */
	protected void configure(AppletTestEnvironmentAdapter adapter)
	{
		// override for your convenience
	}

	/**
	 * Final, so subclasses customise the adapter only through configure. The URL is set before
	 * configure runs, which lets an override still replace it with setUrlString.
	 */
	public final IClientTestEnvironmentAdapter createClientTestEnvironmentAdapter()
	{
		AppletTestEnvironmentAdapter adapter = createAppletAdapter();
		configure(adapter);
		return adapter;
	}

	private AppletTestEnvironmentAdapter createAppletAdapter()
	{
		AppletTestEnvironmentAdapter clientTestEnvironmentAdapter =  new AppletTestEnvironmentAdapter();
		clientTestEnvironmentAdapter.setUrlString(getUrlString());
		return clientTestEnvironmentAdapter;
	}

}
