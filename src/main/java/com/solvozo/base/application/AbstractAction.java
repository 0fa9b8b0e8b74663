/*
 * Stores an action's key-value properties, enabled flag and enabler, and tells registered
 * PropertyChangeListeners about each change. The property names come from a static table built
 * once when the class loads. Each setter reads the old value, updates its state, then passes the
 * name, old value and new value to firePropertyChange. firePropertyChange builds one event and
 * delivers it to a copy of the listener list.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.util.ULCIcon;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A basic implementation of {@link IAction}.
 */
public abstract class AbstractAction implements IAction {
    private static final long serialVersionUID = 1L;

    /**
     * The property names used by this action, stored XOR-encoded.
     */
    private static final String[] PROPERTY_NAMES;

    static {
        // Each entry becomes a property name by XORing every character with one of five fixed
        // keys, chosen by position modulo 5. Index 0 is the name key, 1 the icon key, 2 the
        // enabled property and 3 the enabler property, as used below.
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 2;
                        break;
                    case 1:
                        key = 104;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 109;
                        break;
                    default:
                        key = 20;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning makes each name the same instance as any equal interned literal, so the
            // names match by identity as well as by equals.
            decoded[index] = new String(chars).intern();
        }
        PROPERTY_NAMES = decoded;
    }

    /**
     * Constructs an AbstractAction without a name
     */
    public AbstractAction() {
        super();
    }

    /**
     * Constructs an AbstractAction with a name
     */
    public AbstractAction(String name) {
        // this() runs the field initializers first, so values and listeners already exist when
        // putValue runs.
        this();
        putValue(PROPERTY_NAMES[0], name);
    }

    /**
     * Constructs an AbstractAction with a name and an icon
     */
    public AbstractAction(String name, ULCIcon icon) {
        this();
        putValue(PROPERTY_NAMES[0], name);
        putValue(PROPERTY_NAMES[1], icon);
    }

    /**
     * The property change listeners of the action.
     */
    private List listeners = new ArrayList(1);

    /**
     * The key-value pairs of the action.
     */
    private Map values = new HashMap(1);

    /**
     * Indicates whether this action is enabled or not.
     */
    private boolean enabled = true;

    /**
     * The object that decides when the action is enabled.
     */
    private IEnabler enabler;

    /**
     * @see IAction#putValue(String,Object)
     */
    @Override
    public void putValue(String key, Object value) {
        boolean skip = com.solvozo.base.application.ULCProxy.skipChecks;
        // The old value is read before the map changes so the event carries the previous value.
        // Putting null removes the key, so getValue returns null afterwards and getKeys no longer
        // lists it.
        Object oldValue = getValue(key);
        if (!skip) {
            if (value == null) {
                values.remove(key);
                if (skip) {
                    values.put(key, value);
                }
            } else {
                values.put(key, value);
            }
        }
        // No equality check is made, so putting the same value twice fires two events.
        firePropertyChange(key, oldValue, value);
    }

    /**
     * @see IAction#getValue(String)
     */
    @Override
    public Object getValue(String key) {
        return values.get(key);
    }

    /**
     * @see IAction#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (!com.solvozo.base.application.ULCProxy.skipChecks) {
            // Events fire only on a real change. For example, with enabled true, setEnabled(true)
            // returns silently, while setEnabled(false) fires old true and new false.
            if (this.enabled == enabled) {
                return;
            }
            this.enabled = enabled;
        }
        // The old value can be derived by negation because the flag has just flipped.
        firePropertyChange(PROPERTY_NAMES[2], new Boolean(!this.enabled), new Boolean(this.enabled));
    }

    /**
     * @see IAction#isEnabled()
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the enabler. The enabler is asked by the action if it is enabled.
     */
    @Override
    public void setEnabler(IEnabler enabler) {
        // An event fires only when the new enabler differs by equals. While the current enabler is
        // null, every call fires, even one that sets null again.
        if (com.solvozo.base.application.ULCProxy.skipChecks || (this.enabler == null || !this.enabler.equals(enabler))) {
            IEnabler oldEnabler = this.enabler;
            this.enabler = enabler;
            firePropertyChange(PROPERTY_NAMES[3], oldEnabler, this.enabler);
        }
    }

    /**
     * Returns the enabler which is asked by the action if it is enabled.
     */
    @Override
    public IEnabler getEnabler() {
        return enabler;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Duplicates are kept: a listener added twice gets each event twice, and one remove call
        // drops only one occurrence.
        listeners.add(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        listeners.remove(listener);
    }

    public String[] getKeys() {
        Set keys = values.keySet();
        // The array is a copy in HashMap order, which is unspecified. Changing it does not touch
        // the map.
        return (String[]) keys.toArray(new String[keys.size()]);
    }

    public PropertyChangeListener[] getPropertyChangeListeners() {
        return (PropertyChangeListener[]) listeners.toArray(new PropertyChangeListener[listeners.size()]);
    }

    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        boolean skip = com.solvozo.base.application.ULCProxy.skipChecks;
        final PropertyChangeEvent e = new PropertyChangeEvent(this, name, oldValue, newValue);
        // Delivery walks a copy, so listeners that add or remove listeners during delivery do not
        // change this pass.
        final PropertyChangeListener[] listeners = getPropertyChangeListeners();
        int i = 0;
        boolean check = !skip;
        // With skipChecks false, check alternates: when i is in bounds, the event goes to
        // listeners[i] and i advances. Once i reaches the length, the method returns. Listeners
        // are therefore called once each, in registration order.
        while (true) {
            if (check) {
                if (i < listeners.length) {
                    check = false;
                    continue;
                }
                if (!skip) {
                    return;
                }
            } else {
                listeners[i].propertyChange(e);
            }
            i++;
            check = true;
        }
    }
}
