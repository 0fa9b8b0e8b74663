/*
 * Holds a list selection as a bit set plus the lowest and highest selected index, and reflects
 * each change to the UI side of the proxy. The public add, set and remove methods edit bits
 * through addIndex and clearIndex, which widen or shrink the bounds and record the changed span.
 * Each public mutator ends with fireChangeIfPending, which turns that span into one
 * ListSelectionEvent. updateSelection, reached through the nested dispatcher, replaces the bits
 * from incoming ranges without firing or sending state. uploadStateUI sends the mode and the
 * selection as contiguous ranges.
 */
package com.solvozo.base.application;

import com.valnevo.common.IntRange;
import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.enabler.IHasChangedSource;
import com.solvozo.base.application.event.IListSelectionListener;
import com.solvozo.base.application.event.ListSelectionEvent;
import com.solvozo.base.server.IDispatcher;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Default data model for list selections.
 */
public class ULCListSelectionModel extends ULCProxy implements IHasChangedSource, IEnabler {

    private static final long serialVersionUID = 1L;

    /** Only one list index can be selected at a time. */
    public static final int SINGLE_SELECTION = 0;

    /** Only one contiguous interval can be selected at a time. */
    public static final int SINGLE_INTERVAL_SELECTION = 1;

    /** In this mode, there's no restriction on what can be selected. */
    public static final int MULTIPLE_INTERVAL_SELECTION = 2;

    /**
     * minIndex and maxIndex bound all set bits; an empty selection is encoded as MAX_VALUE and -1,
     * so minIndex > maxIndex means empty.
     */
    private int selectionMode = MULTIPLE_INTERVAL_SELECTION;
    private int minIndex = Integer.MAX_VALUE;
    private int maxIndex = -1;

    /**
     * Pending changed span, with the same empty encoding; lastChanged == -1 means nothing changed
     * since the last event.
     */
    private int firstChanged = Integer.MAX_VALUE;
    private int lastChanged = -1;

    /**
     * Only an initial capacity; the BitSet grows as higher indices are set.
     */
    private BitSet selectedBits = new BitSet(1 << 5); // = 32

    /**
     * Walks minIndex..maxIndex and closes a range at each unselected index after a run. For bits
     * {2,3,5}: index 4 closes [2,3], and the run still open at the end gives [5,5].
     */
    private IntRange[] computeRanges() {
        IntRange[] ranges = isSelectionEmpty() ? new IntRange[0] : null;
        if (ranges == null) {
            int firstOfRange = -1;

            List list = new ArrayList();
            for (int i = minIndex; i <= maxIndex; i++) {
                boolean selected = isSelectedIndex(i);
                if (selected) {
                    firstOfRange = (firstOfRange != -1) ? firstOfRange : i;
                }
                if (!selected && firstOfRange != -1) {
                    list.add(new IntRange(firstOfRange, i - 1));
                    firstOfRange = -1;
                }
            }
            // A run that reaches maxIndex is never closed inside the loop, so it is added here.
            if (firstOfRange != -1) {
                list.add(new IntRange(firstOfRange, maxIndex));
            }
            ranges = (IntRange[]) (list.toArray(new IntRange[0]));
        }
        return ranges;
    }

    /*
     * @see com.solvozo.base.application.ULCProxy#typeString()
     */
    @Override
    protected String typeString() {
        return lookupStrings[1];
    }

    /*
     * @see com.solvozo.base.application.ULCProxy#uploadStateUI()
     */
    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        // Passes MULTIPLE_INTERVAL_SELECTION as the default alongside the current mode.
        setStateUI(lookupStrings[3], MULTIPLE_INTERVAL_SELECTION, selectionMode);

