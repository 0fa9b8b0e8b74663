/*
 * Server-side task that has a handler write file content into a size-limited buffer, then asks the
 * client to save those bytes under a directory name or through a save file chooser. prepareUpload
 * runs before any client call: if the handler wrote past sizeLimit, the handler's onFailure gets
 * reason 3 and nothing is sent. Otherwise the task is marked uncollectable and uploaded, and the
 * bytes go to the client with the override and UTF-16 flags. The dispatcher's onSuccess and
 * onFailure forward the client's result to the same handler.
 */
package com.solvozo.base.server;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.util.IFileStoreHandler;
import com.solvozo.base.shared.FileChooserConfig;

import javax.swing.JFileChooser;
import java.io.ByteArrayOutputStream;

public class ULCStoreClientFileTask extends ULCClientFileTask {

    private static final long serialVersionUID = 1L;

    private final IFileStoreHandler handler;
    /**
     * Maximum number of bytes the handler may write; also shown in kilobytes in the failure
     * message.
     */
    private final long sizeLimit;

    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    // XORs every character with a key that repeats every five characters
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ULCStoreClientFileTask(IFileStoreHandler handler, long sizeLimit, int mode) {
        super(mode);
        this.handler = handler;
        this.sizeLimit = sizeLimit;
    }

    @Override
    protected String typeString() {
        return STRINGS[2];
    }

    /**
     * Returns null when the limit was exceeded, and both callers then skip invokeUI; exceptions
     * from prepareFile reach the caller before anything is uploaded.
     */
    private ByteArrayOutputStream prepareUpload() throws Exception {
        final LimitedSizeByteArrayOutputStream out = new LimitedSizeByteArrayOutputStream(sizeLimit);
        handler.prepareFile(out);
        if (out.isSizeLimitExceeded()) {
            handler.onFailure(3, STRINGS[4]
                    + (sizeLimit / 1024) + STRINGS[3]);
            return null;
        }

        // Marking and upload happen only after the size check passes, so rejected content never
        // leads to an upload.
        markUncollectable(); // session collects the task not the calling code
        this.upload();
        return out;
    }

    public void storeClientFile(String directoryName, boolean doOverride, boolean useUtf16) throws Exception {
        if (directoryName == null)
            throw new IllegalArgumentException(STRINGS[6]);
        final ByteArrayOutputStream out = prepareUpload();
        if (out != null) {
            // toByteArray hands the client a copy of exactly the bytes written, after the two
            // flags.
            invokeUI(STRINGS[5], new Object[] { directoryName, Boolean.valueOf(doOverride), Boolean.valueOf(useUtf16), out.toByteArray() });
        }
    }

    public void storeClientFile(FileChooserConfig fileChooserConfig, ULCComponent parent, boolean doOverride,
            boolean useUtf16) throws Exception {
        if (fileChooserConfig.getFileSelectionMode() != JFileChooser.FILES_ONLY)
            throw new IllegalArgumentException(STRINGS[1]);
        // The caller's config object is changed in place to a save dialog.
        fileChooserConfig.setDialogType(JFileChooser.SAVE_DIALOG);
        final ByteArrayOutputStream out = prepareUpload();
        if (out != null) {
            invokeUI(STRINGS[0], new Object[] { fileChooserConfig, parent, Boolean.valueOf(doOverride), Boolean.valueOf(useUtf16), out.toByteArray() });
        }
    }

    protected class ULCStoreClientFileTaskDispatcher extends ULCClientFileTaskDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCStoreClientFileTaskDispatcher() {
            super();
        }

        public final void onSuccess(String name, String mimeType) {
            handleSuccess(name, mimeType);
        }

        public final void onFailure(int errorReason, String errorMessage) {
            handleFailure(errorReason, errorMessage);
        }
    }

    /**
     * A special {@link ByteArrayOutputStream} that will stop writing data to the buffer if a certain predefined
     * maximum size is exceeded. In case this happens {@link #isSizeLimitExceeded()} will return {@code true}.
     */
    public static class LimitedSizeByteArrayOutputStream extends ByteArrayOutputStream {
        /**
         * Compared against the bytes already buffered plus the length of each new write.
         */
        private final long sizeLimit;
        /**
         * Once set it stays true, and every later write is dropped.
         */
        private boolean sizeLimitExceeded;


        public LimitedSizeByteArrayOutputStream(long sizeLimit) {
            super();
            this.sizeLimit = sizeLimit;
            this.sizeLimitExceeded = false;
        }

        public boolean isSizeLimitExceeded() {
            return sizeLimitExceeded;
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) {
            if (canWrite(len)) {
                super.write(b, off, len);
            }
        }

        @Override
        public synchronized void write(int b) {
            if (canWrite(1)) {
                super.write(b);
            }
        }

        private boolean canWrite(int len) {
            if (sizeLimitExceeded) {
                return false;
            }
            // Example: with a limit of 10 and 8 bytes buffered, writing 3 gives 11 > 10, so the
            // flag is set and nothing is written; writing 2 would reach exactly 10 and is allowed.
            if ((count + len) > sizeLimit) {
                sizeLimitExceeded = true;
                return false;
            }
            return true;
        }
    }

    /**
     * Called from the dispatcher when the client reports the file as stored, with the name and
     * MIME type it gives.
     */
    private void handleSuccess(String name, String mimeType) {
        handler.onSuccess(name, mimeType);
    }

    private void handleFailure(int errorReason, String errorMessage) {
        handler.onFailure(errorReason, errorMessage);
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCStoreClientFileTaskDispatcher();
    }

}
