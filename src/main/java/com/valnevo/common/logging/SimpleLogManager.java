/*
 * Creates one logger per name, caches it and returns the same instance on later requests. The
 * loggers it creates read the level and filter from the config provider on every check, so a new
 * provider or a changed config takes effect for loggers already handed out. A logger's own level,
 * when set, takes precedence over the config level. The config filter is applied after every level
 * check that passes.
 */
package com.valnevo.common.logging;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A {@link LogManager} whose loggers write to <code>System.err</code> the messages that pass the level and the
 * filter of the {@link SimpleLogConfig} its config provider supplies at the time of the message.
 */
public class SimpleLogManager extends LogManager {

    private final ConcurrentMap<String, Logger> loggers = new ConcurrentHashMap<String, Logger>();
    private volatile ISimpleLogConfigProvider logConfigProvider = new DefaultSimpleLogConfigProvider();

    @Override
    public Logger getLoggerFor(String name) {
        // A null name is stored under the empty string, so it shares its logger with "".
        String key = name == null ? "" : name;
        Logger logger = loggers.get(key);
        if (logger == null) {
            Logger newLogger = new SimpleLogger(key);
            // Two threads may both create a logger; putIfAbsent keeps the first one stored, and
            // the other thread returns that one instead of its own.
            logger = loggers.putIfAbsent(key, newLogger);
            if (logger == null) {
                logger = newLogger;
            }
        }
        return logger;
    }

    public ISimpleLogConfigProvider getLogConfigProvider() {
        return logConfigProvider;
    }

    public void setLogConfigProvider(ISimpleLogConfigProvider logConfigProvider) {
        if (logConfigProvider == null) {
            throw new IllegalArgumentException("Unspecified log config provider.");
        }
        this.logConfigProvider = logConfigProvider;
    }

    public SimpleLogConfig getLogConfig() {
        SimpleLogConfig config = logConfigProvider.getLogConfig();
        // A provider returning null yields a new default config on each call.
        return config != null ? config : new SimpleLogConfig();
    }

    public void setLevel(Level level) {
        getLogConfig().setLevel(level);
    }

    public void setFilter(ILogFilter filter) {
        getLogConfig().setFilter(filter);
    }

    /**
     * Provides one config of its own, which its users change in place.
     */
    public static class DefaultSimpleLogConfigProvider implements ISimpleLogConfigProvider, Serializable {

        private static final long serialVersionUID = 1L;

        private final SimpleLogConfig logConfig = new SimpleLogConfig();

        public SimpleLogConfig getLogConfig() {
            return logConfig;
        }
    }

    private final class SimpleLogger extends Logger {

        SimpleLogger(String name) {
            super(name);
        }

        @Override
        public boolean isEnabledFor(Level level) {
            Level own = getLevel();
            Level threshold = own != null ? own : getLogConfig().getLevel();
            return threshold != Level.OFF && level.intValue() >= threshold.intValue();
        }

        @Override
        protected boolean isLoggable(Level level, String message) {
            if (!isEnabledFor(level)) {
                return false;
            }
            ILogFilter filter = getLogConfig().getFilter();
            // The filter receives this logger's name, so it can select messages by their source.
            return filter == null || filter.isLoggable(getName(), level, message);
        }
    }
}
