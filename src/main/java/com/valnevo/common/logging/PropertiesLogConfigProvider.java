package com.valnevo.common.logging;

import java.io.Serializable;

/**
 * Provides one {@link SimpleLogConfig}, created on first use by {@link #createLogConfig()}.
 */
public class PropertiesLogConfigProvider implements ISimpleLogConfigProvider, Serializable {

    private static final long serialVersionUID = 1L;

    private SimpleLogConfig logConfig;

    protected SimpleLogConfig createLogConfig() {
        return new SimpleLogConfig();
    }

    public synchronized SimpleLogConfig getLogConfig() {
        if (logConfig == null) {
            logConfig = createLogConfig();
        }
        return logConfig;
    }
}
