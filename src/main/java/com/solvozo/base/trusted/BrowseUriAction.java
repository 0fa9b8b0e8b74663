/*
 * Wraps a Desktop browse call as a privileged action: run logs the URI at FINEST, then passes it
 * to Desktop.browse, letting any IOException propagate.
 */
package com.solvozo.base.trusted;

import com.valnevo.common.logging.Level;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.security.PrivilegedExceptionAction;

class BrowseUriAction implements PrivilegedExceptionAction<Void> {

    private final URI uri;

    BrowseUriAction(URI uri) {
        this.uri = uri;
    }

    @Override
    public Void run() throws IOException {
        if (AllPermissionsBrowserService.logger.isFinestEnabled()) {
            AllPermissionsBrowserService.logger.log(Level.FINEST, String.format("Browsing to URI '%s'.", uri));
        }
        Desktop.getDesktop().browse(uri);
        return null;
    }

}
