package com.solvozo.base.shared.internal;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers for the request streams.
 */
public final class UlcStreamUtilities {

    private static final Logger logger = Logger.getLogger(UlcStreamUtilities.class);

    private UlcStreamUtilities() {
    }

    /**
     * Closes a stream, ignoring <code>null</code> and logging a failure instead of throwing it.
     * 
     * @param stream the stream to close, may be <code>null</code>
     */
    public static void closeQuietly(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            logger.log(Level.FINE, "closing a stream failed", e);
        }
    }

}
