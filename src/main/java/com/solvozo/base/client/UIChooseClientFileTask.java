/*
 * Lets the user pick files through the client file service and reports the outcome through the
 * base task's send methods. A null result gives failure code 1, a null entry gives failure code 2
 * with a fixed message, and otherwise parallel path and name arrays are sent as the success
 * payload. Service errors become code 2 failures.
 */
package com.solvozo.base.client;

import com.solvozo.base.shared.FileChooserConfig;

public class UIChooseClientFileTask extends UIClientFileTask {
    /**
     * Fetched once when the task is built, while checkFileServiceInstalled asks the adapter again
     * on each call.
     */
    private final IFileService fileService = ClientEnvironmentAdapter.getFileService();
    private static final String nullFileMessage;

    // decode the message sent when a chosen file is missing
    static {
        // Each character is XORed with one of five keys chosen by its index modulo 5, and the
        // result is interned.
        final char[] chars = "".toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            switch (idx % 5) {
            case 0:
                chars[idx] = (char) (chars[idx] ^ 4); break;
            case 1:
                chars[idx] = (char) (chars[idx] ^ 106); break;
            case 2:
                chars[idx] = (char) (chars[idx] ^ 54); break;
            case 3:
                chars[idx] = (char) (chars[idx] ^ 72); break;
            default:
                chars[idx] = (char) (chars[idx] ^ 8); break;
            }
        }
        nullFileMessage = new String(chars).intern();
    }

    public void chooseClientFile(final FileChooserConfig config, final UIComponent parent) {
        if (!checkFileServiceInstalled()) {
            return;
        }
        try {
            final FileContents[] clientFiles = fileService.chooseFiles(config, parent);
            if (clientFiles == null) {
                sendFailed(1, null);
                return;
            }
            final String[] filePaths = new String[clientFiles.length];
            final String[] fileNames = new String[clientFiles.length];
            for (int i = 0; i < clientFiles.length; i++) {
                // Stops at the first null entry, so the paths gathered so far are dropped and no
                // success is sent.
                if (clientFiles[i] == null) {
                    sendFailed(2, nullFileMessage);
                    return;
                }
                filePaths[i] = clientFiles[i].getFilePath();
                fileNames[i] = clientFiles[i].getFileName();

            }
            // Index i in both arrays refers to the same file, and the payload holds the paths
            // array first and the names array second.
            sendSuccessful(new Object[] {filePaths, fileNames});
        } catch (final ServiceException e) {
            sendFailed(e);
        }
    }
}
