/*
 * Base for proxies that run a file operation on the client, holding an integer mode fixed at
 * construction. When the proxy's state is uploaded, the mode is sent after the superclass state
 * under a single state name. Subclasses supply their own dispatcher and type string.
 */
package com.solvozo.base.server;

import com.solvozo.base.application.ULCProxy;

/**
 * This class provides an abstraction for file system operations on the client side.
 */
public abstract class ULCClientFileTask extends ULCProxy {

    private static final long serialVersionUID = 1L;

    private static final String MODE_STATE_NAME;

    
    static {
        MODE_STATE_NAME = decode("");
    }

    // Restores a string that is stored in encoded form.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Only the constructor sets this, so every upload of this proxy sends the same value.
     */
    private int mode;

    protected ULCClientFileTask(int mode) {
        this.mode = mode;
    }


    @Override
    protected IDispatcher createDispatcher() {
        return new ULCClientFileTaskDispatcher();
    }

    protected class ULCClientFileTaskDispatcher extends ULCProxyDispatcher {

        private static final long serialVersionUID = 1L;

    }

    @Override
    protected void uploadStateUI() {
        // The superclass state goes first, then the mode as index 0 under MODE_STATE_NAME.
        super.uploadStateUI();
        setStateUI(MODE_STATE_NAME, 0, mode);
    }

}
