/*
 * Feeds fixed text through IOUtilities and StringUtilities and checks line filtering and
 * numbering, line endings, literal replacement and blank handling.
 */
package com.valnevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/**
 * Line handling of {@link IOUtilities} and {@link StringUtilities} as the provider lists, resources and configuration
 * values use it.
 */
public class IOUtilitiesTest {

    private static InputStream in(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void lineListDropsCommentsAndBlankLinesAndKeepsLineNumbers() {
        // With DefaultLineFilter the comment and blank lines go, a trailing comment and
        // surrounding spaces are cut, and the kept lines keep their 0-based numbers 2 and 3, with
        // CRLF ending a line like LF; without a filter all four lines stay.
        List<Line> lines = IOUtilities.toLineList(in("# providers\n\n  first.Provider  # note\r\nsecond\n"), "UTF-8",
                new DefaultLineFilter());
        assertEquals(2, lines.size());
        assertEquals("first.Provider", lines.get(0).getText());
        assertEquals(2, lines.get(0).getNumber());
        assertEquals("second", lines.get(1).getText());
        assertEquals(3, lines.get(1).getNumber());
        assertEquals(4, IOUtilities.toLineList(in("# providers\n\n  first.Provider  # note\r\nsecond\n"), "UTF-8", null).size());
    }

    @Test
    public void loadToStringEndsEveryLineWithLf() {
        // The CRLF becomes LF and the last line, which had no terminator, gets one.
        assertEquals("a\nb\n", IOUtilities.loadToString(in("a\r\nb"), "UTF-8"));
    }

    @Test
    public void replaceAllTakesTheSearchTextLiterally() {
        // the client resource pattern becomes a regular expression this way
        assertEquals(".*-client.*.jar", StringUtilities.replaceAll("*-client*.jar", "*", ".*"));
        assertNull(StringUtilities.nullIfBlank(" \t"));
    }
}
