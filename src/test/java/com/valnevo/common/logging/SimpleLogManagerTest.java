/*
 * Installs a fresh SimpleLogManager as the global log manager and sends System.err to a buffer
 * before each test, then checks through that buffer which messages a Logger writes under a given
 * level, filter or config provider. tearDown restores both globals so later tests see the earlier
 * manager and stream.
 */
package com.valnevo.common.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The level and the filter set through the {@link SimpleLogManager} decide what a {@link Logger} writes to
 * <code>System.err</code>.
 */
public class SimpleLogManagerTest {

    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private PrintStream oldErr;
    private LogManager oldManager;
    private SimpleLogManager manager;

    @Before
    public void setUp() {
        oldManager = LogManager.getLogManager();
        manager = new SimpleLogManager();
        LogManager.setLogManager(manager);
        oldErr = System.err;
        // Autoflush is on, so written lines reach the buffer before it is read.
        System.setErr(new PrintStream(err, true));
    }

    @After
    public void tearDown() {
        System.setErr(oldErr);
        LogManager.setLogManager(oldManager);
    }

    @Test
    public void levelDecidesWhatIsWritten() {
        Logger logger = Logger.getLogger(SimpleLogManagerTest.class);
        manager.setLevel(Level.WARNING);
        logger.info("quiet info");
        logger.warning("loud warning");
        assertFalse(err.toString().contains("quiet info"));
        assertTrue(err.toString().contains("WARNING"));
        assertTrue(err.toString().contains(SimpleLogManagerTest.class.getName() + ": loud warning"));
        // At WARNING the logger also reports INFO as disabled, matching the message it dropped.
        assertFalse(logger.isInfoEnabled());

        // OFF drops even SEVERE messages.
        manager.setLevel(Level.OFF);
        logger.severe("never");
        assertFalse(err.toString().contains("never"));
    }

    @Test
    public void filterDropsMessagesTheLevelLetsThrough() {
        Logger kept = Logger.getLogger("kept");
        Logger dropped = Logger.getLogger("dropped");
        manager.setFilter(new ILogFilter() {
            public boolean isLoggable(String loggerName, Level level, String message) {
                // Keeps every logger but the one named dropped; both messages are INFO, which the
                // manager's default level lets through, so only the filter tells them apart.
                return !"dropped".equals(loggerName);
            }
        });
        // The {0} placeholder is filled from the argument, giving "value 42".
        kept.log(Level.INFO, "value {0}", Integer.valueOf(42));
        dropped.info("not shown");
        assertTrue(err.toString().contains("kept: value 42"));
        assertFalse(err.toString().contains("not shown"));
    }

    @Test
    public void configProviderSuppliesTheConfigAtMessageTime() {
        // as the servlet test environment installs one: a provider of its own, changed in place afterwards
        SimpleLogManager.DefaultSimpleLogConfigProvider provider = new SimpleLogManager.DefaultSimpleLogConfigProvider();
        Logger logger = Logger.getLogger("configured");
        manager.setLogConfigProvider(provider);
        // The level is changed on the provider's config after the provider is installed and still
        // takes effect, so the config is read when the message is logged.
        provider.getLogConfig().setLevel(Level.FINE);
        logger.fine("fine text");
        assertTrue(err.toString().contains("FINE"));
        assertTrue(err.toString().contains("configured: fine text"));
    }
}
