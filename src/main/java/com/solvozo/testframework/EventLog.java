package com.solvozo.testframework;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;

/**
 * Logs the messages that a {@link MulticastReceiver} hands to its listener.
 */
final class EventLog {

    private static final Logger LOG = Logger.getLogger(EventLog.class);

    private EventLog() {
    }

    static void log(int port, String sessionId, String group) {
        if (LOG.isFineEnabled()) {
            LOG.log(Level.FINE, "{0} {1} {2}", new Object[] { Integer.valueOf(port), sessionId, group });
        }
    }
}
