/*
 * Models a selectable menu entry built on the button base class, with menu-style defaults and an
 * accelerator keystroke property. The other constructors funnel into the (text, icon) form, which
 * sets alignment, text position, border painting taken from a client property, and
 * non-focusability. When tied to an action, the item copies the default action properties plus the
 * accelerator. It also wraps the default listener, so later accelerator changes on the action
 * update the item while all other changes reach the default listener.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.util.KeyStroke;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.SwingConstants;

/**
 * A {@link ULCComponent} whose purpose is to display a menu item the user can select to open a {@link ULCMenu} or to
 * perform some action.
 */
public class ULCMenuItem extends ULCAbstractButton {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; changes pass through setStateUI, and ULCMenu overrides the setter to throw.
     */
    private KeyStroke accelerator = null;

    protected class ULCMenuItemDispatcher extends ULCAbstractButtonDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCMenuItemDispatcher() {
        }
    }

    public ULCMenuItem() {
        // With null text the text stays unset and the icon is set to null.
        this(null, null);
    }

    public ULCMenuItem(ULCIcon icon) {
        this(null, icon);
    }

    public ULCMenuItem(String text) {
        this(text, null);
    }

    public ULCMenuItem(String text, ULCIcon icon) {
        // When checks are skipped none of the defaults below are applied, not even the text.
        if (!ULCProxy.skipChecks) {
            if (text != null) {
                setText(text);
            }
            setIcon(icon);
            setHorizontalAlignment(SwingConstants.LEADING);
            setHorizontalTextPosition(SwingConstants.TRAILING);
            // getPropertyPrefix is overridable and is called here from the constructor, so a
            // subclass such as ULCMenu reads the client property under its own prefix.
            setBorderPainted(ClientContext.getBoolean(getClientPropertyKey(getPropertyPrefix(), STRINGS[1])));
            setFocusPainted(false);
            internalSetAlignmentX(0.5F);
            internalSetAlignmentY(0.5F);
            // Plain items are not focusable; ULCMenu re-enables focus after this runs.
            internalSetFocusable(false);
        }
    }

    public ULCMenuItem(String text, int mnemonic) {
        this(text, null);
        // The mnemonic is applied after all constructor defaults are set.
        setMnemonic(mnemonic);
    }

    public ULCMenuItem(IAction action) {
        this();
        setAction(action);
    }

    public KeyStroke getAccelerator() {
        return accelerator;
    }

    protected String getPropertyPrefix() {
        return STRINGS[4];
    }

    public void setPopupMenu(ULCMenu popupMenu) {
        // Always throws; items have no popup of their own.
        throw new UnsupportedOperationException();
    }

    public void setAccelerator(KeyStroke keyStroke) {
        // setStateUI receives the old and new keystroke and its result is stored.
        accelerator = setStateUI(STRINGS[2], this.accelerator, keyStroke);
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        // Uploaded with null as the comparison value.
        setStateUI(STRINGS[2], null, accelerator);
    }

    // 0: action accelerator key, 1: border painted client property, 2: accelerator property, 3: type,
    // 4: property prefix
    private static final String[] STRINGS = {
            decode("", 31, 121, 122, 109, 61),
            decode("", 31, 121, 122, 109, 61),
            decode("", 31, 121, 122, 109, 61),
            decode("", 31, 121, 122, 109, 61),
            decode("", 31, 121, 122, 109, 61)
    };

    // xors each character with the key selected by its position modulo 5
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected String typeString() {
        return STRINGS[3];
    }

    protected void configurePropertiesFromAction(IAction action) {
        configureDefaultPropertiesFromAction(action, DEFAULT_ACTION_PROPERTY_KEYS);
        // The action value is cast to KeyStroke, so any other type stored under that key throws
        // ClassCastException.
        setAccelerator((KeyStroke)action.getValue(STRINGS[0]));
    }

    protected PropertyChangeListener createActionPropertyChangeListener(IAction action) {
        // The default listener is kept as the delegate for every non-accelerator event.
        return new AcceleratorChangeListener(createDefaultPropertyChangeListener(action));
    }

    /**
     * An inner class rather than a static one, so setAccelerator acts on the enclosing item.
     */
    private class AcceleratorChangeListener implements PropertyChangeListener, Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The property name compared against each incoming event's name.
         */
        private final static String propertyName = decode("", 21, 5, 28, 117, 60);

        private final PropertyChangeListener delegate;

        public AcceleratorChangeListener(PropertyChangeListener delegate) {
            this.delegate = delegate;
        }

        public void propertyChange(PropertyChangeEvent event) {
            if (!ULCProxy.skipChecks) {
                // accelerator changes are handled here, all other changes go to the default listener
                if (propertyName.equals(event.getPropertyName())) {
                    setAccelerator((KeyStroke)event.getNewValue());
                }
                else {
                    delegate.propertyChange(event);
                }
            } else {
                // With checks skipped every event goes to the delegate, so accelerator changes are
                // not applied to the item.
                delegate.propertyChange(event);
            }
        }
    }

    protected IDispatcher createDispatcher() {
        return new ULCMenuItemDispatcher();
    }
}
