/*
 * Check box menu item that hands text, icon and an initial state to ULCToggleMenuItem and supplies
 * only its own type string, property prefix and dispatcher. Every constructor except the action
 * one ends in the three-argument constructor, with a missing text or icon passed as null and the
 * state false unless given. The action constructor builds those defaults first and then applies
 * the action.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;

public class ULCCheckBoxMenuItem extends ULCToggleMenuItem {

    private static final long serialVersionUID = 1L;
    private static final String[] uiStrings;

    public ULCCheckBoxMenuItem() {
        this(null, null, false);
    }

    public ULCCheckBoxMenuItem(final ULCIcon icon) {
        this(null, icon, false);
    }

    public ULCCheckBoxMenuItem(final String text) {
        this(text, null, false);
    }

    public ULCCheckBoxMenuItem(final String text, final ULCIcon icon) {
        this(text, icon, false);
    }

    public ULCCheckBoxMenuItem(final String text, final boolean state) {
        this(text, null, state);
    }

    public ULCCheckBoxMenuItem(final String text, final ULCIcon icon, final boolean state) {
        super(text, icon, state);
    }

    public ULCCheckBoxMenuItem(final IAction action) {
        // setAction runs after the no-argument defaults, so what it sets is not replaced by them.
        this();
        setAction(action);
    }

    @Override
    protected String typeString() {
        return uiStrings[0];
    }

    @Override
    protected String getPropertyPrefix() {
        return uiStrings[1];
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCCheckBoxMenuItemDispatcher();
    }

    static {
        // Index 0 is the type string and 1 the property prefix.
        final String all[] = {
            decode(""),
            decode("")
        };
        uiStrings = all;
    }

    // Decodes a string constant XOR-ed with a five-character key.
    private static String decode(final String encoded) {
        // Each character is XORed with the key value for its index modulo 5; the result is
        // interned.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Created by createDispatcher; adds nothing to ULCToggleMenuItemDispatcher.
     */
    protected class ULCCheckBoxMenuItemDispatcher extends ULCToggleMenuItemDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCCheckBoxMenuItemDispatcher() {
        }
    }
}
