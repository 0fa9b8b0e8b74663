/*
 * Reads one or more files on the client through the file service, either by path or by a file
 * chooser, and reports them as three parallel arrays of contents, paths and names. Every result
 * passes through uploadFile, which stops at the first failure and sends a failure code or the
 * exception instead of a partial result. Reading is capped by a configurable size limit and checks
 * that the stream delivers as many bytes as the declared length. Both entry points return early
 * when the file service check fails.
 */
package com.solvozo.base.client;

import com.valnevo.common.FileUtilities;
import com.valnevo.common.IOUtilities;
import com.valnevo.common.ThrowableUtilities;
import com.solvozo.base.shared.FileChooserConfig;

import java.io.IOException;
import java.io.InputStream;

public class UILoadClientFileTask extends UIClientFileTask {

    /**
     * The default allows any size, but reading also caps it at Integer.MAX_VALUE because the
     * content goes into one byte array.
     */
    private long maxFileSizeInBytes = Long.MAX_VALUE;

    private static final String[] TEXTS;

    // decodes the XOR-encoded string table
    static {
        final String[] encoded = { "", "", "", "" };
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 89;
                        break;
                    case 2:
                        mask = 29;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            TEXTS[index] = new String(chars).intern();
        }
    }

    public void setMaxFileSizeInBytes(final long sizeInBytes) {
        this.maxFileSizeInBytes = sizeInBytes;
    }

    public long getMaxFileSizeInBytes() {
        return maxFileSizeInBytes;
    }

    public void loadClientFileByPath(final String filePath) {
        // Returns before touching the file service when the check fails.
        if (!checkFileServiceInstalled()) {
            return;
        }
        try {
            final FileContents fileContents = getFileService().openFile(filePath);
            // A single file goes through the same upload path as a chooser result, as a
            // one-element array.
            uploadFile(new FileContents[]{ fileContents });
        } catch (final IOException e) {
            sendFailed(e);
        } catch (final ServiceException e) {
            sendFailed(e);
        }
    }

    public void loadClientFileByFileChooser(final FileChooserConfig config, final UIComponent anchor) {
        if (!checkFileServiceInstalled()) {
            return;
        }
        try {
            // A null result is reported by uploadFile as failure code 1.
            final FileContents[] fileContents = getFileService().openFiles(config, anchor);
            uploadFile(fileContents);
        } catch (final IOException e) {
            sendFailed(e);
        } catch (final ServiceException e) {
            sendFailed(e);
        }
    }

    protected void uploadFile(final FileContents[] fileContents) throws IOException {
        if (fileContents == null) {
            sendFailed(1, null);
            return;
        }
        // The three arrays are filled in step, so index i of each describes the same file; an
        // empty input sends success with three empty arrays.
        final String[] filePaths = new String[fileContents.length];
        final String[] fileNames = new String[fileContents.length];
        final byte[][] fileBytes = new byte[fileContents.length][];
        for (int i = 0; i < fileContents.length; i++) {
            if (fileContents[i] == null) {
                // A null entry aborts the whole batch with code 2, and files already read are
                // dropped.
                sendFailed(2, TEXTS[3]);
                return;
            }
            filePaths[i] = fileContents[i].getFilePath();
            fileNames[i] = fileContents[i].getFileName();
            try {
                fileBytes[i] = getFileContentAsByteArray(fileContents[i]);
            } catch (final ServiceException e) {
                // Size and short-read errors arrive as ServiceException and are sent as code 3
                // with their message.
                sendFailed(3, ThrowableUtilities.getMessage(e));
                return;
            } catch (final IOException e) {
                sendFailed(e);
                return;
            }

        }
        sendSuccessful(new Object[]{ fileBytes, filePaths, fileNames });
    }

    protected byte[] getFileContentAsByteArray(final FileContents fileContents) throws IOException, ServiceException {
        // Example: a limit of 10485760 stays as it is, while the default Long.MAX_VALUE becomes
        // Integer.MAX_VALUE, which keeps the int cast of the length below in range.
        final long sizeLimit = Math.min(maxFileSizeInBytes, Integer.MAX_VALUE);
        // The length is checked before the stream is opened, so an oversized file is never read.
        if (fileContents.getFileLength() > sizeLimit) {
            throw new ServiceException(String.format(TEXTS[2],
                    fileContents.getDisplayName(), FileUtilities.byteCountToDisplaySize(sizeLimit)));
        }
        final InputStream in = fileContents.getInputStream();
        if (in == null) {
            throw new IOException(String.format(TEXTS[0],
                    fileContents.getDisplayName()));
        }
        try {
            final byte[] bytes = new byte[(int) fileContents.getFileLength()];
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked for, so the loop repeats until the array is
            // full or read returns -1 at end of stream; bytes past the declared length are never
            // read.
            while ((offset < bytes.length) && ((numRead = in.read(bytes, offset, bytes.length - offset)) >= 0)) {
                offset += numRead;
            }
            // A stream shorter than the declared length is an error rather than a truncated
            // result.
            if (offset < bytes.length) {
                throw new ServiceException(String.format(TEXTS[1],
                        fileContents.getDisplayName()));
            }
            return bytes;
        } finally {
            // Closed in finally, so the stream is released on the short-read exception as well as
            // on success.
            IOUtilities.closeQuietly(in);
        }
    }

}
