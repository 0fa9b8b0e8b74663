/*
 * Supplies the client side of an in-process servlet applet test. The constructor hands a decoded
 * environment text and the application class to the servlet provider base.
 * createClientTestEnvironmentAdapter makes a fresh AppletTestEnvironmentAdapter and passes it
 * through configure.
 */
package com.solvozo.testframework.applet;

import com.solvozo.testframework.AbstractServletTestEnvironmentAdapterProvider;
import com.solvozo.testframework.IClientTestEnvironmentAdapter;

public class AppletTestEnvironmentAdapterProvider extends AbstractServletTestEnvironmentAdapterProvider
{
	// Encoded text, decoded once when the class is loaded
	private static final String ENVIRONMENT_TEXT = decode("");

	public AppletTestEnvironmentAdapterProvider(Class applicationClass)
	{
		super(ENVIRONMENT_TEXT, applicationClass);

	}

	/**
	 * XORs each character with one of five keys cycling by index modulo 5, starting with 102, and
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
					key = 102;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 109;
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
	 * Final, so configure is the only customisation point. This method sets no URL on the adapter;
	 * it returns a new adapter on every call.
	 */
	public final IClientTestEnvironmentAdapter createClientTestEnvironmentAdapter()
	{
		AppletTestEnvironmentAdapter adapter = new AppletTestEnvironmentAdapter();
		configure(adapter);
		return adapter;
	}

}
