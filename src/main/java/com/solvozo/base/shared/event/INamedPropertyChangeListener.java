package com.solvozo.base.shared.event;

/**
 * A property change listener for the changes of one named property.
 */
public interface INamedPropertyChangeListener extends IPropertyChangeListener {

    public String getPropertyName();

}
