/*
 * Each test configures one data type through its setters and checks convertToObject,
 * convertToString or filterInput on sample text. assertRejected is the shared check that a text
 * ends in a DataTypeConversionException; any other exception propagates and errors the test. The
 * number and percent types get postInitializeState after all their setters, while the date,
 * regular-expression and string types are used straight after their setters.
 */
package com.solvozo.base.client.datatype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/**
 * The client data types, set up as the server's state sets them (properties, then {@link UIDataType#postInitializeState()}
 * where the type has one), convert text to values and back and reject bad text.
 */
public class UIDataTypeTest {

    /**
     * Every conversion in these tests passes null as the second argument.
     */
    private static void assertRejected(UIDataType type, String text) {
        try {
            type.convertToObject(text, null);
            fail("accepted " + text);
        } catch (DataTypeConversionException expected) {
            // the text field shows the error
        }
    }

    @Test
    public void numberConvertsLocalizedText() throws Exception {
        UINumberDataType type = new UINumberDataType();
        type.setClassType(UINumberFormatConverter.integerKey);
        type.setStyle(UINumberDataType.JAVA_TEXT_STYLE);
        // In the German locale '.' groups digits and ',' separates decimals.
        type.setLocale(Locale.GERMANY);
        type.setGroupingUsed(true);
        type.postInitializeState();

        assertEquals(1234567, ((Number) type.convertToObject("1.234.567", null)).intValue());
        // "1,4" is 1.4 here; the check is on intValue, which gives 1.
        assertEquals(1, ((Number) type.convertToObject("1,4", null)).intValue());
        assertEquals("1.234.567", type.convertToString(Integer.valueOf(1234567), false));
        // Empty text converts to null instead of failing.
        assertNull(type.convertToObject("", null));
        // Trailing non-digits refuse the whole text rather than yielding 12.
        assertRejected(type, "12x");
    }

    @Test
    public void dateAcceptsTwoAndFourDigitYears() throws Exception {
        UIDateDataType type = new UIDateDataType();
        type.setFormatString("dd.MM.yyyy");
        // Two-digit years fall in the hundred years from 01.01.1950, so "26" becomes 2026.
        type.setTwoDigitYearStart(new SimpleDateFormat("dd.MM.yyyy").parse("01.01.1950"));
        Date date = new SimpleDateFormat("dd.MM.yyyy").parse("17.12.2026");

        assertEquals(date, type.convertToObject("17.12.2026", null));
        assertEquals(date, type.convertToObject("17.12.26", null));
        assertEquals("17.12.2026", type.convertToString(date, false));
        // February has no 31st, so the text is refused rather than rolled into March.
        assertRejected(type, "31.02.2026");

        // The quoted literal 'r' must then follow the year.
        type.setFormatString("dd.MM.yyyy'r'");
        assertEquals(date, type.convertToObject("17.12.2026r", null));
    }

    @Test
    public void percentConvertsTextWithPercentSign() throws Exception {
        UIPercentDataType type = new UIPercentDataType();
        type.setLocale(Locale.US);
        type.setFractionalDigits(1);
        type.postInitializeState();

        // The value stays 12.5, not 0.125, with one fractional digit kept.
        assertEquals(Double.valueOf(12.5), type.convertToObject("12.5%", null));
        assertEquals("12.5%", type.convertToString(Double.valueOf(12.5), false));
        assertRejected(type, "1x2%");
    }

    @Test
    public void regularExpressionValidatesAndFiltersInput() throws Exception {
        UIRegularExpressionDataType type = new UIRegularExpressionDataType();
        type.setValidateExpressionString("[A-Z]{2}-\\d{4}");
        type.setInputFilterExpressionString("[A-Z0-9-]*");

        assertEquals("AB-1234", type.convertToObject("AB-1234", null));
        // "AB-12" passes the input filter but fails the validation expression on conversion.
        assertRejected(type, "AB-12");
        assertEquals("C3", type.filterInput(0, "C3", "", null));
        // The filter returns the inserted text when allowed and null when lower case breaks it.
        assertNull(type.filterInput(0, "c", "", null));
    }

    @Test
    public void stringChangesCaseAndCutsToTheMaximalLength() {
        UIStringDataType type = new UIStringDataType();
        type.setMode(1);
        type.setMaxLength(5);

        // Inserting "cdefg" at offset 2 into "ab" with maximum 5 leaves room for three characters,
        // so "cde" is kept and returned upper-cased.
        assertEquals("CDE", type.filterInput(2, "cdefg", "ab", null));
        type.setIgnoreLongStringCompeletely(true);
        // With this flag an insertion that would pass the maximum is refused whole.
        assertNull(type.filterInput(2, "cdefg", "ab", null));
        assertEquals("text", type.convertToString("text", false));
    }
}
