/*
 * Checks that CustomizableJnlpLauncher turns string arguments into the same Properties as
 * CustomizableStandaloneLauncher and LauncherUtilities.parseLauncherArguments. It also checks that
 * it reports a client environment type different from the standalone launcher's and that both
 * launchers reject argument lists without a usable URL by throwing IllegalArgumentException.
 * Recording subclasses override launch(Properties) to keep the parsed arguments, so no connection
 * is opened. tearDown turns off exit on the last session stop after each test.
 */
package com.solvozo.environment.jnlp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.solvozo.base.client.UISession;
import com.solvozo.base.client.launcher.LauncherUtilities;
import com.solvozo.environment.standalone.client.CustomizableStandaloneLauncher;

import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * The JNLP launchers take their arguments as the {@link CustomizableStandaloneLauncher} does. The launcher settings'
 * names are hidden strings (empty here), so the application URL is the argument <code>=url</code>.
 */
public class CustomizableJnlpLauncherTest {

    private static final String URL = "http://localhost:1/app/ulc";

    /**
     * Covers a plain pair, an empty value, and a value that itself holds '='; "pair=a=b" must
     * split at the first '=' only, giving key pair and value a=b.
     */
    private static final String[] ARGUMENTS = { LauncherUtilities.URL_STRING_KEY + "=" + URL, "user=alice", "empty=",
            "pair=a=b" };

    /** Records the arguments the launcher parsed instead of connecting. */
    private static class RecordingJnlpLauncher extends CustomizableJnlpLauncher {

        Properties fArguments;

        @Override
        protected void launch(Properties launcherArguments) {
            fArguments = launcherArguments;
        }
    }

    private static class RecordingStandaloneLauncher extends CustomizableStandaloneLauncher {

        Properties fArguments;

        @Override
        protected void launch(Properties launcherArguments) {
            fArguments = launcherArguments;
        }
    }

    @After
    public void tearDown() {
        // the launchers' constructors let the VM exit with the last session
        UISession.setExitOnLastSessionStop(false);
    }

    @Test
    public void parsesItsArgumentsAsTheStandaloneLauncher() {
        RecordingJnlpLauncher jnlpLauncher = new RecordingJnlpLauncher();
        // Each launcher gets its own copy of the array, so neither can see changes the other makes
        // to it.
        jnlpLauncher.launch(ARGUMENTS.clone());
        RecordingStandaloneLauncher standaloneLauncher = new RecordingStandaloneLauncher();
        standaloneLauncher.launch(ARGUMENTS.clone());

        assertEquals(standaloneLauncher.fArguments, jnlpLauncher.fArguments);
        assertEquals(LauncherUtilities.parseLauncherArguments(ARGUMENTS), jnlpLauncher.fArguments);
        assertEquals(URL, LauncherUtilities.getUrlString(jnlpLauncher.fArguments));
        assertEquals("alice", jnlpLauncher.fArguments.getProperty("user"));
        assertEquals("", jnlpLauncher.fArguments.getProperty("empty"));
        assertEquals("a=b", jnlpLauncher.fArguments.getProperty("pair"));
    }

    @Test
    public void runsAsAJnlpClient() {
        // The anonymous subclass makes the standalone launcher's getClientEnvironmentType callable
        // from this test.
        assertNotEquals(new CustomizableStandaloneLauncher() {
            int type() {
                return getClientEnvironmentType();
            }
        }.type(), new CustomizableJnlpLauncher().getClientEnvironmentType());
        assertEquals(new CustomizableJnlpLauncher().getClientEnvironmentType(), new DefaultJnlpLauncher().getClientEnvironmentType());
    }

    @Test
    public void rejectsMissingUrl() {
        assertRejected(new String[0]);
        assertRejected(new String[] { "user=alice" });
        // A URL made of spaces only counts as missing.
        assertRejected(new String[] { LauncherUtilities.URL_STRING_KEY + "=  " });
        assertRejected(new String[] { "no-key-value-pair" });
    }

    @Test
    public void mainRejectsMissingUrl() {
        try {
            DefaultJnlpLauncher.main(new String[] { "user=alice" });
            fail("the launcher started without an application URL");
        } catch (IllegalArgumentException expected) {
            // the launcher's own error
        }
        try {
            CustomizableJnlpLauncher.main(new String[0]);
            fail("the launcher started without arguments");
        } catch (IllegalArgumentException expected) {
            // the launcher's own error
        }
    }

    /**
     * After the JNLP launcher rejects the arguments, getClientConfiguration must still be null, so
     * nothing was configured. The standalone launcher must reject the same arguments too.
     */
    private static void assertRejected(String[] arguments) {
        CustomizableJnlpLauncher launcher = new CustomizableJnlpLauncher();
        try {
            launcher.launch(arguments);
            fail("the launcher took " + Arrays.toString(arguments));
        } catch (IllegalArgumentException expected) {
            assertNull(launcher.getClientConfiguration());
        }
        IllegalArgumentException standalone = null;
        try {
            new CustomizableStandaloneLauncher().launch(arguments);
        } catch (IllegalArgumentException e) {
            standalone = e;
        }
        assertNotNull("the standalone launcher takes " + Arrays.toString(arguments), standalone);
    }
}
