/*
 * Calls the launcher's main method with argument lists it must reject and expects an
 * IllegalArgumentException each time, so no client starts; the first case also checks the usage
 * text it reports. The 30 second timeout on each test makes a launcher that starts anyway fail the
 * run instead of hanging it.
 */
package com.solvozo.environment.standalone.client;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The standalone launcher refuses to start without an application URL.
 */
public class DefaultStandaloneLauncherTest {

    @Test(timeout = 30000)
    public void withoutArgumentsStopsWithUsage() {
        try {
            DefaultStandaloneLauncher.main(new String[0]);
            fail("started without arguments");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Usage:"));
            assertTrue(e.getMessage(), e.getMessage().contains("url-string=<url>"));
        }
    }

    @Test(timeout = 30000)
    public void withoutUrlStringStopsWithIllegalArgumentException() {
        try {
            DefaultStandaloneLauncher.main(new String[] { "keep-alive-interval=60" });
            fail("started without url-string");
        } catch (IllegalArgumentException e) {
            // expected: the URL is missing
        }
    }

    @Test(timeout = 30000)
    public void argumentWithoutEqualsSignStopsWithIllegalArgumentException() {
        try {
            // A bare URL has no equals sign, so it is no key=value pair even though its value is
            // the one the launcher needs.
            DefaultStandaloneLauncher.main(new String[] { "http://127.0.0.1:1/app/ulc" });
            fail("started with a malformed argument");
        } catch (IllegalArgumentException e) {
            // expected: arguments are key=value pairs
        }
    }
}
