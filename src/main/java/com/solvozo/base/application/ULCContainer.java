package com.solvozo.base.application;

import com.solvozo.base.application.util.ComponentOrientation;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.internal.Anything;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class <code>ULCContainer</code> is the base class for all components that serve as
 * containers for other ULC components.
 */
public abstract class ULCContainer extends ULCComponent {
    private static final long serialVersionUID = 1L;
    private final List<ULCComponent> children = new ArrayList<ULCComponent>(1);
    private final Map<ULCComponent, Object> constraints = new HashMap<ULCComponent, Object>(1);

    private static final String [] typeNames;

    static {
        String[] names = new String[6];
        for (int i = 0; i < names.length; i++) {
            names[i] = decode("");
        }
        typeNames = names;
    }

    /**
     * Removes the XOR mask from a stored string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected ULCContainer() {}

    /**
     * Checks if the component <code>component</code> is a direct or indirect child of this container.
     * @param component ULC component to ckeck. May be <code>null</code>.
     * @return <code>true</code> if <code>component</code> is a child of this container.
     */
    @Deprecated
    public boolean isAnchesterOf(ULCComponent component) {
        if (component == null || component.getParent() == null) {
            return false;
        }
        return UlcUtilities.isDescendingFrom(component.getParent(), this);
    }

    /**
     * Checks if the component <code>component</code> is a direct or indirect child of this container.
     * @param component ULC component to ckeck. May be <code>null</code>.
     * @return <code>true</code> if <code>component</code> is a child of this container.
     */
    public boolean isAncestorOf(ULCComponent component) {
        return this.isAnchesterOf(component);
    }

    /**
     * Adds the component <code>comp</code> to this container.
     * If the given component is already a child of some other container, it will be removed from it.
     * <br>
     * The constraints are taken from {@link #createDefaultConstraints(ULCComponent)}.
     *
     * @param comp component to be added to this container
     *
     * @return the component added
     *
     * @throws NullPointerException if <code>comp</code> is <code>null</code>
     */
    public ULCComponent add(final ULCComponent comp) {
        return addImpl(comp, createDefaultConstraints(comp));
    }

    /**
     * Adds the component <code>comp</code> to this container.
     * If the given component is already a child of some other container, it will be removed from it.
     *
     * @param comp component to be added to this container
     * @param constraints constraints to use when laying out this component
     * @return the component added
     */
    public ULCComponent add(final ULCComponent comp, final Object constraints) {
        return addImpl(comp, constraints);
    }

    /**
     * Adds the specified child ULCComponent to this container.
     * @param compo the component to be added
     * @param constraints the constraints of the component or {@literal null}
     * @return the component added
     *
     * @throws NullPointerException    if <code>compo</code> is <code>null</code>
     * @throws IllegalArgumentException if <code>compo</code> is a <code>ULCContainer</code>
     *             that this container descends from
     * @throws IllegalArgumentException if <code>compo</code> is a <code>ULCWindow</code>
     * @see #add(ULCComponent)
     */
    protected ULCComponent addImpl(ULCComponent compo, Object constraints) {

        if (compo instanceof ULCContainer && UlcUtilities.isDescendingFrom(this, compo)) {
            throw new IllegalArgumentException(typeNames[5]);
        }
        if (compo instanceof ULCWindow) {
            throw new IllegalArgumentException(typeNames[4]);
        }

        // This will cause a removeNotify notification in case the component
        // is already a child (ie is not null)
        removeFromParent(compo);
        children.add(convertToIndex(constraints), compo);
        this.constraints.put(compo, constraints);
        // set parent
        setParentOn(compo);
        if (compo.isDisplayable()) {
            compo.addNotify();
        }

        if (isUploaded()) {
            addCompositeStateUI(typeNames[0], new Object[] {compo, toStateConstraints(compo, constraints), getComponentIndex(compo)});
        }

        return compo;
    }

    /**
     * If the <code>compo</code> is a child of another container, then it will be removed from it.
     *
     * @param compo component to be removed from its parent (if any)
     */
    protected void removeFromParent(final ULCComponent compo) {
        if (compo.getParent() != null) {
            compo.getParent().remove(compo);
        }
    }

    /**
     * Sets the parent for the passed component.
     *
     * @param compo component to be set with the parent
     */
    protected void setParentOn(final ULCComponent compo) {
        compo.setParent(this);
    }

    /**
     * Returns the index at which a component with the given constraints is inserted.
     * @param constraints the constraints of the component
     * @return the insertion index
     */
    protected int convertToIndex(Object constraints) {
        // default: append at the end
        return getComponentCount();
    }

    /**
     * Removes all components from this container.
     */
    public void removeAll() {
        while (children.size() > 0) {
            remove(children.get(0));
        }
    }

