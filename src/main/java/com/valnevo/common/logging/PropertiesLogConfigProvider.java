package com.valnevo.common.logging;

import java.io.Serializable;

/**
 * Provides one {@link SimpleLogConfig}, created on first use by {@link #createLogConfig()}; a call made while it is
 * being created gets a default config.
 */
public class PropertiesLogConfigProvider implements ISimpleLogConfigProvider, Serializable {

    private static final long serialVersionUID = 1L;

    private SimpleLogConfig logConfig;

    private transient boolean creating;

    protected SimpleLogConfig createLogConfig() {
        return new SimpleLogConfig();
    }

    public synchronized SimpleLogConfig getLogConfig() {
        if (logConfig == null) {
            if (creating) {
                // asked again while createLogConfig() runs, e.g. by a logger it uses: the defaults apply meanwhile
                return new SimpleLogConfig();
            }
            creating = true;
            try {
                logConfig = createLogConfig();
            } finally {
                creating = false;
            }
        }
        return logConfig;
    }
}
