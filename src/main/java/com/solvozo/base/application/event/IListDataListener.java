/*
 * Callbacks that match ListDataEvent's three change types, plus a shared zero-length listener
 * array constant.
 */
package com.solvozo.base.application.event;

public interface IListDataListener extends IEventListener {

    void intervalAdded(ListDataEvent e);

    void intervalRemoved(ListDataEvent e);

    void contentsChanged(ListDataEvent e);

    public static final IListDataListener[] LIST_DATA_LISTENER_EMPTY_ARRAY = new IListDataListener[0];
}
