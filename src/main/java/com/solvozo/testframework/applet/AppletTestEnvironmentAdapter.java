/*
 * Runs the client inside a TestAppletViewer. setUpClient gathers parameters, adds the user
 * parameter names and the applet width and height, then opens the viewer at the configured
 * location on the URL from getUrlString and calls its setUp. getApplet, invokeClient and
 * tearDownClient all act on that viewer, so setUpClient must run first, and tearDownClient clears
 * the viewer again.
 */
package com.solvozo.testframework.applet;

import com.valnevo.common.CollectionUtilities;
import com.solvozo.environment.applet.client.DefaultAppletLauncher;
import com.solvozo.testframework.AbstractClientTestEnvironmentAdapter;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Point;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * Client test environment adapter that runs the client in a test applet viewer.
 * 
 */
public class AppletTestEnvironmentAdapter extends AbstractClientTestEnvironmentAdapter
{
	// Encoded texts, decoded once when the class is loaded
	private static final String[] TEXTS = { decode(""), decode(""), decode("") };

	/**
	 * Screen position where the viewer opens, read in setUpClient; it defaults to x 100, y 100.
	 */
	private Point appletLocation = new Point(100, 100);

	/**
	 * Read only in setUpClient, so a change after setup has no effect on the running applet. The
	 * default yields width "800" and height "600" parameters.
	 */
	private Dimension appletSize = new Dimension(800, 600);

	/**
	 * Null until setUpClient runs and again after tearDownClient; calling getApplet or
	 * invokeClient then raises NullPointerException.
	 */
	private TestAppletViewer viewer = null;

	public AppletTestEnvironmentAdapter() {
		super(DefaultAppletLauncher.class);
	}

	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 40;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 6;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public void setUpClient() throws Exception
	{
		final TestAppletViewerFactory factory = new TestAppletViewerFactory();

		Map parameters = toPropertyMap();
		putUserParameters(parameters);
		
		parameters.put(TEXTS[1], Integer.toString(appletSize.width));
		parameters.put(TEXTS[2], Integer.toString(appletSize.height));

		// The URL constructor throws MalformedURLException for an unparseable string. This happens
		// before the viewer is created, and setUpClient passes the exception on.
		URL docURL = new URL(getUrlString());
		
		// Copying into a Hashtable rejects null keys or values, so a null entry from toPropertyMap
		// fails here with NullPointerException.
		viewer = new TestAppletViewer(appletLocation.x, appletLocation.y, docURL, new Hashtable<String, String>(parameters), System.out, factory);
		viewer.setUp();
	}
	
	public Applet getApplet()
	{
		return viewer.getApplet();
	}

	/**
	 * Joins only the property names, not their values, into one value under TEXTS[0], with the
	 * separator literal between names. For names a and b the value is a, separator, b. Nothing is
	 * added when there are no user parameters.
	 */
	private void putUserParameters(final Map<String, String> parameters)
	{
		final Properties userParameters = getUserParameters();
		if (userParameters == null || userParameters.isEmpty())
			return;

		final StringBuilder userPropertyNames = new StringBuilder();
		for (Enumeration keys = CollectionUtilities.propertyNames(userParameters); keys.hasMoreElements();)
		{
			final String userProperty = (String) keys.nextElement();
			if (userPropertyNames.length() > 0)
				userPropertyNames.append("");
			userPropertyNames.append(userProperty);
		}
		parameters.put(TEXTS[0], userPropertyNames.toString());
	}

	public void tearDownClient() throws Exception
	{
		viewer.tearDown();
		viewer = null;
	}
	
	public void invokeClient(Runnable action)
	{
		viewer.invoke(action);
	}
	
	/**
	 * Returns the held Point itself, so changing its fields moves the viewer opened by the next
	 * setUpClient.
	 */
	public Point getAppletLocation()
	{
		return appletLocation;
	}

	public void setAppletLocation(Point appletLocation)
	{
		this.appletLocation = appletLocation;
	}

	public Dimension getAppletSize()
	{
		return appletSize;
	}

	public void setAppletSize(Dimension appletSize)
	{
		this.appletSize = appletSize;
	}
}
