package com.solvozo.base.server;

import com.solvozo.base.application.ULCProxy;

/**
 * Service to show documents on the client side.
 */
public class ULCBrowserService extends ULCProxy {
    private static final long serialVersionUID = 1L;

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
                    key = 73;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Create a new ULC Browser Service.
     */
    public ULCBrowserService() {
        this.markUncollectable();
        upload();
    }

    @Override
    protected String typeString() {
        return STRINGS[0];
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCBrowserServiceDispatcher();
    }

    /**
     * Shows the document specified by the given URL without a target.
     * 
     * @param url
     *            the document URL to be shown
     */
    public void showDocument(final String url) {
        this.showDocument(url, null);
    }

    /**
     * Shows the document specified by the given URL at the given target.
     * 
     * @param url
     *            the document URL to be shown
     * @param target
     *            the target location
     */
    public void showDocument(final String url, final String target) {
        this.invokeUI(STRINGS[1], new Object[] { url, target });
    }

    /**
     * Shows the document specified by the given URL at the given target on behalf of a callback.
     * The client's browser service reports no outcome, so the callback is not called back.
     */
    public void showDocument(final String url, final String target, final IBrowserServiceCallback callback) {
        this.showDocument(url, target);
    }

    /**
     * Callback handed in with a request to show a document.
     */
    public interface IBrowserServiceCallback extends ICallback {
    }

    protected class ULCBrowserServiceDispatcher extends ULCProxy.ULCProxyDispatcher {
        private static final long serialVersionUID = 1L;
    }
}
