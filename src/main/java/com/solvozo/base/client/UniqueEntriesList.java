package com.solvozo.base.client;

import java.util.ArrayList;
import java.util.List;

/**
 * A list in insertion order that holds each entry (by equality) at most once.
 */
class UniqueEntriesList<T> {

    private final List<T> entries = new ArrayList<T>();

    /**
     * @return <code>true</code> if the entry was added, <code>false</code> if it was already in the list
     */
    public boolean add(T entry) {
        if (entries.contains(entry)) {
            return false;
        }
        return entries.add(entry);
    }

    /**
     * @return <code>true</code> if the entry was in the list
     */
    public boolean remove(Object entry) {
        return entries.remove(entry);
    }

    public void clear() {
        entries.clear();
    }

    public T[] toArray(T[] array) {
        return entries.toArray(array);
    }
}
