/*
 * Routes property change events to listeners by property name. Each listener is filed under the
 * name it reports when added, a name whose list runs empty on removal is dropped from the map, and
 * propertyChange calls only the list for the event's property name. The map is the only state, and
 * nothing here synchronizes access to it.
 */
package com.solvozo.base.shared.event;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each property change event on to the named listeners registered for the changed property.
 */
public class PropertyChangeListenerMediator implements IPropertyChangeListener {

    private static final long serialVersionUID = 1L;

    /**
     * Keyed by property name; each list keeps registration order and may hold the same listener
     * more than once, which then receives each event that many times.
     */
    private final Map<String, List<INamedPropertyChangeListener>> listenersByName = new LinkedHashMap<String, List<INamedPropertyChangeListener>>();

    public void addNamedPropertyChangeListener(final INamedPropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        List<INamedPropertyChangeListener> listeners = this.listenersByName.get(listener.getPropertyName());
        if (listeners == null) {
            listeners = new ArrayList<INamedPropertyChangeListener>(1);
            this.listenersByName.put(listener.getPropertyName(), listeners);
        }
        listeners.add(listener);
    }

    public void addNamedPropertyChangeListeners(final INamedPropertyChangeListener[] listeners) {
        for (final INamedPropertyChangeListener listener : listeners) {
            addNamedPropertyChangeListener(listener);
        }
    }

    /**
     * Looks the listener up by the name it reports now, so getPropertyName must return the same
     * name as when it was added; only one occurrence is removed.
     */
    public void removeNamedPropertyChangeListener(final INamedPropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        final List<INamedPropertyChangeListener> listeners = this.listenersByName.get(listener.getPropertyName());
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                this.listenersByName.remove(listener.getPropertyName());
            }
        }
    }

    public boolean hasNamedPropertyChangeListeners() {
        return !this.listenersByName.isEmpty();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        final List<INamedPropertyChangeListener> listeners = this.listenersByName.get(event.getPropertyName());
        if (listeners != null) {
            // Iterating over a copy lets a listener add or remove listeners during dispatch
            // without a ConcurrentModificationException.
            final INamedPropertyChangeListener[] copy = listeners.toArray(new INamedPropertyChangeListener[listeners.size()]);
            for (final INamedPropertyChangeListener listener : copy) {
                listener.propertyChange(event);
            }
        }
    }

}
