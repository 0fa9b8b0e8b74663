/*
 * Adds in-place changes to the list model: single and bulk adds at the end or at an index, clear,
 * removal by index or value, and replacement.
 */
package com.solvozo.base.application;

import java.util.Collection;

public interface IMutableListModel extends IListModel {

    void add(Object item);
    void add(int index, Object item);
    void addAll(Object[] items);
    void addAll(Collection items);
    void addAll(int index, Object[] items);
    void addAll(int index, Collection items);

    void clear();

    Object remove(int index);
    boolean remove(Object item);
    boolean removeAll(Object[] items);
    boolean removeAll(Collection items);

    Object set(int index, Object item);

}
