/*
 * ULCHtmlPane is a server-side HTML pane that holds either a page URL string or HTML text and
 * pushes each value to the client through setStateUI. Setting one of the two clears the other, so
 * at most one is non-null after setPage or setText. Hyperlink listeners are kept under one shared
 * listener key, and the same key is used as the event type when firing. Client callbacks reach the
 * pane through ULCHtmlPaneDispatcher, which forwards event creation and processing to the
 * enclosing instance.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.event.HyperlinkEvent;
import com.solvozo.base.application.event.IHyperlinkListener;
import com.solvozo.base.server.IDispatcher;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * <code>ULCHtmlPane</code> displays HTML content.
 * It can display either a document retrieved from a URL or HTML text set explicitly.
 * 
 * <p />
 * 
 * Content is set with <code>setPage(url)</code> or <code>setText(htmlCode)</code>.
 * 
 * @see com.solvozo.base.application.event.IHyperlinkListener
 * @see com.solvozo.base.application.event.HyperlinkEvent
 */
public class ULCHtmlPane extends ULCComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Changed only through setVeto and sent to the client in uploadStateUI together with page and
     * text.
     */
    private boolean veto = false;

    private String page;

    private String text;

    private static final String[] STRINGS;

    // Decodes the obfuscated string table.
    static {
        // Each entry is XORed character by character with a five-value key chosen by position
        // modulo 5, and the result is interned.
        String[] encoded = {"", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 126;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 60;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    public ULCHtmlPane() {
        // Passing null leaves both page and text unset.
        this(null);
    }

    public ULCHtmlPane(String page) {
        this.page = page;
        text = null;
        setAutoscrolls(true);
        setFocusCycleRoot(true);
    }

    public void addHyperlinkListener(IHyperlinkListener listener) {
        // Adding, getting and removing listeners all use STRINGS[2], so the three methods must
        // agree on that key.
        addListener(STRINGS[2], listener);
    }

    public IHyperlinkListener[] getHyperlinkListeners() {
        return getListeners(STRINGS[2], IHyperlinkListener.class);
    }

    public String getPage() {
        return page;
    }

    public boolean getVeto() {
        return veto;
    }

    public void removeHyperlinkListener(IHyperlinkListener listener) {
        removeListener(STRINGS[2], listener);
    }

    protected void fireLinkActivated(HyperlinkEvent e) {
        // Link activation and link error share the event type and differ only in the method name,
        // STRINGS[3] versus STRINGS[7].
        dispatchEvent(STRINGS[2], STRINGS[3], e);
    }

    protected void fireLinkError(HyperlinkEvent e) {
        dispatchEvent(STRINGS[2], STRINGS[7], e);
    }

    protected HyperlinkEvent createHyperlinkEvent(String urlStr, String eventType, String description) {

        // toUrl turns a malformed string into null, so listeners must accept an event whose URL is
        // null.
        return new HyperlinkEvent(this, toUrl(urlStr), eventType, description);
    }

    private URL toUrl(String urlStr) {
        try {
            return new URL(urlStr);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    protected void processHyperlinkEvent(String eventType, String methodName, HyperlinkEvent evt) {
        if (!ULCProxy.skipChecks) {
            // The error method name clears page and text before listeners run, so a listener that
            // calls getPage sees null.
            if (methodName.equals(STRINGS[7])) {
                page = null;
                text = null;
            }

            dispatchEvent(eventType, methodName, evt);
        }
    }

    @Override
    protected String typeString() {
        return STRINGS[1];
    }

    @Override
    protected void uploadStateUI() {
        // The superclass state is uploaded first, then veto, page and text are sent as
        // pane-specific properties.
        super.uploadStateUI();
        setStateUI(STRINGS[4], false, veto);
        setStateUI(STRINGS[6], null, page);
        setStateUI(STRINGS[0], null, text);
    }

    // --------------------------------------------------------------------------
    // Implementation
    // --------------------------------------------------------------------------

    public void setPage(String url) {
        if (ULCProxy.skipChecks) {
            setText(null);
        } else {
            if (url == null) {
                // A null url goes through setText(null), which clears page as well.
                setText(null);
            } else {
                // Text is cleared first so that, afterwards, only page holds content.
                text = null;
                page = setStateUI(STRINGS[6], url);
            }
        }
    }

    public void setText(String html) {
        // Clearing page first keeps the two fields exclusive, for example setPage(u) followed by
        // setText(h) leaves page null.
        page = null;
        text = setStateUI(STRINGS[0], html);
    }

    public void setVeto(boolean newValue) {
        // The previous value is passed together with the new one, and the field takes whatever
        // setStateUI returns.
        veto = setStateUI(STRINGS[4], veto, newValue);
    }

    // --------------------------------------------------------------------------
    // Framework
    // --------------------------------------------------------------------------

    @Override
    protected String getPropertyPrefix() {
        return STRINGS[5];
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCHtmlPaneDispatcher();
    }

    protected Class getHyperlinkListenerClass() {
        return IHyperlinkListener.class;
    }

    /**
     * An inner, non-static class, so its forwarding methods reach the owning pane through
     * ULCHtmlPane.this.
     */
    protected class ULCHtmlPaneDispatcher extends ULCComponentDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCHtmlPaneDispatcher() {
            super();
        }

        public final HyperlinkEvent createHyperlinkEvent(String urlStr, String eventType, String description) {
            return ULCHtmlPane.this.createHyperlinkEvent(urlStr, eventType, description);
        }

        public final void processHyperlinkEvent(String eventType, String methodName, HyperlinkEvent evt) {
            ULCHtmlPane.this.processHyperlinkEvent(eventType, methodName, evt);
        }

        public final Class getHyperlinkListenerClass() {
            return ULCHtmlPane.this.getHyperlinkListenerClass();
        }
    }
}