    /**
     * Removes the specified child component from this container.
     *
     * @param compo the component to be removed
     */
    public void remove(final ULCComponent compo) {
        constraints.remove(compo);

        if (compo.isDisplayable()) {
            compo.removeNotify();
        }
        compo.setParent(null);
        children.remove(compo);

        removeStateUI(typeNames[0], compo);
    }

    /**
     * Calls {@code addNotify()} on this container and on its displayable immediate children.
     */
    @Override
    protected void addNotify() {
        super.addNotify();
        for (ULCComponent compo : getComponents()) {
            if (compo.isDisplayable()) {
                compo.addNotify();
            }
        }
    }

    /**
     * Calls {@code removeNotify()} on the displayable immediate children of this container
     * and then on this container.
     */
    @Override
    protected void removeNotify() {
        for (ULCComponent compo : getComponents()) {
            if (compo.isDisplayable()) {
                compo.removeNotify();
            }
        }
        super.removeNotify();
    }

    /**
     * Returns all components in this container.
     *
     * @return an array of all components in this container
     */
    public ULCComponent[] getComponents() {
        return children.toArray(new ULCComponent[children.size()]);
    }

    /**
     * Retrieves the number of components in this container.
     * @return the number of components in this container
     */
    public int getComponentCount() {
        return children.size();
    }

    /**
     * Sets the orientation for this container and all components contained therein.
     * @param o the new component orientation of this container and the components contained within it.
     */
    @Override
    public void applyComponentOrientation(ComponentOrientation o) {
        super.applyComponentOrientation(o);

        for (ULCComponent compo : getComponents()) {
            compo.applyComponentOrientation(o);
        }
    }

    /**
     * Writes the container state together with all children and their constraints.
     */
    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();

        for (int i = 0; i < children.size(); i++) {
            ULCComponent comp = children.get(i);
            Object stateConstraints = toStateConstraints(comp, constraints.get(comp));
            addCompositeStateUI(typeNames[0], new Object[] {comp, stateConstraints, new Integer(i)});
        }
    }

    /**
     * Returns the constraint object that describes how the subcomponent
     * is attached to the layout definition.
     * @param compo the child component
     * @return the constraints of the component, or {@literal null} if there are none
     */
    protected Object getConstraintsImpl(ULCComponent compo) {
        return constraints.get(compo);
    }

    /**
     * Sets the constraint object that describes how the subcomponent
     * is attached to the layout definition.
     * @param compo the child component
     * @param constraints the new constraints
     */
    protected void setConstraintsImpl(ULCComponent compo, Object constraints) {
        this.constraints.put(compo, constraints);
        if (!isUploaded()) {
            return;
        }
        addStateUI(typeNames[3], compo, toStateConstraints(compo, constraints));
    }

    /**
     * Returns the index of a component within this container.
     *
     * @param child a component to be found within this container
     *
     * @return the index of the component within this container
     *
     * @throws IllegalArgumentException if the child is not part of this container
     */
    protected int getComponentIndex(ULCComponent child) {
        ULCComponent[] components = getComponents();
        for (int i = 0; i < components.length; ++i) {
            if (components[i] == child) {
                return i;
            }
        }

        throw new IllegalArgumentException(typeNames[1]);
    }

    /**
     * Returns the prefix used in naming the properties.
     * @return the prefix used in naming the properties.
     */
    @Override
    protected String getPropertyPrefix() {
        return typeNames[2];
    }

    private Object toStateConstraints(ULCComponent comp, Object stateConstraints) {
        Anything convertFromConstraints = internalConvertFromConstraints(comp, stateConstraints);
        Object anObject = convertFromConstraints.toObject();
        if (anObject != stateConstraints) {
            return convertFromConstraints;
        } else {
            return anObject;
        }
    }

    /**
     * This method returns the layout manager specific constraint
     * object for the subcomponent as &quot;any&quot;.
     * @param compo the child component
     * @param constraints the constraints of the component
     * @return {@literal Anything}
     */
    @Deprecated
    protected Anything internalConvertFromConstraints(ULCComponent compo, Object constraints) {
        return defaultInternalConvertFromConstraints(constraints);
    }

    /**
     * This method uses the {@code Anything} class to create an &quot;anything&quot; for the clientside.
     * @param constraints The corresponding constraint object for a component.
     * @return {@link Anything}
     */
    @Deprecated
    protected Anything defaultInternalConvertFromConstraints(Object constraints) {
        return new Anything(constraints);
    }

    /**
     * Returns the default constraints object for the given component.
     * @spec.ignore
     * @param comp The component for which to return the constraints.
     * @return the default constraints, {@literal null} by default.
     */
    protected Object createDefaultConstraints(ULCComponent comp) {
        return null;
    }

    /**
     * @spec.ignore
     */
    @Override
    protected IDispatcher createDispatcher() {
        return new ULCContainerDispatcher();
    }

    protected class ULCContainerDispatcher extends ULCComponentDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCContainerDispatcher() {
            super();
        }
    } // end of ULCContainerDispatcher
}
