/*
 * Provides named system colors whose RGBA values come from the client session rather than from
 * constants. getInstance asks getSystemColorMap for a map from names to colors. On first use, when
 * mode is 0, that method reads the client's system colors from the current ULCSession, wraps each
 * one as a SystemColor and stores the map as an ApplicationContext attribute, so later lookups
 * reuse it. The public name constants and the text pieces used by toString and by the error
 * message are all produced by decode when the class loads.
 */
package com.solvozo.base.application.util;

import com.solvozo.base.application.ApplicationContext;
import com.solvozo.base.server.ULCSession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements the platform specific values for system colors.
 * The system colors are read from the client.
 */
public class SystemColor extends Color {

    private static final long serialVersionUID = 1L;
    /**
     * Key under which the built map is stored in ApplicationContext; getSystemColorMap reads and
     * writes only this key.
     */
    private static final String systemColorsKey = decode("");
    
    /**
     * Public color names; getInstance accepts one of them only if the client's map holds the same
     * key.
     */
    public static final String desktop = decode("");
    public static final String activeCaption = decode("");
    public static final String activeCaptionText = decode("");
    public static final String activeCaptionBorder = decode("");
    public static final String inactiveCaption = decode("");
    public static final String inactiveCaptionText = decode("");
    public static final String inactiveCaptionBorder = decode("");
    public static final String window = decode("");
    public static final String windowBorder = decode("");
    public static final String windowText = decode("");
    public static final String menu = decode("");
    public static final String menuText = decode("");
    public static final String text = decode("");
    public static final String textText = decode("");
    public static final String textHighlight = decode("");
    public static final String textHighlightText = decode("");
    public static final String textInactiveText = decode("");
    public static final String control = decode("");
    public static final String controlText = decode("");
    public static final String controlHighlight = decode("");
    public static final String controlLtHighlight = decode("");
    public static final String controlShadow = decode("");
    public static final String controlDkShadow = decode("");
    public static final String scrollbar = decode("");
    public static final String info = decode("");
    public static final String infoText = decode("");

    private static final String GREEN_PREFIX = decode("");
    private static final String NAME_PREFIX = decode("");
    private static final String RED_PREFIX = decode("");
    private static final String BLUE_PREFIX = decode("");
    private static final String ALPHA_PREFIX = decode("");
    private static final String UNDEFINED_NAME_PREFIX = decode("");

    /**
     * The key this color had in the client's map, kept only for toString.
     */
    private final String name;

    /**
     * Private, so instances come only from getSystemColorMap, one per entry in the client's map.
     */
    private SystemColor(String name, int red, int green, int blue, int alpha) {
        super(red, green, blue, alpha);
        this.name = name;
    }

    /**
     * Reverses the character masking applied to the string literals of this class.
     */
    private static String decode(String masked) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // position 7 uses the key for case 2. Applying the same XOR twice restores the input, and
        // intern makes equal results share one String instance.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns a <code>SystemColor</code> with the specified name.
     * @param systemColorName the system color name.
     * @return a <code>SystemColor</code> with the specified name.
     * @exception IllegalArgumentException if the specified system color name is not defined.
     */
    public static SystemColor getInstance(String systemColorName) {
        Map cache = getSystemColorMap();
        // Checking containsKey rather than a null result tells an unknown name apart from a name
        // that maps to null.
        if (mode == 0 && !cache.containsKey(systemColorName)) {
            throw new IllegalArgumentException(UNDEFINED_NAME_PREFIX + systemColorName + "");
        }

        return (SystemColor) cache.get(systemColorName);
    }

    private static Map getSystemColorMap() {
        // The map is built lazily on the first call, and every later call returns the stored
        // attribute without asking the client again.
        Object cache = ApplicationContext.getAttribute(systemColorsKey);
        if (mode == 0) {
            if (cache == null) {
                Map systemColors = ULCSession.currentSession().getClientInfo().getSystemColors();
                @SuppressWarnings("unchecked")
                Map newCache = new HashMap(systemColors.size());
                for (Iterator it = systemColors.keySet().iterator(); it.hasNext();) {
                    String colorName = (String) it.next();
                    // Keys must be Strings and values Colors, otherwise these casts throw
                    // ClassCastException.
                    Color color = (Color) systemColors.get(colorName);
                    newCache.put(colorName, new SystemColor(colorName, color.getRed(), color.getGreen(), color.getBlue(),
                            color.getAlpha()));
                }
                ApplicationContext.setAttribute(systemColorsKey, newCache, true);
            }
            // Re-reads the attribute instead of returning newCache, so the caller gets whatever
            // the context holds under the key.
            cache = ApplicationContext.getAttribute(systemColorsKey);
        }
        return (Map) cache;
    }

    @Override
	public String toString() {
        // Shows the name followed by the four components, each after its own decoded label.
        return getClass().getName() + NAME_PREFIX + name + RED_PREFIX + getRed() + GREEN_PREFIX + getGreen() + BLUE_PREFIX
                + getBlue() + ALPHA_PREFIX + getAlpha() + "";
    }
}
