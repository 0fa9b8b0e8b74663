/*
 * Timing target bound to one component, one property name and the values given for it. The
 * component is held weakly and the setter is registered with it as a dependent proxy.
 * uploadStateUI sends component, name and values as the client state. Equality and hash use only
 * the component and the property name, so two setters with different values count as equal.
 */
package com.solvozo.base.server.animation;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.HashCodeUtilities;
import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.StaleReferenceException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;

/**
 * Timing target that sets a property of a component
 */
class ULCAnimationPropertySetter extends ULCAbstractAnimationTimingTarget {
    private static final long serialVersionUID = 1L;
    /**
     * Transient and weak so the setter does not keep the component alive; writeObject and
     * readObject carry the component by hand.
     */
    private transient WeakReference<ULCComponent> componentRef;
    private final String propertyName;
    private final Object[] propertyValues;

    // encoded texts, decoded once when the class is loaded
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Component and name must not be null; values comes from varargs and is stored as passed, so
     * it may be an empty array.
     */
    public <T> ULCAnimationPropertySetter(ULCComponent component, String propertyName, T... values) {
    	super();
    	AssertUtilities.assertNotNull(component, STRINGS[3]);
        AssertUtilities.assertNotNull(propertyName, STRINGS[2]);
        componentRef = new WeakReference<>(component);
        this.propertyName = propertyName;
        this.propertyValues = values;
        // The setter is handed to the component itself, which ties this proxy's memory management
        // to the component.
        component.addDependentProxyForMemoryMgmt(this);
    }

    public ULCComponent getComponent() {
        ULCComponent component = componentRef.get();
        if (component == null) {
            throw new StaleReferenceException(STRINGS[1]);
        }
        return component;
    }

    public String getPropertyName() {
        return propertyName;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Uses getComponent, so serializing after the component has been collected throws
        // StaleReferenceException instead of writing null.
        ULCComponent component = getComponent();
        out.writeObject(component);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        ULCComponent component = (ULCComponent)in.readObject();
        componentRef = new WeakReference<ULCComponent>(component);
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        // The superclass state goes first, then the three values in the order the client side
        // expects: component, property name, values.
        createStateUI(new Object[] { getComponent(), propertyName, propertyValues });
    }

    @Override
    protected String typeString() {
        return STRINGS[0];
    }
    
    @Override
    public int hashCode() {
        // Starts from seed 23, mixes in the component and then the property name, matching the two
        // fields that equals compares.
        return HashCodeUtilities.hash(HashCodeUtilities.hash(23, getComponent()), getPropertyName());
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof ULCAnimationPropertySetter) {
            ULCAnimationPropertySetter setter = (ULCAnimationPropertySetter)object;
            // Both sides call getComponent, so comparing against a setter whose component is gone
            // throws StaleReferenceException.
            return setter.getComponent().equals(getComponent()) && setter.getPropertyName().equals(getPropertyName());
        }
        return false;
    }

    protected class ULCAnimationPropertySetterDispatcher extends ULCAbstractAnimationTimingTargetDispatcher {
        private static final long serialVersionUID = 1L;
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCAnimationPropertySetterDispatcher();
    }
}
