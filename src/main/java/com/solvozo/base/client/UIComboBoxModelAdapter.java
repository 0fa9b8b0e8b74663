/*
 * Holds a list of items and a selected item for a Swing combo box, and reports bulk list edits to
 * registered ListDataListener objects as Swing list events. Each interval method and allChanged
 * first changes the backing list and then fires, so listeners already see the new size. A
 * selection change made outside request handling also registers the adapter with the session as a
 * dirty data owner, notifies change listeners and, unless the delivery mode is 2, fires a model
 * update. flushDirtyData sends the current selection under the selection state key.
 */
package com.solvozo.base.client;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.client.util.ChangedSupport;
import com.solvozo.base.client.util.IChangedListener;
import com.solvozo.base.client.util.IHasChangedSource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * implements both the basic data model and a basic state holder for the selected item.
 */

public class UIComboBoxModelAdapter extends UIProxy implements ComboBoxModel, IDirtyDataOwner, IHasChangedSource {
	/**
	 * Holds the IChangedListener registrations; fireChanged notifies them, and setSelectedItem
	 * calls it for changes made outside request handling.
	 */
	private final ChangedSupport changedSupport = new ChangedSupport();
	
	/**
	 * setData replaces this list without firing any event, and getData returns the same reference
	 * rather than a copy.
	 */
	private List<Object> data;
	private Object selectedItem = null;
	private final EventListenerList listenerList = new EventListenerList();

	// 0: listener argument name, 1: event delivery mode key, 2: state key of the selection
	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode("")
	};

	// restores a string constant that is stored in masked form
	private static String decode(String encoded) {
		// Each character is XORed with one of five masks picked by its position modulo 5, so
		// applying the same method twice gives back the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 81;
					break;
				case 2:
					mask = 59;
					break;
				case 3:
					mask = 19;
					break;
				default:
					mask = 103;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning lets equal constants share one String instance.
		return new String(chars).intern();
	}
	
	public UIComboBoxModelAdapter() {
		this.data = new ArrayList<Object>();
		this.selectedItem = null;
	}

	@Override
	protected Object createBasicObject(Object[] creationParams) {
		// The adapter serves as its own basic object rather than creating a separate Swing object.
		return this;
	}
	
	@Override
	public void addHasChangedListener(IChangedListener changedListener) {
		changedSupport.addChangedListener(changedListener);
	} 

	@Override
	public void removeHasChangedListener(IChangedListener changedListener) {
		changedSupport.removeChangedListener(changedListener);
	}
	
	@Override
	public List<IChangedListener> getHasChangedListeners() {
		return changedSupport.getChangedListeners();
	}
	
	public void fireChanged() {
		changedSupport.fireChanged();
	}

	public void intervalAdded(int startIndex, int endIndex, List newData) {
		// The number of inserted items comes from newData's size; endIndex is only passed on to
		// the event. Example: startIndex 2 with three items places them at 2, 3 and 4.
		for (int i = 0; i < newData.size(); i++) {
			data.add(startIndex + i, newData.get(i));
		}
		fireIntervalAdded(startIndex, endIndex);
	}

	public void intervalRemoved(int startIndex, int endIndex) {
		// subList's end is exclusive, so endIndex + 1 removes the inclusive range; startIndex 1
		// and endIndex 3 clear three elements.
		data.subList(startIndex, endIndex + 1).clear();
		fireIntervalRemoved(startIndex, endIndex);
	}

	public void contentsChanged(int startIndex, int endIndex, List newData) {
		// Elements are overwritten in place; if startIndex plus newData's size exceeds the list
		// size, set throws partway through and no event fires.
		for (int i = 0; i < newData.size(); i++) {
			data.set(startIndex + i, newData.get(i));
		}
		fireContentsChanged(startIndex, endIndex);
	}

	public void allChanged(List newData) {
		data.clear();
		for (int i = 0; i < newData.size(); i++) {
			data.add(newData.get(i));
		}
		// With an empty newData this fires the range 0 to -1.
		fireContentsChanged(0, getSize() - 1);
	}

	public List getData() {
		return data;
	}
	
	public void setData(List data) {
		this.data = data;
	}

	@Override
	public void setSelectedItem(Object newSelection) {
		// The comparison is by identity, so an equal but distinct object still counts as a new
		// selection.
		if (this.selectedItem == newSelection) {
			return;
		}
		this.selectedItem = newSelection;
		// While a request is being handled, the value is only stored and list listeners are told;
		// the dirty registration, change listeners and model update are skipped.
		if (!getSession().isHandlingRequest()) {
			// flush dirty selection changes at the end of the event handler invocation
			getSession().addDirtyDataOwner(this);
			fireChanged();
			if (getEventDeliveryMode(STRINGS[1]) != 2) {
				// automatically fire model update events
				fireModelUpdateULC();
			}
		}
		// Fired in both branches; the index pair -1, -1 signals a selection change rather than an
		// element change.
		fireContentsChanged(-1, -1);
	}
	
	@Override
	protected int getDefaultEventDeliveryMode() {
		// setSelectedItem compares the delivery mode against this same value 2 to decide whether
		// to skip the automatic model update.
		return 2;
	}

	@Override
	public Object getSelectedItem() {
		return selectedItem;
	}

	@Override
	public void flushDirtyData() {
		updateStateULC(STRINGS[2], getSelectedItem());
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Object getElementAt(int index) {
		return data.get(index);
	}

	@Override
	public void addListDataListener(ListDataListener l) {
		// A null listener is rejected, and the listener argument name is passed along with the
		// assertion.
		AssertUtilities.assertNotNull(l, STRINGS[0]);
		listenerList.add(ListDataListener.class, l);
	}

	@Override
	public void removeListDataListener(ListDataListener l) {
		AssertUtilities.assertNotNull(l, STRINGS[0]);
		listenerList.remove(ListDataListener.class, l);
	}

	public void fireContentsChanged(int index0, int index1) {
		final ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index0, index1);
		// EventListenerList returns a fresh array, so listeners added or removed during delivery
		// do not alter the current loop.
		final ListDataListener[] listeners = getListDataListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].contentsChanged(e);
		}
	}
	
	public void fireIntervalAdded(int index0, int index1) {
		final ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index0, index1);
		final ListDataListener[] listeners = getListDataListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].intervalAdded(e);
		}
	}
	
	public void fireIntervalRemoved(int index0, int index1) {
		final ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index0, index1);
		final ListDataListener[] listeners = getListDataListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].intervalRemoved(e);
		}
	}

	private ListDataListener[] getListDataListeners() {
		return listenerList.getListeners(ListDataListener.class);
	}
}
