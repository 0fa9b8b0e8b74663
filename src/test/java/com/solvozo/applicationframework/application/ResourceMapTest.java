/*
 * Sets up a child ResourceMap over a parent map, both fixed to English, and checks string
 * formatting and expressions, locale fallback, hiding of parent values by child values, and
 * conversion of values into numbers, booleans, colours, fonts, insets and icons by the registered
 * converters. The converter lookup by type is checked directly at the end.
 */
package com.solvozo.applicationframework.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.application.util.ULCIcon;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

/**
 * Reads src/test/resources/.../resources/ResourceMapTest.properties through a ResourceMap and converts its values
 * with the registered resource converters. Injection into ULC components needs a ULC session (every ULCComponent
 * reads client defaults from ClientContext), so it is not tested here.
 */
public class ResourceMapTest {

    private static final String BUNDLE = "com.solvozo.applicationframework.application.resources.ResourceMapTest";

    private static final String PARENT_BUNDLE = "com.solvozo.applicationframework.application.resources.ResourceMapTestParent";

    private ResourceMap fParent;

    private ResourceMap fMap;

    @Before
    public void setUp() {
        // Cleared first so every test reads the bundles anew.
        ResourceMap.resetCache();
        StaticLocaleProvider localeProvider = new StaticLocaleProvider(Locale.ENGLISH);
        fParent = new ResourceMap(null, localeProvider, PARENT_BUNDLE);
        // The parent map is passed in, so lookups that miss in BUNDLE continue in PARENT_BUNDLE.
        fMap = new ResourceMap(fParent, localeProvider, BUNDLE);
    }

    @Test
    public void readsStringsWithParametersAndExpressions() {
        assertEquals("Hello {0}", fMap.getString("greeting"));
        // Without arguments the placeholder {0} stays in the text; with World it is filled in.
        assertEquals("Hello World", fMap.getString("greeting", "World"));
        assertEquals("42 items", fMap.getString("count.text"));
        // An unknown key yields null rather than an exception, unlike the failed conversions
        // below.
        assertNull(fMap.getString("no.such.key"));
        assertTrue(fMap.containsKey("greeting"));
        assertFalse(fMap.containsKey("no.such.key"));
        // An escaped expression resolves to literal text, which is not expanded again where another value uses it.
        assertEquals("${undefined}", fMap.getString("literal"));
        assertEquals("say ${undefined}", fMap.getString("quotesLiteral"));
    }

    @Test
    public void recodedLocalizedBundleKeepsTheValuesOfItsBaseBundle() {
        // This map has no parent and uses the German locale.
        ResourceMap german = new ResourceMap(null, new StaticLocaleProvider(Locale.GERMAN), BUNDLE);
        // The charset is set before the first lookup, so the localized bundle is read as UTF-8.
        german.setCharsetName("UTF-8");
        assertEquals("Hallo Welt", german.getString("greeting", "Welt"));
        // count.text comes out as in the English map, taken from the base bundle's values.
        assertEquals("42 items", german.getString("count.text"));
    }

    @Test
    public void childValuesHideParentValuesAndParentKeysAreVisible() {
        assertEquals(Integer.valueOf(42), fMap.getInteger("count"));
        // The same key count gives 42 in the child and 7 in the parent, so the child's value hides
        // the parent's.
        assertEquals(Integer.valueOf(7), fParent.getInteger("count"));
        assertEquals("from parent", fMap.getString("parentOnly"));
        // parentOnly exists only in the parent, yet the child reaches it both through getString
        // and in its key set.
        assertTrue(fMap.getResourceKeys("parent").contains("parentOnly"));
    }

    @Test
    public void convertsNumbersAndBooleans() {
        assertEquals(Integer.valueOf(42), fMap.getInteger("count"));
        assertEquals(Long.valueOf(42L), fMap.getLong("count"));
        // One entry, count, converts to Integer, Long and Double alike, depending on the getter.
        assertEquals(Double.valueOf(42.0), fMap.getDouble("count"));
        assertEquals(Boolean.TRUE, fMap.getBoolean("flag"));
        try {
            fMap.getInteger("notANumber");
            fail("a value that is no integer must not convert");
        } catch (ResourceMap.LookupException expected) {
            // The converter's failure is wrapped: the LookupException's cause is the
            // ResourceConverterException.
            assertTrue(expected.getCause() instanceof AbstractResourceConverter.ResourceConverterException);
        }
    }

    @Test
    public void convertsColours() {
        Color hex = fMap.getColor("background");
        assertEquals(255, hex.getRed());
        assertEquals(128, hex.getGreen());
        // The hex value of background gives red 255, green 128 and blue 0.
        assertEquals(0, hex.getBlue());

        Color commaSeparated = fMap.getColor("foreground");
        // Three comma-separated values give red, green and blue in that order.
        assertEquals(10, commaSeparated.getRed());
        assertEquals(20, commaSeparated.getGreen());
        assertEquals(30, commaSeparated.getBlue());

        // With eight hex digits the first pair is the alpha value.
        Color withAlpha = fMap.getColor("shadow");
        assertEquals(128, withAlpha.getAlpha());
        assertEquals(0, withAlpha.getRed());
    }

    @Test
    public void convertsFonts() {
        Font font = fMap.getFont("font");
        assertEquals("Dialog", font.getName());
        assertEquals(1, font.getStyle());
        assertEquals(14, font.getSize());

        Font plain = fMap.getFont("plainFont");
        assertEquals("Serif", plain.getName());
        // plainFont has style 0, against style 1 for font.
        assertEquals(0, plain.getStyle());
        assertEquals(11, plain.getSize());
    }

    @Test
    public void convertsInsets() {
        Insets insets = (Insets) fMap.getObject("insets", Insets.class);
        assertEquals(1, insets.getTop());
        assertEquals(2, insets.getLeft());
        assertEquals(3, insets.getBottom());
        // The four values are read as top, left, bottom and right, in that order.
        assertEquals(4, insets.getRight());

        Insets margin = (Insets) fMap.getObject("margin", Insets.class);
        // margin gives the same value, 5, on all four sides.
        assertEquals(new Insets(5, 5, 5, 5), margin);
    }

    @Test
    public void convertsIconPathsRelativeToTheResourcesDirectory() {
        // Icon paths are resolved under this directory, which is the map's package path with
        // resources/ appended.
        assertEquals("com/solvozo/applicationframework/application/resources/", fMap.getResourcesDir());
        ULCIcon icon = fMap.getULCIcon("icon");
        assertNotNull(icon);
        // The icon is cached by its path.
        assertTrue(icon == fMap.getULCIcon("icon"));
        try {
            fMap.getULCIcon("missingIcon");
            // A path with no resource behind it raises LookupException rather than returning null.
            fail("an icon path without resource must not convert");
        } catch (ResourceMap.LookupException expected) {
            // expected
        }
    }

    @Test
    public void convertersAreFoundForPrimitiveTypes() {
        // The primitive int maps to the same converter as Integer.
        assertTrue(AbstractResourceConverter.forType(int.class) == AbstractResourceConverter.forType(Integer.class));
        assertNotNull(AbstractResourceConverter.forType(Color.class));
        // char has no converter, so forType returns null.
        assertNull(AbstractResourceConverter.forType(char.class));
    }
}
