/*
 * Keeps a Swing list selection in a wrapped default model and mirrors it to the remote side in two
 * ways. Every selection event registers this object with the session as a dirty-data owner, and
 * flushDirtyData later sends the whole selection as inclusive index ranges. Outside request
 * handling, each event also either fires a changed-range event at once or is merged into a pending
 * range. Merging happens while the user interacts or the value is adjusting, and the pending range
 * fires when interaction ends. Enabling targets are on whenever the selection is not empty, and
 * changed listeners hear of set, add and remove interval calls. preInitializeState must run before
 * any delegating method, since it creates the wrapped model.
 */
package com.solvozo.base.client;

import com.valnevo.common.IntRange;
import com.solvozo.base.client.util.ChangedSupport;
import com.solvozo.base.client.util.IChangedListener;
import com.solvozo.base.client.util.IEnablingSource;
import com.solvozo.base.client.util.IEnablingTarget;
import com.solvozo.base.client.util.IHasChangedSource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UIListSelectionModel extends UIProxy implements IHasChangedSource, ListSelectionModel, IDirtyDataOwner,
        ListSelectionListener, IUserInteractionListener, IEnablingSource {

    /**
     * Each target is set from isEnabling when it is added and again after every selection event.
     */
    private final List<IEnablingTarget> enablingTargets = new ArrayList<IEnablingTarget>();

    private final ChangedSupport changedSupport = new ChangedSupport();

    /**
     * Created by preInitializeState and listened to by this object; every ListSelectionModel
     * method below delegates to it, so it is null until that setup has run.
     */
    private DefaultListSelectionModel basicModel;

    /**
     * True while pendingRange holds events not yet fired; userInteractionEnded clears both
     * together.
     */
    private boolean rangePending;

    private boolean userInteracting;

    /**
     * Union of the first and last indices of the events held back during user interaction or value
     * adjustment.
     */
    private IntRange pendingRange;

    private static final String[] TEXTS;

    // decodes the XOR-encoded string table
    static {
        final String[] encoded = { "", "", "" };
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 18;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            TEXTS[index] = new String(chars).intern();
        }
    }

    public DefaultListSelectionModel getBasicModel() {
        return basicModel;
    }

    @Override
    protected Object createBasicObject(final Object[] args) {
        // The proxy itself serves as the basic object, so nothing is built from args.
        return this;
    }

    public List<IEnablingTarget> getEnablingTargets() {
        return enablingTargets;
    }

    @Override
    public List<IChangedListener> getHasChangedListeners() {
        return changedSupport.getChangedListeners();
    }

    @Override
    protected void preInitializeState() {
        super.preInitializeState();
        // Created through the protected factory method, which a subclass may override; adding this
        // as listener routes every change of the model into valueChanged.
        basicModel = createDefaultListSelectionModel();
        basicModel.addListSelectionListener(this);
    }

    protected DefaultListSelectionModel createDefaultListSelectionModel() {
        return new DefaultListSelectionModel();
    }

    @Override
    public void flushDirtyData() {
        // Sends the full current selection, not just the changed part, as inclusive index pairs
        // computed from the wrapped model.
        updateStateULC(TEXTS[2], computeSelectedRanges());
    }

    /**
     * Walks from the minimum to the maximum selected index, opening a range at a selected index
     * and closing it just before the next unselected one. Example: with 2, 3, 4 and 7 selected,
     * index 5 closes [2,4], 6 is skipped, and 7 opens a range that is closed after the loop,
     * giving {{2,4},{7,7}}. An empty selection gives a zero-length array.
     */
    private int[][] computeSelectedRanges() {
        if (basicModel.isSelectionEmpty()) {
            return new int[0][];
        }
        final List<int[]> ranges = new ArrayList<int[]>();
        int startIndex = -1;
        for (int index = basicModel.getMinSelectionIndex(); index <= basicModel.getMaxSelectionIndex(); index++) {
            final boolean isSelectedIndex = basicModel.isSelectedIndex(index);
            if (isSelectedIndex) {
                if (startIndex == -1) {
                    startIndex = index;
                }
            }
            if ((!isSelectedIndex) && (startIndex != -1)) {
                final int[] range = new int[]{ startIndex, index - 1 };
                ranges.add(range);
                startIndex = -1;
            }
        }
        // The loop ends on the maximum selected index, so a range is still open here and is closed
        // at that index.
        if (startIndex != -1) {
            final int[] range = new int[]{ startIndex, basicModel.getMaxSelectionIndex() };
            ranges.add(range);
        }
        return ranges.toArray(new int[0][0]);
    }

    @Override
    public void userInteractionStarted() {
        userInteracting = true;
    }

    @Override
    public void userInteractionEnded() {
        // Fires one event for the merged range of everything held back during the interaction;
        // with no pending range nothing is fired.
        if (rangePending) {
            rangePending = false;
            fireListSelectionChangedULC(pendingRange.getMin(), pendingRange.getMax());
            pendingRange = null;
        }
        userInteracting = false;
    }

    @Override
    public void addTarget(IEnablingTarget target) {
        enablingTargets.add(target);
        // A new target takes the current state at once instead of waiting for the next selection
        // event.
        target.setEnabled(isEnabling());
    }

    @Override
    public void removeTarget(IEnablingTarget target) {
        enablingTargets.remove(target);
    }

    @Override
    public boolean isEnabling() {
        return !basicModel.isSelectionEmpty();
    }

    @Override
    public void valueChanged(final ListSelectionEvent event) {
        // Registered on every event, even during request handling, so the next flush still carries
        // the whole selection.
        getSession().addDirtyDataOwner(this);

        // Changes made while the session is handling a request fire no range event here.
        if (!getSession().isHandlingRequest()) {
            // While the user interacts or the value is adjusting, events are merged rather than
            // fired. Example: pending [3,5] and a new event [1,4] give [1,5].
            if (userInteracting || event.getValueIsAdjusting()) {
                if (!rangePending) {
                    rangePending = true;
                    pendingRange = new IntRange(event.getFirstIndex(), event.getLastIndex());
                } else {
                    final int start = Math.min(event.getFirstIndex(), pendingRange.getMin());
                    final int end = Math.max(event.getLastIndex(), pendingRange.getMax());
                    pendingRange = new IntRange(start, end);
                }
            } else {
                fireListSelectionChangedULC(event.getFirstIndex(), event.getLastIndex());
            }
        }
        // Targets are refreshed on every event, including those during request handling.
        for (final IEnablingTarget target : enablingTargets) {
            target.setEnabled(isEnabling());
        }
    }

    @Override
    public void setSelectionInterval(int index0, int index1) {
        // Checked before the wrapped model changes, so the comparison is against the old
        // selection.
        notifyIfChanged(index0, index1);
        basicModel.setSelectionInterval(index0, index1);
    }

    @Override
    public void addSelectionInterval(int index0, int index1) {
        notifyIfChanged(index0, index1);
        basicModel.addSelectionInterval(index0, index1);
    }

    @Override
    public void removeSelectionInterval(int index0, int index1) {
        // Fires on every call, without the check that set and add use.
        changedSupport.fireChanged();
        basicModel.removeSelectionInterval(index0, index1);
    }

    @Override
    public int getMinSelectionIndex() {
        return basicModel.getMinSelectionIndex();
    }

    @Override
    public int getMaxSelectionIndex() {
        return basicModel.getMaxSelectionIndex();
    }

    @Override
    public boolean isSelectedIndex(int index) {
        return basicModel.isSelectedIndex(index);
    }

    @Override
    public int getAnchorSelectionIndex() {
        return basicModel.getAnchorSelectionIndex();
    }

    @Override
    public void setAnchorSelectionIndex(int index) {
        basicModel.setAnchorSelectionIndex(index);
    }

    @Override
    public int getLeadSelectionIndex() {
        return basicModel.getLeadSelectionIndex();
    }

    @Override
    public void setLeadSelectionIndex(int index) {
        basicModel.setLeadSelectionIndex(index);
    }

    @Override
    public void clearSelection() {
        basicModel.clearSelection();
    }

    @Override
    public boolean isSelectionEmpty() {
        return basicModel.isSelectionEmpty();
    }

    @Override
    public void insertIndexInterval(int index, int length, boolean before) {
        basicModel.insertIndexInterval(index, length, before);
    }

    @Override
    public void removeIndexInterval(int index0, int index1) {
        basicModel.removeIndexInterval(index0, index1);
    }

    @Override
    public void setValueIsAdjusting(boolean valueIsAdjusting) {
        basicModel.setValueIsAdjusting(valueIsAdjusting);
    }

    @Override
    public boolean getValueIsAdjusting() {
        return basicModel.getValueIsAdjusting();
    }

    @Override
    public void setSelectionMode(int selectionMode) {
        basicModel.setSelectionMode(selectionMode);
    }

    @Override
    public int getSelectionMode() {
        return basicModel.getSelectionMode();
    }

    @Override
    public void addListSelectionListener(ListSelectionListener x) {
        basicModel.addListSelectionListener(x);
    }

    @Override
    public void removeListSelectionListener(ListSelectionListener x) {
        basicModel.removeListSelectionListener(x);
    }

    @Override
    public void addHasChangedListener(IChangedListener listener) {
        changedSupport.addChangedListener(listener);
    }

    @Override
    public void removeHasChangedListener(IChangedListener listener) {
        changedSupport.removeChangedListener(listener);
    }

    /**
     * Sends the inclusive first and last index of the changed region as the event arguments.
     */
    protected void fireListSelectionChangedULC(int fromIndex, int toIndex) {
        fireEventULC(TEXTS[1], TEXTS[0],
                new Object[]{ fromIndex, toIndex });
    }

    private void notifyIfChanged(int index0, int index1) {
        if (isSelectionChange(index0, index1)) {
            changedSupport.fireChanged();
        }
    }

    /**
     * Returns false only when the call names one index (index0 not -1 and equal to index1) and the
     * current selection is exactly that one index. Any multi-index call or any other current
     * selection counts as a change. Example: with only 4 selected, (4,4) gives false, while (5,5)
     * and (4,6) give true.
     */
    private boolean isSelectionChange(int index0, int index1) {
        final int[][] selectedRanges = computeSelectedRanges();
        final boolean singleIndexSelection = index0 == -1 ? false : index0 == index1;
        final boolean singleIndexSelected = selectedRanges == null ? false
                : selectedRanges.length == 1 ? selectedRanges[0][0] == selectedRanges[0][1] : false;
        if (!singleIndexSelection) {
            return true;
        }
        if (!singleIndexSelected) {
            return true;
        }
        return index0 != selectedRanges[0][0];
    }

}
