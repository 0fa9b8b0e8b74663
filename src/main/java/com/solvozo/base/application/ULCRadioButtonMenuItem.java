/*
 * Defines a radio-button kind of toggle menu item whose type string and property prefix come from
 * a two-entry static table built when the class loads. Every constructor routes to the
 * three-argument one, which only passes text, icon and selection to the superclass. The action
 * constructor applies the action after that, and the dispatcher is a member-less subclass of the
 * toggle menu item dispatcher.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;

public class ULCRadioButtonMenuItem extends ULCToggleMenuItem {

    private static final long serialVersionUID = 1L;
    /**
     * Index 0 serves typeString and index 1 serves getPropertyPrefix.
     */
    private static final String[] decodedStrings = {
            decode(""), decode("")
    };

    // Restores the obfuscated string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Same five-position cycle as the radio button's decoder but with its own keys, e.g.
            // index 6 gives 6 % 5 = 1 and key 104.
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 64;
                    break;
            }
            // Applying the same key again restores the original character.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ULCRadioButtonMenuItem() {
        this(null, null, false);
    }

    public ULCRadioButtonMenuItem(ULCIcon icon) {
        this(null, icon, false);
    }

    public ULCRadioButtonMenuItem(String text) {
        this(text, null, false);
    }

    public ULCRadioButtonMenuItem(String text, ULCIcon icon) {
        this(text, icon, false);
    }

    public ULCRadioButtonMenuItem(String text, boolean selected) {
        this(text, null, selected);
    }

    public ULCRadioButtonMenuItem(ULCIcon icon, boolean selected) {
        this(null, icon, selected);
    }

    public ULCRadioButtonMenuItem(String text, ULCIcon icon, boolean selected) {
        super(text, icon, selected);
    }

    public ULCRadioButtonMenuItem(IAction action) {
        this();
        // The action is set only after the no-argument constructor has finished.
        setAction(action);
    }

    @Override
    protected String typeString() {
        return decodedStrings[0];
    }

    @Override
    protected String getPropertyPrefix() {
        return decodedStrings[1];
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCRadioButtonMenuItemDispatcher();
    }

    /**
     * Adds no members; it only gives createDispatcher a type specific to radio menu items.
     */
    protected class ULCRadioButtonMenuItemDispatcher extends ULCToggleMenuItem.ULCToggleMenuItemDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCRadioButtonMenuItemDispatcher() {
            super();
        }
    }
}
