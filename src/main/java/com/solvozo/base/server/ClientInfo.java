package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.CollectionUtilities;
import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.application.util.Insets;

import java.io.Serializable;
import java.security.AccessControlException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

/**
 * A data object containing information about a client.
 */
public class ClientInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode("")
    };

    private String[] availableFontFamilyNames = {};
    private Locale locale = null;
    private TimeZone timeZone = null;
    private Dimension screenSize = null;
    private int screenResolution = -1;
    private int menuShortcutKeyMask = -1;
    private String address = null;
    private String host = null;
    private String lookAndFeelName = null;
    private boolean lookAndFeelSupportsWindowDecorations = false;

    private Map<String, Color> systemColors = new HashMap<>();
    private Properties systemProperties = new Properties();
    private Map<String, String> environmentVariables = new HashMap<>();

    private int clientEnvironmentType;

    private String userAgent;

    /**
     * The next maps store client UI defaults.
     */
    private Map<String, Color> colorUIDefaults = new HashMap<>();
    private Map<String, Font> fontUIDefaults = new HashMap<>();
    private Map<String, Insets> insetsUIDefaults = new HashMap<>();
    private Map<String, Integer> integerUIDefaults = new HashMap<>();
    private Map<String, Character> characterUIDefaults = new HashMap<>();
    private Map<String, Boolean> booleanUIDefaults = new HashMap<>();
    private Map<String, String> stringUIDefaults = new HashMap<>();
    private Map<String, ULCAbstractBorder> borderUIDefaults = new HashMap<>();
    private Map<String, Boolean> opaqueUIDefaults = new HashMap<>();
    private Set<String> missingPermissions = new HashSet<>();

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public String[] getAvailableFontFamilyNames() {
        return availableFontFamilyNames;
    }

    public void setAvailableFontFamilyNames(String[] availableFontFamilyNames) {
        this.availableFontFamilyNames = availableFontFamilyNames;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public int getScreenHeight() {
        return screenSize == null ? -1 : screenSize.getHeight();
    }

    public int getScreenWidth() {
        return screenSize == null ? -1 : screenSize.getWidth();
    }

    public void setScreenSize(Dimension screenSize) {
        this.screenSize = screenSize;
    }

    public int getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(int screenResolution) {
        this.screenResolution = screenResolution;
    }

    public Properties getSystemProperties() {
        return systemProperties;
    }

    public void setSystemProperties(Properties systemProperties) {
        AssertUtilities.assertNotNull(systemProperties, STRINGS[1]);
        this.systemProperties = CollectionUtilities.shallowCopy(systemProperties);
    }

    public Map<String, String> getEnvironmentVariables() {
        return environmentVariables;
    }

    public void setEnvironmentVariables(Map<String, String> environmentVariables) {
        AssertUtilities.assertNotNull(environmentVariables, STRINGS[3]);
        this.environmentVariables = new HashMap<>(environmentVariables);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getLookAndFeelName() {
        return lookAndFeelName;
    }

    public void setLookAndFeelName(String lookAndFeelName) {
        this.lookAndFeelName = lookAndFeelName;
    }

    /**
     * Answers if the current LookAndFeel on the client supports window decorations.
     *
     * @return true if the current LookAndFeel on the client supports window decorations,
     *         false otherwise
     */
    public boolean getLookAndFeelSupportsWindowDecorations() {
        return lookAndFeelSupportsWindowDecorations;
    }

    public void setLookAndFeelSupportsWindowDecorations(boolean lookAndFeelSupportsWindowDecorations) {
        this.lookAndFeelSupportsWindowDecorations = lookAndFeelSupportsWindowDecorations;
    }

    public int getClientEnvironmentType() {
        return clientEnvironmentType;
    }

    public void setClientEnvironmentType(int clientEnvironmentType) {
        this.clientEnvironmentType = clientEnvironmentType;
    }

    public Color getColor(final String key) {
        return colorUIDefaults.get(key);
    }

    public void setColorUIDefaults(Map<String, Color> colorUIDefaults) {
        /**
         * use canonical instances
         */
        this.colorUIDefaults.clear();
        List<Color> c = new ArrayList<>();
        for (String key : colorUIDefaults.keySet()) {
            this.colorUIDefaults.put(key, canonicalize(c, colorUIDefaults.get(key)));
        }
    }

    public Font getFont(String key) {
        return fontUIDefaults.get(key);
    }

    public void setFontUIDefaults(Map<String, Font> fontUIDefaults) {
        /**
         * use canonical instances
         */
        this.fontUIDefaults.clear();
        List<Font> f = new ArrayList<>();
        for (String key : fontUIDefaults.keySet()) {
            this.fontUIDefaults.put(key, canonicalize(f, fontUIDefaults.get(key)));
        }
    }

    public Insets getInsets(String key) {
        return insetsUIDefaults.get(key);
    }

    public void setInsetsUIDefaults(Map<String, Insets> insetsUIDefaults) {
        /**
         * use canonical instances
         */
        this.insetsUIDefaults.clear();
        List<Insets> insets = new ArrayList<>();
        for (String key : insetsUIDefaults.keySet()) {
            Insets insetsIn = insetsUIDefaults.get(key);
            this.insetsUIDefaults.put(key, canonicalize(insets, insetsIn));
        }
    }

    public int getInt(String key) {
        Integer integer = integerUIDefaults.get(key);
        return integer == null ? 0 : integer;
    }

    public void setIntegerUIDefaults(Map<String, Integer> integerUIDefaults) {
        this.integerUIDefaults.clear();
        for (String key : integerUIDefaults.keySet()) {
            this.integerUIDefaults.put(key, integerUIDefaults.get(key));
        }
    }

    public char getChar(String key) {
        Character character = characterUIDefaults.get(key);
        return character == null ? '\u0000' : character;
    }

    public void setCharacterUIDefaults(Map<String, Character> characterUIDefaults) {
        this.characterUIDefaults.clear();
        for (String key : characterUIDefaults.keySet()) {
            this.characterUIDefaults.put(key, characterUIDefaults.get(key));
        }
    }

    public boolean getBoolean(String key) {
        Boolean b = booleanUIDefaults.get(key);

        return b == null ? false : b;
    }

    public void setBooleanUIDefaults(Map<String, Boolean> booleanUIDefaults) {
        this.booleanUIDefaults.clear();
        for (String key : booleanUIDefaults.keySet()) {
            this.booleanUIDefaults.put(key, booleanUIDefaults.get(key));
        }
    }

    public String getString(String key) {
        return stringUIDefaults.get(key);
    }

    public void setStringUIDefaults(Map<String, String> stringUIDefaults) {
        this.stringUIDefaults.clear();
        for (String key : stringUIDefaults.keySet()) {
            this.stringUIDefaults.put(key, stringUIDefaults.get(key));
        }
    }

    /**
     * Returns all registered client system colors by name.
     * 
     * @return a non null map containing all system colors
     */
    public Map<String, Color> getSystemColors() {
        return systemColors;
    }

    /**
     * Set system colors.
     * 
     * @param colors
     *            The system colors by name.
     */
    public void setSystemColors(Map<String, Color> colors) {
        AssertUtilities.assertNotNull(colors, STRINGS[0]);
        systemColors.clear();
        for (final Map.Entry<String, Color> entry : colors.entrySet()) {
            systemColors.put(entry.getKey(), entry.getValue());
        }
    }

    public ULCAbstractBorder getBorder(final String key) {
        return borderUIDefaults.get(key);
    }

    public void setBorderUIDefaults(final Map<String, String> borderUIDefaults) {
        this.borderUIDefaults.clear();
        for (final String key : borderUIDefaults.keySet()) {
            this.borderUIDefaults.put(key, new ULCResourceBorder(key));
        }
    }

    public boolean getOpaque(final String key) {
        final Boolean opaque = opaqueUIDefaults.get(key);
        return opaque == null ? false : opaque;
    }

    public void setOpaqueUIDefaults(final Map<String, Boolean> opaqueUIDefaults) {
        this.opaqueUIDefaults.clear();
        for (final String key : opaqueUIDefaults.keySet()) {
            this.opaqueUIDefaults.put(key, opaqueUIDefaults.get(key));
        }
    }

    /**
     * Sets the missing permissions.
     * 
     * @param missingPermissions
     *            list of permissions missing on client.
     */
    public void setMissingPermissions(Set<String> missingPermissions) {
        this.missingPermissions.clear();
        this.missingPermissions.addAll(missingPermissions);
    }

    /**
     * Gets all missing client-side permissions.
     * 
     * @return the missing permissions.
     */
    public Set<String> getMissingPermissions() {
        return missingPermissions;
    }

    /**
     * Checks if given permission is missing on client.
     * 
     * @param requestedPermission
     *            Permission to be checked.
     */
    public void checkPermission(Permission requestedPermission) {
        if (missingPermissions.contains(requestedPermission.toString())) {
            throw new AccessControlException(STRINGS[2] + requestedPermission);
        }
    }

    private static <T> T canonicalize(final List<T> list, final T value) {
        final int pos = list.indexOf(value);
        if (pos != -1) {
            return list.get(pos);
        }
        list.add(value);
        return value;
    }

    /**
     * Set the mask used to produce platform menu shortcuts on client.
     */
    public void setMenuShortcutKeyMask(int menuShortcutKeyMask) {
        this.menuShortcutKeyMask = menuShortcutKeyMask;
    }

    /**
     * Get the mask used to produce platform menu shortcuts on client.
     * 
     * @return The mask.
     */

    public int getMenuShortcutKeyMask() {
        return menuShortcutKeyMask;
    }

    /**
     * @return the client's user agent
     */
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Set the client's user agent.
     *
     * @param userAgent
     *            the user agent
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

}
