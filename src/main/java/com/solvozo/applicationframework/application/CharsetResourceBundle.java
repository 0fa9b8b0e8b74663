package com.solvozo.applicationframework.application;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Use the utility class to create {@link ResourceBundle}s.
 * <p>
 * {@link #getBundle(String, Locale, ClassLoader, String)} loads a bundle like
 * {@link ResourceBundle#getBundle(String, Locale, ClassLoader)}. If the bundle is a {@link PropertyResourceBundle} and
 * the charset is not ISO-8859-1, the returned bundle recodes its values using the given charset.
 * </p>
 */
public final class CharsetResourceBundle {

    /**
     * Only used to report charsets the JVM does not support.
     */
    private static final Logger LOG = Logger.getLogger(CharsetResourceBundle.class);

    /** The default character set in properties files. */
    static final String ISO_8859_1 = "iso-8859-1";

    // Suppress default constructor for noninstantiability.
    private CharsetResourceBundle() {}


    /**
     * {@link ResourceBundle#getBundle(String, Locale, ClassLoader)}, but take into account the given charset name.
     */
    public static ResourceBundle getBundle(String baseName, Locale locale, ClassLoader loader, String charsetName) {
        // Checked before loading so that a blank charset fails before any bundle lookup.
        // ResourceBundle.getBundle itself throws NullPointerException for a null loader.
        AssertUtilities.assertNotBlank(charsetName, "charset name");
        AssertUtilities.assertNotBlank(baseName, "base name");
        AssertUtilities.assertNotNull(locale, "locale");
        ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale, loader);
        // Lower-casing lets "ISO-8859-1" match. Other spellings or aliases of that charset are
        // still wrapped, and recoding them returns the same characters.
        if (ISO_8859_1.equals(charsetName.toLowerCase())) { // no need to recode
            return bundle;
        }
        return createCharsetPropertyResourceBundle(bundle, charsetName);
    }


    /**
     * Wrap the given <code>bundle</code>, if it is a {@link PropertyResourceBundle}, into a bundle that uses the given
     * <code>charsetName</code> when reading values. Other bundles are returned unchanged.
     */
    private static ResourceBundle createCharsetPropertyResourceBundle(ResourceBundle bundle, String charsetName) {
        // Bundles that are not property bundles (for example ListResourceBundle subclasses)
        // already hold real strings, so they are not recoded.
        if (!(bundle instanceof PropertyResourceBundle)) {
            return bundle;
        }
        return new CharsetPropertyResourceBundle((PropertyResourceBundle) bundle, charsetName);
    }


    /**
     * {@link ResourceBundle} that recodes all string values of the wrapped {@link PropertyResourceBundle}.
     */
    private static class CharsetPropertyResourceBundle extends ResourceBundle {

        private final PropertyResourceBundle fBundle;

        private final String fCharsetName;

        private CharsetPropertyResourceBundle(PropertyResourceBundle bundle, String charsetName) {
            assert bundle != null : "Unspecified bundle";
            assert charsetName != null : "Unspecified charset name";
            fBundle = bundle;
            fCharsetName = charsetName;
        }

        @Override
        public Enumeration<String> getKeys() {
            // Keys come only from the wrapped bundle. This wrapper has no parent of its own.
            return fBundle.getKeys();
        }

        @Override
        protected Object handleGetObject(String key) {
            AssertUtilities.assertNotNull(key, "key");
            // The wrapped bundle and its parent chain are read. A null result makes getString on
            // this wrapper throw MissingResourceException.
            Object value = fBundle.containsKey(key) ? fBundle.getObject(key) : null;
            if (value == null) {
                return null;
            }
            try {
                // Each char is turned back into its single raw byte, and those bytes are decoded
                // with the target charset. For example, UTF-8 bytes C3 A9 read as "Ã©" become "é".
                // Characters above U+00FF become '?' before decoding.
                return new String(((String) value).getBytes(ISO_8859_1), fCharsetName);
            } catch (UnsupportedEncodingException e) {
                // An unsupported charset is logged, and the key then behaves as missing.
                if (LOG.isEnabledFor(Level.WARNING)) {
                    LOG.warning(String.format("Problem getting value for key '%s': %s.", key, e));
                }
                return null;
            }
        }
    }
}
