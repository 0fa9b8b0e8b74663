package com.solvozo.testframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * TextUtils refuses every string that is not in its version format. The separator of that format
 * is a hidden string, empty here, so no version string has more than one token and every one is
 * refused; a path is rewritten with the (empty) marker.
 */
public class TextUtilsTest {

    @Test
    public void refusesStringsNotInTheFormat() {
        for (String value : new String[] { "", "1", "12", "1.2", "01.2", "a.b", "1..2" }) {
            assertFalse(value, TextUtils.isValidFormat(value));
            try {
                TextUtils.formatTokens(value);
                fail("formatTokens accepted " + value);
            } catch (InvalidFormatException expected) {
            }
            try {
                TextUtils.joinFirstTwo(value);
                fail("joinFirstTwo accepted " + value);
            } catch (InvalidFormatException expected) {
            }
            try {
                TextUtils.combine("prefix", value);
                fail("combine accepted " + value);
            } catch (InvalidFormatException expected) {
            }
        }
    }

    @Test
    public void rewritesPathUnderBasePath() {
        assertEquals("/base/app/file", TextUtils.rewritePath("/base/app/file", "/base", "mode"));
        assertEquals("/other/file", TextUtils.rewritePath("/other/file", "/base", "mode"));
    }
}
