/*
 * Keeps a sorted and filtered view over a table model's rows as two index arrays, view-to-model
 * and model-to-view, which sort() rebuilds in full. Every change of sorting states, row filter or
 * model ends in sort(). It keeps the usable states, drops filtered rows, orders the rest with a
 * multi-column comparator and fires SORTED with the previous mapping. While no state applies and
 * no filter is set, both arrays are null and indices map one to one. Listeners and sorting states
 * are held in one SortingStateSupport.
 */
package com.solvozo.base.application.table;

import com.solvozo.base.application.event.IRowSorterListener;
import com.solvozo.base.application.event.RowSorterEvent;
import com.solvozo.base.application.event.TableModelEvent;
import com.solvozo.base.shared.SortOrder;
import com.solvozo.base.shared.SortingState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts and filters the rows of a table model on the server: keeps the mapping between the rows of the view and
 * those of the model.
 */
public class TableRowSorter implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ITableModel model;

    private final SortingStateSupport sortingStateSupport = new SortingStateSupport();

    private TableRowFilter rowFilter;

    /** View index to model index; null while neither sorted nor filtered. */
    private int[] viewToModel;

    /** Model index to view index (-1 for filtered rows); null while neither sorted nor filtered. */
    private int[] modelToView;

    public TableRowSorter(ITableModel model) {
        // Every count, conversion and comparison reads the model, so null is refused at once.
        if (model == null) {
            throw new IllegalArgumentException();
        }
        this.model = model;
    }

    public ITableModel getModel() {
        return model;
    }

    public void addRowSorterListener(IRowSorterListener listener) {
        sortingStateSupport.addRowSorterListener(listener);
    }

    public void removeRowSorterListener(IRowSorterListener listener) {
        sortingStateSupport.removeRowSorterListener(listener);
    }

    public IRowSorterListener[] getRowSorterListeners() {
        return sortingStateSupport.getRowSorterListeners();
    }

    public Collection<SortingState> getSortingStates() {
        return sortingStateSupport.getSortingStates();
    }

    public SortingState getSortingState(int column) {
        return sortingStateSupport.getSortingState(column);
    }

    /**
     * Replaces the sorting states and sorts again.
     */
    public void setSortingStates(List<SortingState> sortingStates) {
        sortingStateSupport.clearSortingStates();
        sortingStateSupport.addSortingStates(sortingStates);
        // The order-changed event fires before sort(), so listeners get it ahead of the SORTED
        // event.
        sortingStateSupport.fireRowSorterChanged(new RowSorterEvent(this, RowSorterEvent.SortEventType.SORT_ORDER_CHANGED, null));
        sort();
    }

    /**
     * Adds or updates the sorting state of its column and sorts again if it changed.
     */
    public void setSortingState(SortingState sortingState) {
        // When addOrUpdate reports no change, neither the event nor the re-sort happens.
        if (sortingStateSupport.addOrUpdate(sortingState)) {
            sortingStateSupport.fireRowSorterChanged(new RowSorterEvent(this, RowSorterEvent.SortEventType.SORT_ORDER_CHANGED, null));
            sort();
        }
    }

    public TableRowFilter getRowFilter() {
        return rowFilter;
    }

    public void setRowFilter(TableRowFilter rowFilter) {
        this.rowFilter = rowFilter;
        // Clearing the filter also re-sorts; if no sorting state applies either, the mapping is
        // dropped.
        sort();
    }

    public int getModelRowCount() {
        return model.getRowCount();
    }

    public int getViewRowCount() {
        // With a mapping, only the rows that pass the filter are counted: 10 model rows with 4
        // filtered out give 6.
        return (viewToModel == null) ? model.getRowCount() : viewToModel.length;
    }

    public int convertRowIndexToModel(int viewIndex) {
        if (viewToModel == null) {
            // Only the identity case checks bounds here. The mapped case relies on the array,
            // which throws ArrayIndexOutOfBoundsException, a subtype of IndexOutOfBoundsException.
            if (viewIndex < 0 || viewIndex >= model.getRowCount()) {
                throw new IndexOutOfBoundsException(String.valueOf(viewIndex));
            }
            return viewIndex;
        }
        return viewToModel[viewIndex];
    }

    public int convertRowIndexToView(int modelIndex) {
        if (modelToView == null) {
            if (modelIndex < 0 || modelIndex >= model.getRowCount()) {
                throw new IndexOutOfBoundsException(String.valueOf(modelIndex));
            }
            return modelIndex;
        }
        // modelToView has the row count from the last sort, so indices outside it, including rows
        // added since then, give -1 like a filtered row.
        return (modelIndex < 0 || modelIndex >= modelToView.length) ? -1 : modelToView[modelIndex];
    }

    /**
     * Sorts and filters again after a change of the model.
     */
    public void tableChanged(TableModelEvent event) {
        // The event's details are not read; any change rebuilds the whole mapping.
        sort();
    }

    /**
     * Sorts and filters the rows of the model by the current sorting states and filter.
     */
    public void sort() {
        final int[] previous = viewToModel;
        final List<SortingState> states = new ArrayList<SortingState>();
        for (SortingState state : getSortingStates()) {
            // States that are UNSORTED or that name a column outside the model are skipped: a
            // state for column 5 on a 3-column model is ignored.
            if (state.getSortOrder() != SortOrder.UNSORTED && state.getColumn() >= 0 && state.getColumn() < model.getColumnCount()) {
                states.add(state);
            }
        }
        final int rowCount = model.getRowCount();
        if (states.isEmpty() && rowFilter == null) {
            viewToModel = null;
            modelToView = null;
        } else {
            final List<Integer> rows = new ArrayList<Integer>(rowCount);
            for (int row = 0; row < rowCount; row++) {
                // The filter sees each model row through a ModelRowEntry, which reads cell values
                // from the model on demand.
                if (rowFilter == null || rowFilter.include(new ModelRowEntry(row))) {
                    rows.add(row);
                }
            }
            if (!states.isEmpty()) {
                Collections.sort(rows, new RowComparator(states));
            }
            viewToModel = new int[rows.size()];
            modelToView = new int[rowCount];
            // -1 marks filtered rows; the loop below overwrites only the rows that stay visible.
            java.util.Arrays.fill(modelToView, -1);
            for (int i = 0; i < viewToModel.length; i++) {
                viewToModel[i] = rows.get(i);
                // Example: 3 model rows, row 1 filtered out, sorted as [2, 0] gives viewToModel
                // {2, 0} and modelToView {1, -1, 0}.
                modelToView[viewToModel[i]] = i;
            }
        }
        // This fires even when nothing changed. previous is the old view-to-model array, or null
        // if there was none.
        sortingStateSupport.fireRowSorterChanged(new RowSorterEvent(this, RowSorterEvent.SortEventType.SORTED, previous));
    }

    private class ModelRowEntry extends TableRowFilter.RowEntry {

        private static final long serialVersionUID = 1L;

        private final int row;

        ModelRowEntry(int row) {
            this.row = row;
        }

        @Override
        public Object getValue(int column) {
            return model.getValueAt(row, column);
        }

        @Override
        public int getValueCount() {
            return model.getColumnCount();
        }

        @Override
        public Integer getIdentifier() {
            // The identifier is the model row index.
            return row;
        }

        @Override
        public ITableModel getModel() {
            return model;
        }
    }

    private class RowComparator implements Comparator<Integer> {

        private final List<SortingState> states;

        RowComparator(List<SortingState> states) {
            this.states = states;
        }

        @SuppressWarnings("unchecked")
        public int compare(Integer row1, Integer row2) {
            for (SortingState state : states) {
                final Object v1 = model.getValueAt(row1, state.getColumn());
                final Object v2 = model.getValueAt(row2, state.getColumn());
                int result;
                // Nulls come before any value in ascending order and after any value in descending
                // order.
                if (v1 == null) {
                    result = (v2 == null) ? 0 : -1;
                } else if (v2 == null) {
                    result = 1;
                } else if (v1 instanceof Number && v2 instanceof Number && v1.getClass() != v2.getClass()) {
                    result = Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
                } else if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
                    // compareTo is used only when v2 is an instance of v1's class. Anything else
                    // falls back to comparing strings, where "10" sorts before "9".
                    result = ((Comparable<Object>) v1).compareTo(v2);
                } else {
                    result = v1.toString().compareTo(v2.toString());
                }
                if (result != 0) {
                    // The first column with a non-zero result decides, and only that column's
                    // result is negated for descending order.
                    return (state.getSortOrder() == SortOrder.DESCENDING) ? -result : result;
                }
            }
            // Ties on every column keep model order, so the ordering is total and repeatable.
            return row1.compareTo(row2);
        }
    }
}
