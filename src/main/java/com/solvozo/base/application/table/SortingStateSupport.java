package com.solvozo.base.application.table;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.event.IRowSorterListener;
import com.solvozo.base.application.event.RowSorterEvent;
import com.solvozo.base.shared.SortOrder;
import com.solvozo.base.shared.SortingState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A helper class for features that have to manage several sorting states internally.
 * 
 */
public class SortingStateSupport implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final int[] MESSAGE_KEY = { 31, 62, 65, 12, 25 };
    private static final String SORTING_STATES_NULL_MESSAGE = decode("");
    private static final String LISTENER_NULL_MESSAGE = decode("");
    private static final String EVENT_NULL_MESSAGE = decode("");

    private final List<IRowSorterListener> listeners = new ArrayList<IRowSorterListener>();
    private final Map<Integer, SortingState> sortingStates = new LinkedHashMap<Integer, SortingState>();

    // Strings are stored XOR-encoded with a five-element key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ MESSAGE_KEY[i % 5]);
        }
        return new String(chars).intern();
    }

    public void addRowSorterListener(IRowSorterListener listener) {
        AssertUtilities.assertNotNull(listener, LISTENER_NULL_MESSAGE);
        listeners.add(listener);
    }

    public void removeRowSorterListener(IRowSorterListener listener) {
        AssertUtilities.assertNotNull(listener, LISTENER_NULL_MESSAGE);
        listeners.remove(listener);
    }

    public IRowSorterListener[] getRowSorterListeners() {
        return listeners.toArray(new IRowSorterListener[listeners.size()]);
    }

    public void fireRowSorterChanged(RowSorterEvent rowSorterEvent) {
        AssertUtilities.assertNotNull(rowSorterEvent, EVENT_NULL_MESSAGE);
        for (IRowSorterListener listener : getRowSorterListeners()) {
            listener.sorterChanged(rowSorterEvent);
        }
    }

    /**
     * Clears the collection of sorting states
     */
    public void clearSortingStates() {
        sortingStates.clear();
    }

    /**
     * Adds a new sorting state to the collection of sorting states or updates an existing sorting state for a column.
     * An unsorted state removes the existing sorting state of its column.
     */
    public boolean addOrUpdate(SortingState sortingState) {
        SortingState currentSortingState = sortingStates.get(sortingState.getColumn());
        if (currentSortingState == null) {
            sortingStates.put(sortingState.getColumn(), sortingState);
            return true;
        } else if (sortingState.getSortOrder() == SortOrder.UNSORTED) {
            sortingStates.remove(sortingState.getColumn());
            return true;
        } else if (currentSortingState.getSortOrder() != sortingState.getSortOrder()) {
            currentSortingState.setSortOrder(sortingState.getSortOrder());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds a new sorting states to the collection of sorting states or updates existing sorting states.
     */
    public boolean addSortingStates(List<SortingState> sortingStates) {
        AssertUtilities.assertNotNull(sortingStates, SORTING_STATES_NULL_MESSAGE);
        boolean changed = false;
        for (SortingState sortingState : sortingStates) {
            changed |= addOrUpdate(sortingState);
        }
        return changed;
    }

    /**
     * @return the current collection of sorting states
     */
    public Collection<SortingState> getSortingStates() {
        return Collections.unmodifiableCollection(sortingStates.values());
    }

    /**
     * @param column
     *            column of the sorting state
     * @return the sorting state of the given column or <code>null</code> if not available
     */
    public SortingState getSortingState(int column) {
        return sortingStates.get(column);
    }
}
