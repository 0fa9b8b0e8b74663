package com.solvozo.testframework;

import com.valnevo.common.logging.LogManager;

import java.util.regex.Pattern;

import org.junit.Test;

/**
 * MonitoringLogManager counts the messages of its logger that match the patterns a test sets.
 */
public class MonitoringLogManagerTest {

    @Test
    public void theMonitoredLoggerLogsBeforeAndAfterThePatternsAreSet() {
        MonitoringLogManager manager = new MonitoringLogManager(LogManager.getLogManager(), "monitored");
        manager.getLoggerFor("monitored").info("started");
        manager.verifyLogHasNotHappened();
        manager.setPatterns(new Pattern[] { Pattern.compile("stopped") });
        manager.getLoggerFor("monitored").info("stopped");
        manager.verifyLogHasHappened();
    }
}
