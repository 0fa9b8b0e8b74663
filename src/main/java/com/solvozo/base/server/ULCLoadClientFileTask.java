/*
 * Server-side task that asks the client to load files, either from a given directory name or
 * through an open file chooser, and passes the returned bytes to an IFileLoadHandler as input
 * streams. Each load call marks the task uncollectable, uploads it, then calls invokeUI with that
 * call's arguments. Results come back through the dispatcher made by createDispatcher, whose
 * onSuccess and onFailure forward to the handler. The size limit given at construction is sent
 * with the upload state.
 */
package com.solvozo.base.server;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.util.IFileLoadHandler;
import com.solvozo.base.shared.FileChooserConfig;

import javax.swing.JFileChooser;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ULCLoadClientFileTask extends ULCClientFileTask {

    private static final long serialVersionUID = 1L;

    /**
     * Only sent to the client in uploadStateUI; nothing in this class checks it on the server
     * side.
     */
    private long sizeLimit;
    private IFileLoadHandler handler;

    /**
     * Filled once at class load by decode; slots 0 and 2 are exception messages, 1 and 3 are the
     * first argument to invokeUI, 4 is the type string and 5 the state key.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "" };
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
            // The key depends only on the position, e.g. the character at index 7 uses the key for
            // 7 % 5 = 2.
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the shared canonical instance, so equal decoded texts are the same
        // object.
        return new String(chars).intern();
    }

    public ULCLoadClientFileTask(IFileLoadHandler handler, long sizeLimit, int mode) {
        super(mode);
        this.handler = handler;
        this.sizeLimit = sizeLimit;
    }

    @Override
    protected String typeString() {
        return STRINGS[4];
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        // The state is set under STRINGS[5] with Long.MAX_VALUE and the configured size limit as
        // its two numeric values.
        setStateUI(STRINGS[5], Long.MAX_VALUE, sizeLimit);
    }

    public void loadClientFile(String directoryName) {
        if (directoryName == null)
            throw new IllegalArgumentException(STRINGS[0]);
        markUncollectable(); // session collects the task not the calling code
        this.upload();
        invokeUI(STRINGS[1], new Object[] { directoryName });
    }

    public void loadClientFile(FileChooserConfig fileChooserConfig, ULCComponent parent) {
        // Any mode other than FILES_ONLY throws before the task is marked or uploaded, so a
        // rejected call leaves no state behind.
        if (fileChooserConfig.getFileSelectionMode() != JFileChooser.FILES_ONLY)
            throw new IllegalArgumentException(STRINGS[2]);
        // The caller's config object is changed in place to an open dialog.
        fileChooserConfig.setDialogType(JFileChooser.OPEN_DIALOG);
        markUncollectable(); // session collects the task not the calling code
        this.upload();
        invokeUI(STRINGS[3], new Object[] { fileChooserConfig, parent });
    }

    protected class ULCLoadClientFileTaskDispatcher extends ULCClientFileTaskDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCLoadClientFileTaskDispatcher() {
            super();
        }

        /**
         * Both dispatcher methods are final and only delegate to the outer task's private
         * handlers.
         */
        public final void onSuccess(byte[][] fileContent, String[] names, String[] mimeTypes) {
            handleSuccess(fileContent, names, mimeTypes);
        }

        public final void onFailure(int errorReason, String errorMessage) {
            handleFailure(errorReason, errorMessage);
        }
    }

    private void handleSuccess(byte[][] fileContent, String[] names, String[] mimeTypes) {
        handler.onSuccess(toInputStreams(fileContent), names, mimeTypes);
    }

    /**
     * Each byte array gets its own stream over that same array, in the same order as names and
     * mimeTypes; two files give two streams, an empty outer array gives an empty result.
     */
    private InputStream[] toInputStreams(byte[][] fileContent) {
        InputStream[] result = new InputStream[fileContent.length];
        for (int i = 0; i < fileContent.length; i++) {
            byte[] bs = fileContent[i];
            result[i] = new ByteArrayInputStream(bs);
        }
        return result;
    }

    private void handleFailure(int errorReason, String errorMessage) {
        handler.onFailure(errorReason, errorMessage);
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCLoadClientFileTaskDispatcher();
    }
}
