package com.valnevo.common.logging;

/**
 * Hands out the {@link Logger}s. The manager in use is a {@link SimpleLogManager} unless another one is set.
 */
public abstract class LogManager {

    private static volatile LogManager logManager;

    public static LogManager getLogManager() {
        LogManager result = logManager;
        if (result == null) {
            synchronized (LogManager.class) {
                if (logManager == null) {
                    logManager = new SimpleLogManager();
                }
                result = logManager;
            }
        }
        return result;
    }

    public static void setLogManager(LogManager manager) {
        if (manager == null) {
            throw new IllegalArgumentException("Unspecified log manager.");
        }
        logManager = manager;
    }

    public static Logger getLogger(String name) {
        return getLogManager().getLoggerFor(name);
    }

    public abstract Logger getLoggerFor(String name);
}
