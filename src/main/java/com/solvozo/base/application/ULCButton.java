/*
 * Button component that adds a default-capable flag to ULCAbstractButton and pushes it to the UI
 * side through setStateUI. It also makes sure a button being detached stops being its root pane's
 * default button. All text and icon constructors lead into the (text, icon) constructor; the
 * action constructor applies the action after those defaults. uiStrings is filled once by the
 * static initializer and supplies the property key, type string and property prefix used here.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;

public class ULCButton extends ULCAbstractButton {

    private static final long serialVersionUID = 1L;
    /**
     * Starts false from field initialisation; the (text, icon) constructor sets it to true only
     * when PROXY_SKIP_CHECKS is false.
     */
    private boolean defaultCapable;
    private static final String[] uiStrings;

    @Override
    protected String typeString() {
        return uiStrings[2];
    }

    public ULCButton() {
        this(null, null);
    }

    public ULCButton(final ULCIcon icon) {
        this(null, icon);
    }

    public ULCButton(final String text) {
        this(text, null);
    }

    public ULCButton(final String text, final ULCIcon icon) {
        // When PROXY_SKIP_CHECKS is set, the whole body is skipped, so no text or icon is applied
        // and defaultCapable stays false.
        if (!PROXY_SKIP_CHECKS) {
            // A null text is never passed to setText, but the icon is set even when it is null.
            if (text != null) {
                setText(text);
            }
            setIcon(icon);
            defaultCapable = true;
        }
    }

    public ULCButton(final IAction action) {
        // this() runs first, so setAction comes after the default text, icon and flag and is not
        // overwritten by them.
        this();
        setAction(action);
    }

    public boolean isDefaultButton() {
        // With checks on, a button outside any root pane reports false; otherwise the result is
        // true only when the pane's default button is this same instance, compared by identity.
        final ULCRootPane rootPane = UlcUtilities.getRootPane(this);
        if (!PROXY_SKIP_CHECKS) {
            if (rootPane == null) {
                return false;
            }
        }
        if (rootPane.getDefaultButton() == this) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDefaultCapable() {
        return defaultCapable;
    }

    public void setDefaultCapable(final boolean defaultCapable) {
        // The value returned by setStateUI for the old and new flag becomes the stored field.
        this.defaultCapable = setStateUI(uiStrings[1], this.defaultCapable, defaultCapable);
    }

    @Override
    protected String getPropertyPrefix() {
        return uiStrings[0];
    }

    @Override
    protected void removeNotify() {
        final boolean proxySkipChecks = PROXY_SKIP_CHECKS;
        // The root pane is looked up before super.removeNotify, while it can still be found, and
        // its default button is cleared if it is this button; with PROXY_SKIP_CHECKS set, nothing
        // here runs, not even the superclass call.
        final ULCRootPane rootPane = UlcUtilities.getRootPane(this);
        if (!proxySkipChecks) {
            if (rootPane != null) {
                final ULCAbstractButton defaultButton = rootPane.getDefaultButton();
                if (!proxySkipChecks) {
                    if (defaultButton == this) {
                        rootPane.setDefaultButton(null);
                    }
                }
            }
            super.removeNotify();
        }
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        // Sends the flag under the same key setDefaultCapable uses, after the superclass state,
        // with true given as the old-value argument.
        setStateUI(uiStrings[1], true, this.defaultCapable);
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCButtonDispatcher();
    }

    static {
        // By their uses in this class, index 0 is the property prefix, 1 the default-capable key
        // and 2 the type string.
        final String all[] = {
            decode(""),
            decode(""),
            decode("")
        };
        uiStrings = all;
    }

    // Decodes a string constant XOR-ed with a five-character key.
    private static String decode(final String encoded) {
        // Each character is XORed with one of five key values chosen by index modulo 5, so index 7
        // uses the case 2 key; the result is interned.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Created by createDispatcher; adds nothing to ULCAbstractButtonDispatcher.
     */
    protected class ULCButtonDispatcher extends ULCAbstractButtonDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCButtonDispatcher() {
        }
    }
}
