package com.solvozo.base.application;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.event.IListDataListener;
import com.solvozo.base.application.event.ListDataEvent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base list model that keeps its list data listeners and notifies them of changes.
 */
public abstract class AbstractListModel implements IListModel {

    private static final long serialVersionUID = 1L;

    private CopyOnWriteArrayList<IListDataListener> listDataListeners = new CopyOnWriteArrayList<IListDataListener>();

    protected AbstractListModel() {
    }

    @Override
    public void addListDataListener(IListDataListener listener) {
        AssertUtilities.assertNotNull(listener, strings);
        getListDataListenerList().addIfAbsent(listener);
    }

    @Override
    public void removeListDataListener(IListDataListener listener) {
        AssertUtilities.assertNotNull(listener, strings);
        getListDataListenerList().remove(listener);
    }

    public IListDataListener[] getListDataListeners() {
        return getListDataListenerList().toArray(IListDataListener.LIST_DATA_LISTENER_EMPTY_ARRAY);
    }

    protected CopyOnWriteArrayList<IListDataListener> getListDataListenerList() {
        return listDataListeners;
    }

    /**
     * Notify all listeners that the contents of the list have changed.
     * 
     * @param source the event source
     * @param index0 the first index in the range
     * @param index1 the last index in the range
     */
    public void fireContentsChanged(final Object source, final int index0, final int index1) {
        final ListDataEvent event = new ListDataEvent(source, 0, index0, index1);
        for (final IListDataListener listener : getListDataListenerList()) {
            listener.contentsChanged(event);
        }
    }

    /**
     * Notify all listeners that an interval was added to the list.
     * 
     * @param source the event source
     * @param index0 the first index in the range
     * @param index1 the last index in the range
     */
    public void fireIntervalAdded(final Object source, final int index0, final int index1) {
        final ListDataEvent event = new ListDataEvent(source, 1, index0, index1);
        for (final IListDataListener listener : getListDataListenerList()) {
            listener.intervalAdded(event);
        }
    }

    /**
     * Notify all listeners that an interval was removed from the list.
     * 
     * @param source the event source
     * @param index0 the first index in the range
     * @param index1 the last index in the range
     */
    public void fireIntervalRemoved(final Object source, final int index0, final int index1) {
        final ListDataEvent event = new ListDataEvent(source, 2, index0, index1);
        for (final IListDataListener listener : getListDataListenerList()) {
            listener.intervalRemoved(event);
        }
    }

    private static final String strings;

    static {
        String decoded = ""; String string = ""; char[] chars = string.toCharArray();
        for (int i1 = 0, i2 = chars.length; i2 > i1; ++i1) {
            int i3 = (chars[i1] ^ (i1%5==0 ? 'L' : (i1%5==1 ? '~' : (i1%5==2 ? 'z' : (i1%5==3 ? 0x1D : '\''))))); chars[i1] = (char) i3;
        } decoded = String.valueOf(chars).intern();
    strings = decoded;
    }
}
