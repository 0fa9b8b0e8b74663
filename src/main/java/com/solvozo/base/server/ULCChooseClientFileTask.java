package com.solvozo.base.server;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.util.IFileChooseHandler;
import com.solvozo.base.shared.FileChooserConfig;

/**
 * Shows a file chooser dialog on the client side.
 */
public class ULCChooseClientFileTask extends ULCClientFileTask {

    private static final long serialVersionUID = 1L;
    private IFileChooseHandler handler = null;
    
    
    /**
     * Constructs a new operation to show the chooser dialog on the client side.
     * 
     * @param handler
     *            a file chooser action listener
     * 
     * @see IFileChooseHandler
     */
    public ULCChooseClientFileTask(IFileChooseHandler handler) {
        this(handler, 0);
    }

    /**
     * Constructs a new operation to show the chooser dialog on the client side.
     * 
     * @param handler
     *            a file chooser action listener
     *            
     * @param mode
     *            the chooser mode
     *            
     * @see IFileChooseHandler
     */
    public ULCChooseClientFileTask(IFileChooseHandler handler, int mode) {
        super(mode);
        this.handler = handler;
    }

    /**
     * Sends this file system operation to the client and begin execution.
     * 
     * @param chooserConfig
     *            customized configuration for the chooser dialog.
     *            
     * @param callingComponent
     *            the component passed to the client along with the configuration
     */
    public void chooseClientFile(FileChooserConfig chooserConfig, ULCComponent callingComponent) {
        markUncollectable();
        upload();
        invokeUI(STRINGS[0], new Object[]{chooserConfig, callingComponent});
    }

    private void notifySuccess(String[] paths, String[] names) {
        handler.onSuccess(paths, names);
    }
    
    private void notifyFailure(int errorCode, String errorDescription) {
        handler.onFailure(errorCode, errorDescription);
    }

    protected class ULCChooseClientFileTaskDispatcher extends ULCClientFileTaskDispatcher {

        private static final long serialVersionUID = 1L;

        public final void onSuccess(String[] paths, String[] names) {
            notifySuccess(paths, names);
        }

        public final void onFailure(int errorCode, String errorDescription) {
            notifyFailure(errorCode, errorDescription);
        }
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCChooseClientFileTaskDispatcher();
    }
    
    @Override
    protected String typeString() {
        return STRINGS[1];
    }

     
    private static final String[] STRINGS;
    
    static {
        STRINGS = new String[] { decode(""), decode("") };
    }

    // Restores a string that is stored in encoded form.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
