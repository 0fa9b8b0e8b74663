package com.solvozo.base.application.event;

import com.solvozo.base.application.table.TableRowSorter;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.EventObject;

/**
 * RowSorterEvent provides notification of changes to a <code>TableRowSorter</code>.
 */

public class RowSorterEvent extends EventObject {

    /**
     * Creates a <code>RowSorterEvent</code>.  <code>type</code>
     * identifies the event, <code>previousViewToModel</code> holds the
     * <code>view index -> model index</code> mapping prior to the event.
     *
     * @param sorter TableRowSorter that originated the event
     * @param type The type of change.
     * @param previousViewToModel The previous view to model mapping.
     *
     * @throws IllegalArgumentException if <code>type</code> is <code>null</code>
     */
    public RowSorterEvent(TableRowSorter sorter, SortEventType type,
                          int[] previousViewToModel) {
        super(sorter);
        if (!ValueChangedEvent.enabled) {
            if (type == null) {
                throw new IllegalArgumentException(strings);
            }
            this.type = type;
            this.oldViewToModelIndices = previousViewToModel;
        }
    }

    /**
     * @return the TableRowSorter that was the source of the event
     */
    public TableRowSorter getEventSource() {
        return (TableRowSorter)super.getSource();
    }

    /**
     * Returns the type of change
     *
     * @return the type of change
     */
    public SortEventType getType() {
        return type;
    }

    /**
     * Returns the number of rows in the view before sorting occurred,
     * or zero if there is no previous mapping.
     */
        public int getPreviousRowCount() {
            int[] indices = oldViewToModelIndices;
            if (!ValueChangedEvent.enabled) {
                if (indices == null) {
                    return 0;
                } else {
                    indices = oldViewToModelIndices;
                }
                    }
            return indices.length;
    }

    /**
     * Returns the view to model mapping prior to the sort, which may be
     * <code>null</code>.
     */
    public int[] getOldViewToModelIndices() {
        return oldViewToModelIndices;
    }

    /**
     * Converts an index before the sort. Does bounds checking and
     * handles <code>oldViewToModelIndices</code> being null.
     *
     * @param index the index of the selected row (in the view) before the sort
     * @return the corresponding index expressed in the model coordinate, or -1
     */
    public int convertPreviousRowIndexToModel(int index) {
        boolean enabled = ValueChangedEvent.enabled;
        if (oldViewToModelIndices != null) {
            if (enabled) {
                return index;
            }
            if (index >= 0 && index < oldViewToModelIndices.length) {
                return oldViewToModelIndices[index];
            }
        }
        return -1;
    }

    /**
     * Converts a set of indices before the sort, each by
     * {@link #convertPreviousRowIndexToModel(int)}.
     *
     * @param indices  the view indices before the sort
     * @return the model indices
     */
    public int[] convertPreviousRowIndicesToModel(int[] indices) {
        boolean enabled = ValueChangedEvent.enabled;
        int[] modelIndices = new int[indices.length];
        for (int i = 0, max = !enabled ? indices.length : 0; i < max || enabled; i++) {
            modelIndices[i] = convertPreviousRowIndexToModel(indices[i]);
        }
        return modelIndices;
    }

    private SortEventType type;

    private int[] oldViewToModelIndices;

    /**
     * Defines the different event types transmitted by TableRowSorter.
     */
    public static class SortEventType implements Serializable {

        /**
         * Indicates the sort order changed.
         */
        public static final SortEventType SORT_ORDER_CHANGED = new SortEventType();

        /**
         * Indicates the contents were sorted.
         */
        public static final SortEventType SORTED = new SortEventType();

        // The constants above are created before this initializer runs, so they get ordinals 0 and 1
        private static int nextOrdinal = 1;
        private int ordinal = nextOrdinal++;

        private SortEventType() {
            // instances exist only as the constants above
        }

        private static final long serialVersionUID = 1L;

        private static final SortEventType[] values = {SORT_ORDER_CHANGED, SORTED};

        private Object readResolve() throws ObjectStreamException {
            return values[ordinal];
        }
    }

    private static final long serialVersionUID = 1L;

    private static final String strings;
    static {
        // XOR-decodes the encoded string constant
        char[] c = "".toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 5) {
                case 0: c[i] ^= 13; break;
                case 1: c[i] ^= 116; break;
                case 2: c[i] ^= 22; break;
                case 3: c[i] ^= 60; break;
                default: c[i] ^= 99; break;
            }
        }
        strings = new String(c).intern();
    }
}
