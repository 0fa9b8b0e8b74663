/*
 * Captures a serializable snapshot of the running client's environment: locale, time zone, screen
 * metrics, host identity, look-and-feel, system properties, environment variables, system colors,
 * typed copies of Swing UI defaults and the default opacity of a set of Swing components. The
 * constructor and reinit both run initialize, which reads the live JVM, toolkit and UIManager and
 * ends by rebuilding the UI-default maps through setIncludeUIDefaults and updateUIDefaults. clear
 * blanks most fields, and the setters let callers fill the snapshot with other values. Colors,
 * fonts and insets are rebuilt as new objects, so the snapshot does not hold the live AWT objects.
 * The static name tables are decoded and sorted once, when the class loads.
 */
package com.solvozo.base.client;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.CollectionUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.AccessControlException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyPermission;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.table.JTableHeader;

/**
 * Each instance is filled from the live environment when it is built, so building one needs a
 * working AWT toolkit. In a headless JVM, Toolkit.getScreenSize throws HeadlessException.
 */
public class ClientInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/*
	 *  System properties that are read one by one when the full set of system properties may not be read.
	 */
	private static final String[] systemPropertyNames = {
		/* 0*/ charsToString(stringToChars("")),
		/* 1*/ charsToString(stringToChars("")),
		/* 2*/ charsToString(stringToChars("")),
		/* 3*/ charsToString(stringToChars("")),
		/* 4*/ charsToString(stringToChars("")),
		/* 5*/ charsToString(stringToChars("")),
		/* 6*/ charsToString(stringToChars("")),
		/* 7*/ charsToString(stringToChars("")),
		/* 8*/ charsToString(stringToChars("")),
		/* 9*/ charsToString(stringToChars("")),
		/*10*/ charsToString(stringToChars("")),
		/*11*/ charsToString(stringToChars("")),
		/*12*/ charsToString(stringToChars("")),
		/*13*/ charsToString(stringToChars("")),
		/*14*/ charsToString(stringToChars("")),
		/*15*/ charsToString(stringToChars("")),
		/*16*/ charsToString(stringToChars("")),
		/*17*/ charsToString(stringToChars("")),
		/*18*/ charsToString(stringToChars("")),
	};
	static
	{
		// Sorts the decoded names in place once, at class load. fetchSystemProperties reads them
		// in this order, but each lookup is by name, so the order does not change which entries it
		// gets.
		Arrays.sort(systemPropertyNames);
	}

	/**
	 * The components whose default opacity collectOpaqueUIDefaults records. The color chooser
	 * entry is the nested subclass below, not the Swing class.
	 */
	private static final Class[] uiComponentClasses = new Class[] {
		JButton.class,
		JCheckBox.class,
		JCheckBoxMenuItem.class,
		JColorChooser.class,
		JComboBox.class,
		JDesktopPane.class,
		JEditorPane.class,
		JInternalFrame.class,
		JLabel.class,
		JList.class,
		JMenu.class,
		JMenuBar.class,
		JMenuItem.class,
		JPanel.class,
		JPasswordField.class,
		JProgressBar.class,
		JPopupMenu.class,
		JRadioButton.class,
		JRadioButtonMenuItem.class,
		JScrollBar.class,
		JScrollPane.class,
		JSlider.class,
		JSpinner.class,
		JSplitPane.class,
		JTabbedPane.class,
		JTable.class,
		JTableHeader.class,
		JTextArea.class,
		JTextField.class,
		JToggleButton.class,
		JToolBar.class,
		JTree.class,
	};
	static
	{
		// Orders by fully qualified name, so the nested ClientInfo$JColorChooser (package starting
		// with 'c') sorts ahead of every javax.swing class (starting with 'j').
		Arrays.sort(uiComponentClasses, new Comparator<Class>() {
			public int compare(Class c1, Class c2) {
				return c1.getName().compareTo(c2.getName());
			}});
	}

	/*
	 *  Simple names (last segment after '.') of the UI default keys that are kept when the UI defaults are not included in full.
	 */
	private static final List<String> ignoredClassNames = Arrays.asList(
			/* 0 */ charsToString(stringToChars("")),
			/* 1 */ charsToString(stringToChars("")),
			/* 2 */ charsToString(stringToChars("")),
			/* 3 */ charsToString(stringToChars("")),
			/* 4 */ charsToString(stringToChars("")),
			/* 5 */ charsToString(stringToChars("")),
			/* 6 */ charsToString(stringToChars("")),
			/* 7 */ charsToString(stringToChars("")),
			/* 8 */ charsToString(stringToChars("")),
			/* 9 */ charsToString(stringToChars("")),
			/*10 */ charsToString(stringToChars("")),
			/*11 */ charsToString(stringToChars("")),
			/*12 */ charsToString(stringToChars("")),
			/*13 */ charsToString(stringToChars("")),
			/*14 */ charsToString(stringToChars("")),
			/*15 */ charsToString(stringToChars("")),
			/*16 */ charsToString(stringToChars("")),
			/*17 */ charsToString(stringToChars("")),
			/*18 */ charsToString(stringToChars("")),
			/*19 */ charsToString(stringToChars("")),
			/*20 */ charsToString(stringToChars(""))
	);
	static
	{
		// Sorting the Arrays.asList view works because that list supports set. Membership tests
		// use contains, so the order does not affect which keys are kept.
		Collections.sort(ignoredClassNames);
	}

    /*
     * Instance fields
     */

    private String[] availableFontFamilyNames;

	private Locale locale;

	private Dimension screenSize;

	private TimeZone timeZone;

	/**
	 * Dots per inch from the toolkit, or -1 after clear.
	 */
	private int screenResolution;

	/**
	 * Toolkit modifier mask for menu shortcuts, or -1 after clear.
	 */
	private int menuShortcutKeyMask;

	/**
	 * Null when the local host cannot be resolved, and after clear.
	 */
	private String hostAddress;

	private String hostName;

	private String lookAndFeelName;

	private boolean lookAndFeelSupportsWindowDecorations;

	/**
	 * Neither initialize nor clear touches this field; only its setter changes it from 0.
	 */
	private int clientEnvironmentType = 0;

	private Properties systemProperties;

	private Map<String,String> environmentVariables;

	private Map<String,Color> systemColors;

	/**
	 * When false, updateUIDefaults keeps only those keys whose last dotted segment is in
	 * ignoredClassNames.
	 */
	private boolean includeUIDefaults;

	private Map<String,Color> colorUIDefaults;

	private Map<String,Font> fontUIDefaults;

	private Map<String,Integer> integerUIDefaults;

    private Map<String,Character> characterUIDefaults;

	private Map<String,Boolean> booleanUIDefaults;

	private Map<String,String> stringUIDefaults;

	private Map<String,Insets> insetsUIDefaults;

	/**
	 * Maps each border-valued key to its own key string; the Border object itself is not kept.
	 */
	private Map<String,String> borderUIDefaults;

	/**
	 * The map of component-based symbolic names onto the opacity of a default instance of the component.
	 */
	private Map<String,Boolean> opaqueUIDefaults;

    /**
     * Filled by initialize only; clear leaves it as it is.
     */
    private Set<String> missingPermissions;

    private String userAgent;

	public ClientInfo()
	{
		// The whole snapshot is captured here, including component creation for the opacity map,
		// so construction is not cheap.
		initialize();
	}

    public void reinit()
    {
        // Overwrites every field that initialize fills, including values that setters placed
        // there; clientEnvironmentType and userAgent keep their values.
        initialize();
    }

	private void initialize()
	{
		// Font family names are not queried; defaultFontFamilyNames returns an empty array.
		availableFontFamilyNames = defaultFontFamilyNames();
		locale = defaultLocale();
		timeZone = defaultTimeZone();
		screenSize = defaultScreenSize();
		screenResolution = defaultScreenResolution();
		menuShortcutKeyMask = defaultMenuShortcutKeyMask();
		hostAddress = localHostAddress();
		hostName = localHostName();
		lookAndFeelName = fetchLookAndFeelName();
		lookAndFeelSupportsWindowDecorations = fetchSupportsWindowDecorations();
		systemProperties = fetchSystemProperties();
		environmentVariables = fetchEnvironmentVariables();
		systemColors = defaultSystemColors();
		missingPermissions = fetchMissingPermissions();
		// Runs last because it triggers updateUIDefaults, which replaces all UI-default maps and
		// the opacity map.
		setIncludeUIDefaults(true);
	}

	public void clear()
	{
		availableFontFamilyNames = new String[0];
		locale = null;
		timeZone = null;
		screenSize = null;
		screenResolution = -1;
		menuShortcutKeyMask = -1;
		hostAddress = null;
		hostName = null;
		lookAndFeelName = null;
		lookAndFeelSupportsWindowDecorations = false;
		systemProperties = new Properties();
		environmentVariables = new HashMap<String, String>();
		systemColors = new HashMap<String,Color>();
		// Even with the flag false, this still scans UIManager and keeps entries whose key's last
		// segment is in ignoredClassNames, so the UI maps are not left empty. missingPermissions,
		// clientEnvironmentType and userAgent are not reset.
		setIncludeUIDefaults(false);
	}

	public void setIncludeUIDefaults(boolean include)
    {
		includeUIDefaults = include;
		// The maps are rebuilt on every call, even if the flag does not change, so this also
		// refreshes them from the current UIManager state.
		updateUIDefaults();
	}

	public String[] getAvailableFontFamilyNames()
	{
		// Returns the stored array itself, so changes made by the caller show up in this snapshot.
		return availableFontFamilyNames;
	}

	public void setAvailableFontFamilyNames(String[] availableFontFamilyNames)
	{
		this.availableFontFamilyNames = availableFontFamilyNames;
	}

    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    public TimeZone getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone)
    {
        this.timeZone = timeZone;
    }

    public Dimension getScreenSize()
    {
        return screenSize;
    }

    public void setScreenSize(Dimension screenSize)
    {
        this.screenSize = screenSize;
    }

    public int getScreenResolution()
    {
        return screenResolution;
    }

    public void setScreenResolution(int screenResolution)
    {
        this.screenResolution = screenResolution;
    }

    public int getMenuShortcutKeyMask()
    {
        return menuShortcutKeyMask;
    }

    public void setMenuShortcutKeyMask(int menuShortcutKeyMask)
    {
        this.menuShortcutKeyMask = menuShortcutKeyMask;
    }

    public String getHostAddress()
    {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress)
    {
        this.hostAddress = hostAddress;
    }

    public String getHostName()
    {
        return hostName;
    }

    public void setHostName(String hostName)
    {
        this.hostName = hostName;
    }

	public String getLookAndFeelName()
	{
		return lookAndFeelName;
	}

	public void setLookAndFeelName(String lookAndFeelName)
	{
		this.lookAndFeelName = lookAndFeelName;
	}

	/**
	 * There is no setter; only initialize and clear change this value.
	 */
	public boolean getLookAndFeelSupportsWindowDecorations()
	{
		return lookAndFeelSupportsWindowDecorations;
	}

	public int getClientEnvironmentType()
    {
        return clientEnvironmentType;
    }

	public void setClientEnvironmentType(int clientEnvironmentType)
    {
        this.clientEnvironmentType = clientEnvironmentType;
    }

	public Properties getSystemProperties()
	{
		// After initialize with full access, this is the JVM's own Properties object from
		// System.getProperties, so edits made through it change what System.getProperty returns.
		return systemProperties;
	}

	public void setSystemProperties(Properties properties)
	{
    	if (UIProxy.TRACE)
    	{
    		// With TRACE set, null is passed straight to shallowCopy, and the result is whatever
    		// that call returns.
    		this.systemProperties = CollectionUtilities.shallowCopy(properties);
    		return;
    	}
    	if (properties != null)
    	{
    		this.systemProperties = CollectionUtilities.shallowCopy(properties);
    	}
    	else
    	{
    		// When TRACE is off, a null argument leaves an empty Properties, not null.
    		this.systemProperties = new Properties();
    	}
	}

	public Map<String,String> getEnvironmentVariables()
	{
		return environmentVariables;
	}

	public void setEnvironmentVariables(Map<String,String> environment)
	{
		// A fresh map is stored on every path, so a null argument yields an empty map and later
		// changes to the caller's map do not show here.
		this.environmentVariables = new HashMap<String, String>();
        if (UIProxy.TRACE && environment != null)
        {
            this.environmentVariables.putAll(environment);
            return;
        }
		if (environment != null)
		{
			this.environmentVariables.putAll(environment);
		}
	}

	public Map<String,Color> getSystemColors()
	{
		return systemColors;
	}

	public void setSystemColors(Map<String,Color> systemColors)
	{
		// Each color is rebuilt through copyColor; a null value in the map makes copyColor throw
		// NullPointerException.
		Map<String,Color> colors = new HashMap<String, Color>();
		if (UIProxy.TRACE && systemColors == null)
		{
			this.systemColors = colors;
			return;
		}
		if (systemColors != null)
		{
			for (Map.Entry<String,Color> entry : systemColors.entrySet())
			{
				colors.put(entry.getKey(), copyColor(entry.getValue()));
			}
		}
		this.systemColors = colors;
	}

	public Map<String,Color> getColorUIDefaults()
	{
		// The UI-default getters return the live maps. Each updateUIDefaults replaces them with
		// new ones, so a reference held by a caller goes stale after a rebuild.
		return colorUIDefaults;
	}

	public Map<String,Font> getFontUIDefaults()
	{
		return fontUIDefaults;
	}

	public Map<String,Insets> getInsetsUIDefaults()
	{
		return insetsUIDefaults;
	}

	public Map<String,Integer> getIntegerUIDefaults()
	{
		return integerUIDefaults;
	}

	public Map<String,Character> getCharacterUIDefaults()
    {
        return characterUIDefaults;
    }

	public Map<String, Boolean> getBooleanUIDefaults()
	{
		return booleanUIDefaults;
	}

	public Map<String, String> getStringUIDefaults()
	{
		return stringUIDefaults;
	}

	/**
	 * The map of key onto border description.
	 * Keys are the {@code toString()} value of the corresponding key in the UI defaults.
	 */
	public Map<String,String> getBorderUIDefaults()
	{
		return borderUIDefaults;
	}

	/**
	 * A map of component-based symbolic boolean values telling whether a default instance of the component is opaque.
	 *
	 * @return  Map<String,Boolean>
	 */
	public Map<String, Boolean> getOpaqueUIDefaults()
	{
		return opaqueUIDefaults;
	}

	/**
	 * Get the permissions that are not granted for this client info instance.
	 *
	 * @return set of Permission.toString() values
	 */
	public Set<String> getMissingPermissions()
	{
		return missingPermissions;
	}

	/**
	 * Set the user agent.
	 *
	 * @param userAgent
	 *            String
	 */
	public void setUserAgent(String userAgent)
	{
		this.userAgent = userAgent;
	}

	/**
	 * Get the user agent.
	 *
	 * @return String
	 */
	public String getUserAgent()
	{
		return userAgent;
	}

	public void updateUIDefaults()
	{
    	// New maps are created before the scan, so no entry from an earlier scan survives, for
    	// example after includeUIDefaults is switched off.
    	characterUIDefaults = new HashMap<String, Character>();
        colorUIDefaults = new HashMap<String, Color>();
        fontUIDefaults = new HashMap<String, Font>();
        insetsUIDefaults = new HashMap<String, Insets>();
        booleanUIDefaults = new HashMap<String, Boolean>();
        integerUIDefaults = new HashMap<String, Integer>();
        stringUIDefaults = new HashMap<String, String>();
        borderUIDefaults = new HashMap<String, String>();
        for (Enumeration<Object> e = UIManager.getDefaults().keys(); e.hasMoreElements();)
        {
            Object key = e.nextElement();
            // Values are read through UIManager.get rather than taken from the defaults table
            // directly, so UIDefaults resolves lazy and active entries into their actual objects.
            final Object value = UIManager.get(key);
        	// When the flag is off, a key such as "Button.font" is checked as "font" and kept only
        	// if that word is in ignoredClassNames.
        	if (includeUIDefaults || isIgnoredClassName(key.toString())) {
	            // The first matching type wins, and each value goes into at most one map. Values
	            // of any other type (icons, for example) and null values are dropped.
	            if (value instanceof Color)
	            {
	                colorUIDefaults.put(key.toString(), copyColor((Color)value));
	            }
	            else if (value instanceof Font)
	            {
					fontUIDefaults.put(key.toString(), copyFont((Font)value));
	            }
	            else if (value instanceof Insets)
	            {
                    insetsUIDefaults.put(key.toString(), copyInsets((Insets)value));
	            }
	            else if (value instanceof Integer)
	            {
                    integerUIDefaults.put(key.toString(), (Integer)value);
	            }
                else if (value instanceof Character)
                {
                    characterUIDefaults.put(key.toString(), (Character)value);
                }
	            else if (value instanceof Boolean)
	            {
                    booleanUIDefaults.put(key.toString(), (Boolean)value);
	            }
	            else if (value instanceof String)
	            {
	                stringUIDefaults.put(key.toString(), (String)value);
	            }
	            else if (value instanceof Border) {
	            	String keyString = key.toString();
					// Borders are recorded by key only; the key string serves as the value.
					borderUIDefaults.put(keyString, keyString);
	            }
        	}
		}
		// Opacity is recomputed on every rebuild, whatever the value of includeUIDefaults.
		opaqueUIDefaults = collectOpaqueUIDefaults();
	}

	private static Map<String, Boolean> collectOpaqueUIDefaults()
	{
		final Map<String, Boolean> result = new HashMap<String, Boolean>();
		for (Class clazz : uiComponentClasses)
		{
			// A new component is created on every call. The cast assumes each class in
			// uiComponentClasses yields a JComponent.
			final JComponent component = (JComponent) ClassUtilities.createInstance(clazz);
			String key;
			if (component instanceof JDesktopPane)
			{
				// The desktop pane gets its own fixed key instead of the name-plus-suffix form.
				key = ClientInfo.keyStrings[29];
			}
			else
			{
				// Drops the leading 'J' and appends a shared suffix, so JButton gives "Button" and
				// JTableHeader gives "TableHeader", each followed by keyStrings[28].
				key = clazz.getSimpleName().substring(1) + ClientInfo.keyStrings[28];
			}
			result.put(key, component.isOpaque() ? Boolean.TRUE : Boolean.FALSE);
		}
		return result;
	}

	private static Color copyColor(Color c)
	{
		// Keeps only the RGBA components, so a SystemColor or other Color subclass comes back as a
		// plain Color.
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
	}

	private static Font copyFont(Font f)
	{
		// Rebuilds the font from its attribute map, giving a plain Font with the same attributes.
		return new Font(f.getAttributes());
	}

	private static Insets copyInsets(Insets i)
	{
		return new Insets(i.top, i.left, i.bottom, i.right);
	}

	private static String[] defaultFontFamilyNames()
	{
		return new String[0];
	}

	private static Locale defaultLocale()
	{
		return Locale.getDefault();
	}

	private static TimeZone defaultTimeZone()
	{

        // Returns the JVM default zone at the time of the call; later changes to the default do
        // not reach this snapshot.
        return TimeZone.getDefault();
	}

	private static Dimension defaultScreenSize()
	{
		return Toolkit.getDefaultToolkit().getScreenSize();
	}

	private static int defaultScreenResolution()
	{
		return Toolkit.getDefaultToolkit().getScreenResolution();
	}

	private static int defaultMenuShortcutKeyMask()
	{
		return Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
	}

	private static String localHostAddress()
	{
		try
		{
			// Each of these two helpers does its own getLocalHost lookup; an unresolvable host
			// gives null, not an exception.
			return InetAddress.getLocalHost().getHostAddress();
		}
		catch(UnknownHostException e)
		{
			return null;
		}
	}

	private static String localHostName()
	{
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch(UnknownHostException e)
		{
			return null;
		}
	}

	private static String fetchLookAndFeelName()
	{
		// Reports whichever look-and-feel is installed when initialize runs.
		return UIManager.getLookAndFeel().getName();
	}

	private boolean fetchSupportsWindowDecorations()
	{
		return UIManager.getLookAndFeel().getSupportsWindowDecorations();
	}

	private static Properties fetchSystemProperties()
	{
        try
        {
            // Reading all properties at once is tried first; a SecurityException falls back to
            // reading the names one at a time.
            return System.getProperties();
        }
        catch (SecurityException x) // we don't always have permission to read all system properties
        {
            Properties properties = new Properties();

            for (int i = 0; i < systemPropertyNames.length; i++)
            {
                try
                {
                    // Each name is read on its own, so a denied or unset property is simply left
                    // out. With 19 names, 3 denied and 2 unset, the result holds 14 entries.
                    String value = System.getProperty(systemPropertyNames[i]);
                    if (value != null)
                    {
                        properties.setProperty(systemPropertyNames[i], value);
                    }
                }
                catch(SecurityException ignored)
                {
                }
            }
            return properties;
        }
	}

	private Map<String, String> fetchEnvironmentVariables()
    {
        try
        {
            // System.getenv returns an unmodifiable map; copying it into a HashMap gives a mutable
            // map. Denied access gives an empty map.
            return new HashMap<String, String>(System.getenv());
        }
        catch (SecurityException e)
        {
        	return new HashMap<String, String>();
        }
    }

	private static Map<String,Color> defaultSystemColors()
	{
		Map<String,Color> colors = new HashMap<String,Color>();
		// keyStrings entries 0 to 25 are each used once, one per SystemColor field. Each color is
		// copied, so the map holds plain Color values rather than the live SystemColor objects.
		colors.put(keyStrings[   15], copyColor(SystemColor.desktop));
		colors.put(keyStrings[   19], copyColor(SystemColor.activeCaption));
		colors.put(keyStrings[    2], copyColor(SystemColor.activeCaptionText));
		colors.put(keyStrings[   10], copyColor(SystemColor.activeCaptionBorder));
		colors.put(keyStrings[    6], copyColor(SystemColor.inactiveCaption));
		colors.put(keyStrings[    8], copyColor(SystemColor.inactiveCaptionText));
		colors.put(keyStrings[    1], copyColor(SystemColor.inactiveCaptionBorder));
		colors.put(keyStrings[   20], copyColor(SystemColor.window));
		colors.put(keyStrings[   13], copyColor(SystemColor.windowBorder));
		colors.put(keyStrings[   16], copyColor(SystemColor.windowText));
		colors.put(keyStrings[   12], copyColor(SystemColor.menu));
		colors.put(keyStrings[    0], copyColor(SystemColor.menuText));
		colors.put(keyStrings[   25], copyColor(SystemColor.text));
		colors.put(keyStrings[   24], copyColor(SystemColor.textText));
		colors.put(keyStrings[   11], copyColor(SystemColor.textHighlight));
		colors.put(keyStrings[    3], copyColor(SystemColor.textHighlightText));
		colors.put(keyStrings[   22], copyColor(SystemColor.textInactiveText));
		colors.put(keyStrings[   23], copyColor(SystemColor.control));
		colors.put(keyStrings[    5], copyColor(SystemColor.controlText));
		colors.put(keyStrings[   21], copyColor(SystemColor.controlHighlight));
		colors.put(keyStrings[    4], copyColor(SystemColor.controlLtHighlight));
		colors.put(keyStrings[   17], copyColor(SystemColor.controlShadow));
		colors.put(keyStrings[    9], copyColor(SystemColor.controlDkShadow));
		colors.put(keyStrings[    7], copyColor(SystemColor.scrollbar));
		colors.put(keyStrings[   14], copyColor(SystemColor.info));
		colors.put(keyStrings[   18], copyColor(SystemColor.infoText));
		return colors;
	}

	private static boolean isIgnoredClassName(String key) {
    	String className;
		if (UIProxy.TRACE)
		{
	    	// With TRACE set, the last dotted segment is taken directly. lastIndexOf gives -1 for
	    	// a key with no dot, so the whole key is used.
	    	className = key.substring(key.lastIndexOf('.') + 1);
	    	return ignoredClassNames.contains(className);
		}
        // Keys without a dot are compared whole, and keys with dots by their last segment: "a.b.c"
        // checks "c", and "abc" checks "abc".
        if (key.indexOf('.') == -1)
        {
        	className = key;
        }
        else
        {
        	className = key.substring(key.lastIndexOf('.') + 1);
        }
        return ignoredClassNames.contains(className);
	}

	private Set<String> fetchMissingPermissions()
	{
		final Set<String> missing = new HashSet<String>();
		// Only one property permission is probed, with name keyStrings[26] and actions
		// keyStrings[27], and only when that name is non-empty.
		if (keyStrings[   26].length() != 0)
		{
			recordPermissionFailure(missing, new PropertyPermission(keyStrings[   26], keyStrings[   27]));
		}
		return missing;
	}

	private void recordPermissionFailure(final Set<String> missing, final Permission permission)
	{
		try
		{
			// With no security manager installed, nothing is checked and nothing is recorded.
			final SecurityManager manager = System.getSecurityManager();
			if (UIProxy.TRACE && manager != null)
			{
				manager.checkPermission(permission);
			}
			else if (manager != null)
			{
				manager.checkPermission(permission);
			}
		}
		catch (final AccessControlException exception)
		{
			// Only AccessControlException is caught; the permission's toString is what goes into
			// the set.
			missing.add(exception.getPermission().toString());
		}
	}

	/**
	 * Used in uiComponentClasses in place of the Swing class. It drops every chooser panel whose
	 * class has the simple name held in skippedPanelName.
	 */
	public static class JColorChooser extends javax.swing.JColorChooser
	{
		private static final long serialVersionUID = 1L;
		private final static String skippedPanelName;
		static
		{
			// Each char is XORed with a key picked by its position modulo 5, and the result is
			// interned.
			final char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; ++i) {
				switch (i % 5) {
				case 0:
					chars[i] ^= 92;
					break;
				case 1:
					chars[i] ^= 49;
					break;
				case 2:
					chars[i] ^= 33;
					break;
				case 3:
					chars[i] ^= 79;
					break;
				default:
					chars[i] ^= 16;
				}
			}
			skippedPanelName = new String(chars).intern();
		}
		private static final AbstractColorChooserPanel[] emptyChooserPanels = new AbstractColorChooserPanel[0];

	    @Override
		public void setChooserPanels(AbstractColorChooserPanel[] panels)
	    {
			AbstractColorChooserPanel[] filteredPanels = null;
			if (UIProxy.TRACE && panels == null)
			{
				// With TRACE set, a null array is passed straight to the superclass.
				super.setChooserPanels(filteredPanels);
				return;
			}
			if (panels != null)
			{
				final List<AbstractColorChooserPanel> list = new ArrayList<AbstractColorChooserPanel>();
				for (AbstractColorChooserPanel panel : panels)
				{
					// The match is on simple name only, so a class with that name in any package
					// is dropped. A null element in the array throws NullPointerException here.
					if (skippedPanelName.equals(panel.getClass().getSimpleName()) == false)
					{
						list.add(panel);
					}
				}
				// toArray with the zero-length template allocates an array of exactly the kept
				// count; five panels with one match give four.
				filteredPanels = list.toArray(emptyChooserPanels);
			}
            super.setChooserPanels(filteredPanels);
	    }
	}

	/**
	 * Holds the system color keys (0 to 25), the permission name and actions (26, 27), the opacity
	 * key suffix (28) and the desktop pane key (29). It is initialized after the static blocks
	 * above, but it is only read from methods, which run after class initialization.
	 */
	private static final String[] keyStrings = {
		/*  0 */ charsToString(stringToChars("")),
		/*  1 */ charsToString(stringToChars("")),
		/*  2 */ charsToString(stringToChars("")),
		/*  3 */ charsToString(stringToChars("")),
		/*  4 */ charsToString(stringToChars("")),
		/*  5 */ charsToString(stringToChars("")),
		/*  6 */ charsToString(stringToChars("")),
		/*  7 */ charsToString(stringToChars("")),
		/*  8 */ charsToString(stringToChars("")),
		/*  9 */ charsToString(stringToChars("")),
		/* 10 */ charsToString(stringToChars("")),
		/* 11 */ charsToString(stringToChars("")),
		/* 12 */ charsToString(stringToChars("")),
		/* 13 */ charsToString(stringToChars("")),
		/* 14 */ charsToString(stringToChars("")),
		/* 15 */ charsToString(stringToChars("")),
		/* 16 */ charsToString(stringToChars("")),
		/* 17 */ charsToString(stringToChars("")),
		/* 18 */ charsToString(stringToChars("")),
		/* 19 */ charsToString(stringToChars("")),
		/* 20 */ charsToString(stringToChars("")),
		/* 21 */ charsToString(stringToChars("")),
		/* 22 */ charsToString(stringToChars("")),
		/* 23 */ charsToString(stringToChars("")),
		/* 24 */ charsToString(stringToChars("")),
		/* 25 */ charsToString(stringToChars("")),
		/* 26 */ charsToString(stringToChars("")),
		/* 27 */ charsToString(stringToChars("")),
		/* 28 */ charsToString(stringToChars("")),
		/* 29 */ charsToString(stringToChars("")),
	};

    private static char[] stringToChars(final String string)
    {
        // toCharArray returns a new array, so changes made here do not touch the literal.
        final char[] result = string.toCharArray();
        // Only a one-char array is changed; longer arrays pass through as they are.
        if (result.length == 1)
            result[0] ^= 25;
        return result;
    }

    private static String charsToString(final char[] chars)
    {
        final int length = chars.length;
        // XORs each char in place, using a key chosen by position modulo 5. The char at index 6
        // uses the key for case 1, 'Y'. Running the same pass twice restores the input, because
        // XOR undoes itself.
        for (int i = 0; i < length; ++i) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 24;
                break;
            case 1:
                chars[i] ^= 'Y';
                break;
            case 2:
                chars[i] ^= ';';
                break;
            case 3:
                chars[i] ^= 'T';
                break;
            case 4:
                chars[i] ^= 25;
            }
        }
		// Interning makes equal decoded names share one String instance.
		String result = new String(chars).intern();
        return result;
    }

}
