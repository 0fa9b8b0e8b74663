/*
 * A ContainerCommand whose two content hooks only log, so running it through execute writes
 * nothing to the response beyond the session id parameter. Both hooks share one logging pattern.
 * Outside debug mode they return at once unless FINE logging is on, and then log two messages from
 * the string table. In debug mode they skip the level check and the first message, logging only
 * the second.
 */
package com.solvozo.container.servlet.server;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;

import java.io.IOException;

import javax.servlet.ServletException;

public class AuthenticationCommand extends ContainerCommand {
    private static final String[] strings = new String[]{decode(""), decode("")};
    public AuthenticationCommand(ICommandInfo theCommandInfo) {
        super(theCommandInfo);
    }

    @Override
    protected void handleRequestContent(IObjectInputStream theRequestStream) throws ServletException, IOException {
        // Outside debug mode a disabled FINE level ends the method before either message is built
        // or logged.
        if (!ContainerCommand.debugMode) {
            if (!fLog.isEnabledFor(Level.FINE)) {
                return;
            }
            fLog.log(Level.FINE, strings[0]);
        }
        // Reached in debug mode without a level check, or after the first message when FINE is
        // enabled.
        fLog.log(Level.FINE, strings[1]);
    }

    @Override
    protected void writeResponseContent(IObjectOutputStream theResponseStream) throws ServletException, IOException {
        // Same gate as in handleRequestContent, so request and response handling log identically.
        if (!ContainerCommand.debugMode) {
            if (!fLog.isEnabledFor(Level.FINE)) {
                return;
            }
            fLog.log(Level.FINE, strings[0]);
        }
        fLog.log(Level.FINE, strings[1]);
    }

    // Decodes an XOR-obfuscated literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys 27, 97, 121, 76, 74 by position modulo 5.
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
