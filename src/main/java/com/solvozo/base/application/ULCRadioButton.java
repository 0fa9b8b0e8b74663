/*
 * Defines a radio-button kind of toggle button that starts with leading horizontal alignment and
 * no painted border, and takes its type string and property prefix from a static string table
 * built when the class loads. When it is bound to an action, it takes over the default action
 * property keys minus one, and wraps the default action listener so that change events for one
 * property name are dropped. Its dispatcher is a subclass of the toggle-button dispatcher with no
 * added members.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.SwingConstants;

public class ULCRadioButton extends ULCToggleButton {

    private static final long serialVersionUID = 1L;
    /**
     * Filled during class initialization: index 0 serves typeString, index 1 getPropertyPrefix,
     * and index 2 names the action key dropped in configurePropertiesFromAction.
     */
    private static final String[] decodedStrings = {
            decode(""), decode(""), decode("")
    };

    // Restores the obfuscated string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, e.g. index 7 gives 7 % 5 = 2 and key 82,
            // while index 5 wraps back to key 121.
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 34;
                    break;
            }
            // XOR with the same key is its own inverse, so decoding a result again gives back the
            // input text.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    public ULCRadioButton() {
        this(null, null, false);
    }

    public ULCRadioButton(ULCIcon icon) {
        this(null, icon, false);
    }

    public ULCRadioButton(ULCIcon icon, boolean selected) {
        this(null, icon, selected);
    }

    public ULCRadioButton(String text) {
        this(text, null, false);
    }

    public ULCRadioButton(String text, boolean selected) {
        this(text, null, selected);
    }

    public ULCRadioButton(String text, ULCIcon icon) {
        this(text, icon, false);
    }

    /**
     * Every other constructor ends up here, so each radio button gets leading alignment and no
     * painted border once the superclass has stored text, icon and selection.
     */
    public ULCRadioButton(String text, ULCIcon icon, boolean selected) {
        super(text, icon, selected);
        setHorizontalAlignment(SwingConstants.LEADING);
        setBorderPainted(false);
    }

    public ULCRadioButton(IAction action) {
        this();
        // Runs only after the no-argument constructor has set alignment and border.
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
    protected void configurePropertiesFromAction(IAction action) {
        // The shared default list is copied first, so removing a key here leaves
        // DEFAULT_ACTION_PROPERTY_KEYS unchanged for other components.
        ArrayList<String> propertyKeys = new ArrayList<String>(DEFAULT_ACTION_PROPERTY_KEYS);
        // One of the default action properties is not taken over by radio buttons.
        propertyKeys.remove(decodedStrings[2]);
        // If the key was not in the list, remove does nothing and all default keys are configured.
        configureDefaultPropertiesFromAction(action, propertyKeys);
    }

    @Override
    protected PropertyChangeListener createActionPropertyChangeListener(IAction action) {
        // Events from the action reach the default listener only through the name filter below.
        return new FilteredPropertyChangeListener(createDefaultPropertyChangeListener(action));
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCRadioButtonDispatcher();
    }

    /**
     * Adds nothing to the toggle-button dispatcher; createDispatcher returns an instance of it for
     * each button.
     */
    protected class ULCRadioButtonDispatcher extends ULCToggleButton.ULCToggleButtonDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCRadioButtonDispatcher() {
            super();
        }
    }

    // Forwards every property change except the one with the skipped property name.
    private static class FilteredPropertyChangeListener implements PropertyChangeListener, Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Decoded once during class initialization, using this nested class's own five-key cycle.
         */
        private static final String skippedPropertyName = decode("");
        private final PropertyChangeListener delegate;

        // Restores the obfuscated string constant.
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 38;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 118;
                        break;
                    case 3:
                        key = 40;
                        break;
                    default:
                        key = 19;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public FilteredPropertyChangeListener(PropertyChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The constant is the receiver of equals, so an event with a null property name is
            // forwarded instead of throwing.
            if (!skippedPropertyName.equals(evt.getPropertyName())) {
                delegate.propertyChange(evt);
            }
        }
    }
}
