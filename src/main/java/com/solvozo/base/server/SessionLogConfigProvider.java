/*
 * Supplies log configuration to a SimpleLogManager, choosing it per call. Inside a ULCSession it
 * returns a SimpleLogConfig stored as a container-services attribute, and otherwise it falls back
 * to the inherited properties-based config. createLogConfig builds that fallback and then overlays
 * the server log level and filter from ApplicationConfiguration. initializeLogManager must run to
 * install the provider.
 */
package com.solvozo.base.server;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.logging.ILogFilter;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.LogManager;
import com.valnevo.common.logging.PropertiesLogConfigProvider;
import com.valnevo.common.logging.SimpleLogConfig;
import com.valnevo.common.logging.SimpleLogManager;

/**
 * This class enables user sessions to access an own configuration for the {@link LogManager}.
 */
public class SessionLogConfigProvider extends PropertiesLogConfigProvider {

    private static final long serialVersionUID = 1L;

    private static final String sessionAttributeKey = "".intern();

    /**
     * Installs a new provider only when the global manager is a SimpleLogManager; any other
     * manager is left untouched.
     */
    public static void initializeLogManager() {
        LogManager logManager = LogManager.getLogManager();
        if (!(logManager instanceof SimpleLogManager)) {
            return;
        }
        ((SimpleLogManager)LogManager.getLogManager()).setLogConfigProvider(new SessionLogConfigProvider());
    }

    @Override
    protected SimpleLogConfig createLogConfig() {
        SimpleLogConfig sessionConfig = super.createLogConfig();
        ApplicationConfiguration configuration = ApplicationConfiguration.getInstance();
        // With no application configuration, the properties-based config is returned unchanged.
        if (configuration == null)
            return sessionConfig;
        String level = configuration.getServerLogLevel();
        if (level != null) {
            // The level string goes through Level.parse; a null level keeps the inherited one.
            sessionConfig.setLevel(Level.parse(level));
        }
        String filter = configuration.getServerLogFilter();
        if (filter != null) {
            // The filter setting is a class name that ClassUtilities instantiates as an
            // ILogFilter; null keeps the inherited filter.
            sessionConfig.setFilter(ClassUtilities.<ILogFilter> createInstance(filter, ILogFilter.class));
        }
        return sessionConfig;
    }

    @Override
    public SimpleLogConfig getLogConfig() {
        // With no current session, the inherited config is used.
        ULCSession session = ULCSession.currentSession();
        if (session == null)
            return super.getLogConfig();
        SimpleLogConfig config = (SimpleLogConfig) session.getContainerServices().getAttribute(sessionAttributeKey);
        // A session without the attribute also falls back to the inherited config.
        return config != null ? config : super.getLogConfig();
    }

}
