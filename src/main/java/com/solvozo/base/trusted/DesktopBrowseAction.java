/*
 * Privileged action that browseUri in AllPermissionsBrowserService passes to
 * AccessController.doPrivileged to open a URI with Desktop.browse; an IOException reaches that
 * caller wrapped in PrivilegedActionException. The log format string is built once, when the class
 * is initialized.
 */
package com.solvozo.base.trusted;

import com.valnevo.common.logging.Level;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.security.PrivilegedExceptionAction;

class DesktopBrowseAction implements PrivilegedExceptionAction<Void> {

    private final URI uri;

    DesktopBrowseAction(URI uri) {
        this.uri = uri;
    }

    @Override
    public Void run() throws IOException {
        if (AllPermissionsBrowserService.logger.isFinestEnabled()) {
            // The message is formatted only when FINEST is on, so the normal path does no
            // formatting work.
            AllPermissionsBrowserService.logger.log(Level.FINEST, String.format(strings, uri));
        }
        Desktop.getDesktop().browse(uri);
        return null;
    }

    private static final String strings;

    /**
     * Overwrites the array in place, XORing each char with a key that repeats every five
     * positions.
     */
    private static String xorDecode(char[] storage) {
        char[] builder = storage;
        int length = 0;
        for (int c : builder) {
            int word = 0;
            switch (length % 5) {
            case 0:
                word = (63);
                break;
            case 1:
                word = (104);
                break;
            case 2:
                word = (18);
                break;
            case 3:
                word = (101);
                break;
            default:
                word = (86);
            }
            storage[length++] = (char) (c ^ word);
        }
        return new String(storage).intern();
    }

    static {
        strings = xorDecode("".toCharArray());
    }

}
