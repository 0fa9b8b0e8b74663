/*
 * Privileged action that starts an external process and returns it. When cmdArray is set, its
 * elements go to Runtime.exec unsplit, so an argument that holds spaces stays whole; otherwise
 * Runtime.exec splits the single cmd string itself.
 */
package com.solvozo.base.trusted;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;

import java.io.IOException;
import java.security.PrivilegedExceptionAction;

class ExecCommandAction implements PrivilegedExceptionAction<Process> {

    private final String cmd;

    private final String[] cmdArray;
    
    private static final String strings;

    ExecCommandAction(String cmd) {
        this(cmd, null);
    }

    ExecCommandAction(String cmd, String[] cmdArray) {
        this.cmd = cmd;
        this.cmdArray = cmdArray;
    }

    @Override
    public Process run() throws IOException {
        Logger logger = AllPermissionsBrowserService.logger;
        if (logger.isFinestEnabled()) {
            // Logs cmd even when cmdArray is what actually runs.
            logger.log(Level.FINEST, String.format(strings, cmd));
        }
        if (cmdArray != null) {
            return Runtime.getRuntime().exec(cmdArray);
        }
        return Runtime.getRuntime().exec(cmd);
    }

    /**
     * Overwrites the array in place, XORing each char with its own five-entry key cycle.
     */
    private static String xorDecode(char[] storage) {
        char[] builder = storage;
        int length = 0;
        for (int c : builder) {
            int word = 0;
            switch (length % 5) {
            case 0:
                word = (47);
                break;
            case 1:
                word = (33);
                break;
            case 2:
                word = (9);
                break;
            case 3:
                word = (88);
                break;
            default:
                word = (50);
            }
            storage[length++] = (char) (c ^ word);
        }
        return new String(storage).intern();
    }

    static {
        strings = xorDecode("".toCharArray());
    }
}
