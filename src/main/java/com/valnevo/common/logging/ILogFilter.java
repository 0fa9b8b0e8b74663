package com.valnevo.common.logging;

/**
 * Decides, beyond the level, whether a message of a logger is written.
 */
public interface ILogFilter {

    boolean isLoggable(String loggerName, Level level, String message);
}