        IntRange[] ranges = computeRanges();
        for (int i = 0; i < ranges.length; i++) {
            IntRange r = ranges[i];
            // Each contiguous range is added as a separate min/max pair.
            addStateUI(lookupStrings[2], Integer.valueOf(r.getMin()), Integer.valueOf(r.getMax()));
        }
    }

    /** @param ranges An array, e.g.: [ [ 0, 5 ], [ 42, 47 ], [ 44, 0x45 ] ] */
    protected void updateSelection(int[][] ranges) {
        // Clear list selection
        for (int i = minIndex; i <= maxIndex; i++) {
            // Applies an incoming selection by changing the bits only: no composite state is sent
            // and no event fires.
            clearIndex(i);
        }

        // Select the given ranges
        if (ranges != null) {
            for (int i = 0; i < ranges.length; i++) {
                int[] range = ranges[i];
                // Skips null, short, negative-start or reversed ranges instead of failing.
                if (range == null || range.length < 2 || range[0] < 0 || range[1] < range[0]) {
                    continue;
                }
                for (int ind = range[0]; ind <= range[1]; ind++) {
                    addIndex(ind);
                    // Stops at MAX_VALUE because ind++ would wrap to a negative number and loop
                    // forever.
                    if (ind == Integer.MAX_VALUE) {
                        break;
                    }
                }
            }
        }
        // Drops the span recorded above, so the next fireChangeIfPending does not report this
        // update.
        firstChanged = Integer.MAX_VALUE;
        lastChanged = -1;
    }

    /**
     * Does nothing for an index that is already clear, so neither the bounds nor the change span
     * move.
     */
    private void clearIndex(int index) {
        if ((selectedBits.get(index))) {
            selectedBits.clear(index);
            markChanged(index);

            // Shrink the bounds past indices that are no longer selected
            if (index == minIndex) {
                // Moves the bound inward to the next selected index. With {2,3,7}, clearing 7
                // scans 6, 5 and 4 down to 3.
                while (minIndex <= maxIndex && !isSelectedIndex(minIndex)) {
                    minIndex++;
                }
            }
            if (index == maxIndex) {
                while (maxIndex >= minIndex && !isSelectedIndex(maxIndex)) {
                    maxIndex--;
                }
            }
            // If the scans crossed, the bounds are reset to the empty encoding so other methods
            // can rely on it.
            if (isSelectionEmpty()) {
                minIndex = Integer.MAX_VALUE;
                maxIndex = -1;
            }
        }
    }

    public void clearSelection() {
        // On an empty selection this passes (MAX_VALUE, -1), which removeSelectionInterval rejects
        // at once.
        removeSelectionInterval(minIndex, maxIndex);
    }

    private void fireChangeIfPending() {
        if ((lastChanged == -1)) {
            return;
        }
        ListSelectionEvent event = new ListSelectionEvent(this, firstChanged, lastChanged);
        // Resets the span before dispatching, so changes made by listeners start a new span.
        firstChanged = Integer.MAX_VALUE;
        lastChanged = -1;
        fireListSelectionChanged(event);
    }

    /** @return The number of selected indices. */
    public int getSelectedIndicesCount() {
        int count = 0;
        // Counts only inside the bounds; an empty selection skips the loop and gives 0.
        for (int i = minIndex; i <= maxIndex; i++) {
            if (isSelectedIndex(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return An array of all selected indices.
     */
    public int[] getSelectedIndices() {
        int[] indices = isSelectionEmpty() ? new int[0] : null;
        if (indices == null) {
            // Sized to the whole span, then trimmed to the real count below.
            indices = new int[1 + (maxIndex - minIndex)];
            int count = 0;
            for (int i = minIndex; i <= maxIndex; i++) {
                if (isSelectedIndex(i)) {
                    indices[count++] = i;
                }
            }

            int[] newIndices = new int[count];
            System.arraycopy(indices, 0, newIndices, 0, count);
            return newIndices;
        }
        return indices;
    }

    private void markChanged(int index) {
        firstChanged = Math.min(firstChanged, index);
        lastChanged = Math.max(lastChanged, index);
    }

    private void addIndex(int index) {
        // Skipping an index that is already set keeps it out of the change span.
        if (selectedBits.get(index)) {
            return;
        }
        selectedBits.set(index);
        markChanged(index);

        // Extend the selection bounds
        minIndex = Math.min(minIndex, index);
        maxIndex = Math.max(maxIndex, index);
    }

    private void setIndexState(int index, boolean selected) {
        if (selected) {
            addIndex(index);
        } else {
            clearIndex(index);
        }
    }

    public void addListSelectionListener(IListSelectionListener listener) {
        addListener(lookupStrings[0], listener);
    }

    public void addSelectionInterval(int index0, int index1) {
        // -1 in either argument means no index, and the call is ignored.
        if (index0 == -1) {
            return;
        }
        if (index1 == -1) {
            return;
        }

        // Outside multiple-interval mode, adding replaces the selection instead of extending it.
        if (getSelectionMode() != MULTIPLE_INTERVAL_SELECTION) {
            setSelectionInterval(index0, index1);
            return;
        }
        int first = Math.min(index0, index1);
        int last = Math.max(index0, index1);
        for (int index = first; index <= last; index++) {
            addIndex(index);
        }
        // Transmit Composite
        addCompositeStateUI(lookupStrings[2], new Integer[] { new Integer(index0), new Integer(index1) });
        fireChangeIfPending();
    }

    public IListSelectionListener[] getListSelectionListeners() {
        return getListeners(lookupStrings[0], IListSelectionListener.class);
    }

    public int getMaxSelectionIndex() {
        // Already -1 when empty because of the reset in clearIndex.
        return maxIndex;
    }

    public int getMinSelectionIndex() {
        // Needs the explicit check because minIndex is MAX_VALUE when empty.
        return isSelectionEmpty() ? -1 : minIndex;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void insertIndexInterval(int index, int length, boolean before) {
        // Inserts length indices and shifts later selection up. For index 4, length 2, after:
        // start 5, end 6, and bits from maxIndex down to 5 move up by 2.
        int start = before ? index : index + 1;
        int end = start + length - 1;
        int oldMax = maxIndex;

        // Runs from the top down so no bit is overwritten before it has been copied.
        for (int i = oldMax; i >= start; i--) {
            setIndexState(i + length, selectedBits.get(i));
        }

        // At this point, start and end are valid indices in the "new" numbering
        boolean state = getSelectionMode() != SINGLE_SELECTION && isSelectedIndex(index);
        for (int i = start; i <= end; i++) {
            setIndexState(i, state);
        }
        fireChangeIfPending();
    }

    public boolean isSelectedIndex(int index) {
        // The bounds check keeps negative indices away from BitSet.get, which throws for them.
        return ((index >= minIndex) & (index <= maxIndex)) ? selectedBits.get(index) : false;
    }

    public boolean isSelectionEmpty() {
        return (minIndex > maxIndex);
    }

    public void removeListSelectionListener(IListSelectionListener listener) {
        removeListener(lookupStrings[0], listener);
    }

    public void setSelectionMode(int selectionMode) {
        // Keeps the value returned by setStateUI as the new mode.
        this.selectionMode = setStateUI(lookupStrings[3], this.selectionMode, selectionMode);
    }

    public void setSelectionInterval(int index0, int index1) {
        if (index0 == -1) {
            return;
        }
        if (index1 == -1) {
            return;
        }

        if (getSelectionMode() == SINGLE_SELECTION) {
            // Only the second index counts in single mode. For (3, 7), only 7 is selected, and the
            // adjusted pair is sent below.
            index0 = index1;
        }
        int first = Math.min(index0, index1);
        int last = Math.max(index0, index1);

        // Clears the old selection first, so the event span covers both the removed and the added
        // indices.
        for (int index = minIndex; index <= maxIndex; index++) {
            clearIndex(index);
        }

        for (int index = first; index <= last; index++) {
            addIndex(index);
        }
        // Transmit Composite
        setCompositeStateUI(lookupStrings[2], new Integer[] { new Integer(index0), new Integer(index1) });
        fireChangeIfPending();
    }

    public void removeIndexInterval(int index0, int index1) {
        int first = Math.min(index0, index1);
        int last = Math.max(index0, index1);

        // Each index from first upward takes the state of the index offset positions higher. With
        // {1,4,5} and removing 2..3 (offset 2), 2 and 3 become selected, 4 and 5 are cleared, and
        // maxIndex shrinks to 3, which ends the loop.
        int offset = last - first + 1;
        for (int i = first; i <= maxIndex; i++) {
            setIndexState(i, selectedBits.get(i + offset));
        }
        fireChangeIfPending();
    }

    public void removeSelectionInterval(int indexFrom, int indexTo) {
        if (indexFrom == -1) {
            return;
        }
        if (indexTo == -1) {
            return;
        }

        int first = Math.min(indexFrom, indexTo);
        int last = Math.max(indexFrom, indexTo);

        // Outside multiple interval mode, removing from inside the interval clears up to its end
        if (getSelectionMode() != MULTIPLE_INTERVAL_SELECTION && first > minIndex && last < maxIndex) {
            last = maxIndex;
        }
        for (int index = first; index <= last; index++) {
            clearIndex(index);
        }
        // Sends the arguments as given, not the widened range.
        removeCompositeStateUI(lookupStrings[2], new Integer[] { new Integer(indexFrom), new Integer(indexTo) });
        fireChangeIfPending();
    }

    protected void fireListSelectionChanged(ListSelectionEvent event) {
        dispatchEvent(lookupStrings[0], lookupStrings[4], event);
    }

    protected ListSelectionEvent createListSelectionEvent(int firstIndex, int lastIndex) {
        return new ListSelectionEvent(this, firstIndex, lastIndex);
    }

    protected void processListSelectionEvent(String eventKey, String methodName, ListSelectionEvent event) {
        dispatchEvent(eventKey, methodName, event);
    }

    protected Class getListSelectionListenerClass() {
        return IListSelectionListener.class;
    }

    /**
     * Holds five keys: listener and event names, type string, selection-state key and mode-state
     * key, addressed by index throughout the class.
     */
    private static final String[] lookupStrings;

    static {
        // Each pass turns diff into chars, XORs every char with one of five constants picked by
        // its position mod 5, and interns the result. e starts at -1, so the default case fills
        // slot 0 first, cases 0 to 2 fill slots 1 to 3, and case 3 fills slot 4 and leaves the
        // loop.
        String[] strings = new String[5];
        String diff = "";
        int e = -1;
        for (;;) {
            char[] chars = diff.toCharArray();
            char[] cs = chars;
            for (int i = 0; i < cs.length; i++) {
                char c = chars[i];
                switch (i % 5) {
                case 0:
                    c = (char) (c ^ 85);
                    break;
                case 1:
                    c = (char) (c ^ 101);
                    break;
                case 2:
                    c = (char) (c ^ 106);
                    break;
                case 3:
                    c = (char) (c ^ 81);
                    break;
                default:
                    c = (char) (c ^ 47);
                    break;
                }
                chars[i] = c;
            }
            String intern = new String(chars).intern();
            switch (e) {
            case 0:
                strings[1] = intern;
                diff = "";
                e = 1;
                continue;
            case 1:
                strings[2] = intern;
                diff = "";
                e = 2;
                continue;
            case 2:
                strings[3] = intern;
                diff = "";
                e = 3;
                continue;
            case 3:
                strings[4] = intern;
                break;
            default:
                strings[0] = intern;
                diff = "";
                e = 0;
                continue;
            }
            break;
        }
        lookupStrings = strings;

    }

    /*
     * @see
     * com.solvozo.base.application.ULCProxy#createDispatcher()
     */
    @Override
    protected IDispatcher createDispatcher() {
        // Gives the proxy a dispatcher bound to this instance.
        return new ULCListSelectionModelDispatcher();
    }

    /**
     * Exposes the protected selection methods as public final ones that forward to the enclosing
     * model.
     */
    protected class ULCListSelectionModelDispatcher extends ULCProxyDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCListSelectionModelDispatcher() {
            super();
        }

        public final void updateSelection(int[][] ranges) {
            ULCListSelectionModel.this.updateSelection(ranges);
        }

        public final ListSelectionEvent createListSelectionEvent(int firstIndex, int lastIndex) {
            return ULCListSelectionModel.this.createListSelectionEvent(firstIndex, lastIndex);
        }

        public final void processListSelectionEvent(String eventKey, String methodName, ListSelectionEvent event) {
            ULCListSelectionModel.this.processListSelectionEvent(eventKey, methodName, event);
        }

        public final Class getListSelectionListenerClass() {
            return ULCListSelectionModel.this.getListSelectionListenerClass();
        }
    }
}
