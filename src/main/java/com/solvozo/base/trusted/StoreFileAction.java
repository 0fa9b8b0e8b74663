/*
 * Writes an input stream to a file path as a privileged action and reports the stored file's
 * absolute path, size and name as FileContents. The caller fixes the path, the stream and whether
 * an existing file must be kept. run hands the actual writing to
 * AllPermissionsFileService.writeStreamToFile and closes the output stream that call returns,
 * while the input stream is not closed here.
 */
package com.solvozo.base.trusted;

import com.valnevo.common.IOUtilities;
import com.valnevo.common.StringUtilities;
import com.solvozo.base.client.FileContents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivilegedExceptionAction;

class StoreFileAction implements PrivilegedExceptionAction<FileContents> {
    private static final String[] MESSAGES = decodeAll(new String[] { "", "" });

    final private AllPermissionsFileService service;
    private final String filePath;
    private final boolean failIfExists;
    private final InputStream in;

    StoreFileAction(AllPermissionsFileService _service, String _filePath, boolean _failIfExists, InputStream _in) {
        service = _service;
        this.filePath = _filePath;
        this.failIfExists = _failIfExists;
        this.in = _in;
    }

    // the messages are stored masked with a five character XOR key
    private static String[] decodeAll(String[] encoded) {
        // Each string is decoded on its own, with the mask chosen by the character's index within
        // that string modulo 5, so the mask cycle restarts at index 0 for every entry.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 39;
                    break;
                default:
                    mask = 1;
                    break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    public FileContents run() throws Exception {
        FileOutputStream out = null;
        try {
            // This check runs only when assertions are enabled; otherwise a blank path goes
            // straight on to new File.
            assert !StringUtilities.isBlank(filePath) : MESSAGES[1];
            final File selectedFile = new File(filePath);
            final String absoluteFilePath = selectedFile.getAbsolutePath();
            // A missing file is always written, and an existing one is overwritten unless
            // failIfExists is set, in which case an IOException naming the absolute path is thrown
            // instead.
            if (!selectedFile.exists() || !failIfExists) {
                out = service.writeStreamToFile(filePath, in);
            } else {
                throw new IOException(String.format(MESSAGES[0], absoluteFilePath));
            }
            return new FileContents(absoluteFilePath, null, selectedFile.length(), selectedFile.getName());
        } finally {
            // Runs on success and on the thrown IOException alike; out is still null when nothing
            // was written.
            IOUtilities.closeQuietly(out);
        }
    }
}
