/*
 * Holds a threshold level, INFO unless set, and an optional filter, and decides from both whether
 * a message passes.
 */
package com.valnevo.common.logging;

import java.io.Serializable;

/**
 * The level and the filter that decide which messages the {@link SimpleLogManager} writes.
 */
public class SimpleLogConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private volatile Level level = Level.INFO;
    private volatile ILogFilter filter;

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level == null ? Level.INFO : level;
    }

    public ILogFilter getFilter() {
        return filter;
    }

    public void setFilter(ILogFilter filter) {
        this.filter = filter;
    }

    public boolean isLoggable(String loggerName, Level messageLevel, String message) {
        // Each field is read once into a local so a concurrent setter cannot change it between
        // check and use; the filter is asked only after the level passes, so never for FINE (500)
        // under INFO (800).
        Level current = level;
        if (messageLevel.intValue() < current.intValue() || current == Level.OFF) {
            return false;
        }
        ILogFilter currentFilter = filter;
        return currentFilter == null || currentFilter.isLoggable(loggerName, messageLevel, message);
    }
}
