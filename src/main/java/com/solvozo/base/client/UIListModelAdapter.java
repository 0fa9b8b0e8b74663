/*
 * Client-side ListModel that serves as its own basic object and keeps row values in a ListCache.
 * The server pushes changes to the row count through listChanged and row values through setData,
 * and requestData asks the server for a range. Server list listeners, with the cache registered
 * first among them, are told about changes before Swing list listeners, so views read a cache that
 * is already updated. getElementAt returns null for any row the cache does not hold as valid.
 */
package com.solvozo.base.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Client-side list model that caches the rows delivered by the server.
 */
public class UIListModelAdapter extends UIProxy implements ListModel {

	/**
	 * Swing ListDataListeners, notified by fireListChanged.
	 */
	private List listDataListeners = new ArrayList();

	/**
	 * Server list listeners, with the page cache among them; each listener appears at most once.
	 */
	private List serverListModelListeners = new ArrayList();
	private ListCache pageCache;
	private int rowCount = 0;

	private static final String[] STRINGS = { decode(""), decode("") };

	/**
	 * The cache is registered first, so it is notified ahead of any listener added later.
	 */
	public UIListModelAdapter() {
		pageCache = new ListCache();
		addServerListModelListener(pageCache);
	}

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Changes only the stored count; no listener is notified.
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	@Override
	protected Object createBasicObject(Object[] params) {
		return this;
	}

	/**
	 * The range is inclusive and data is offset by its start: range {10, 12} stores data.get(0),
	 * data.get(1) and data.get(2) into rows 10, 11 and 12, so data needs end - start + 1 elements.
	 * Only Swing listeners hear the change.
	 */
	public void setData(int[] range, java.util.List data) {
		int startIndex = range[0];
		int endIndex = range[1];
		for (int index = startIndex; index <= endIndex; index++) {
			pageCache.setValueAt(data.get(index - startIndex), index);
		}
		fireListChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, startIndex, endIndex));
	}

	public void listChanged(int rowCount, int startIndex, int endIndex, int type) {
		ListDataEvent event = new ListDataEvent(this, type, startIndex, endIndex);
		// When the count changes on a contents event, server listeners first get a removal of all
		// old rows, 0 to oldCount - 1, so the cache drops them; Swing listeners never see that
		// removal.
		if (this.rowCount != rowCount) {
			if (event.getType() == ListDataEvent.CONTENTS_CHANGED) {
				notifyServerListeners(new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, 0, this.rowCount - 1));
			}
			this.rowCount = rowCount;
		}
		// Server listeners run before Swing listeners so the cache is updated before views query
		// it.
		notifyServerListeners(event);
		fireListChanged(event);
	}

	public void requestData(int[] range) {
		// Only sends the range to the server; no cached value changes here.
		invokeULC(STRINGS[0], new Object[] { range });
	}

	public void fireListChanged(ListDataEvent e) {
		// Dispatch uses a snapshot array, so listeners may add or remove listeners while it runs.
		ListDataListener[] listeners = (ListDataListener[]) listDataListeners.toArray(new ListDataListener[listDataListeners.size()]);
		for (int i = 0; i < listeners.length; i++) {
			ListDataListener listener = listeners[i];
			switch (e.getType()) {
			case ListDataEvent.CONTENTS_CHANGED:
				listener.contentsChanged(e);
				break;
			case ListDataEvent.INTERVAL_ADDED:
				listener.intervalAdded(e);
				break;
			case ListDataEvent.INTERVAL_REMOVED:
				listener.intervalRemoved(e);
				break;
			default:
				// The event type is the same for every listener, so an unknown type throws at the
				// first listener and none is notified; with no listeners, nothing throws.
				throw new IllegalArgumentException(STRINGS[1]);
			}
		}
	}

	@Override
	protected int getDefaultEventDeliveryMode() {
		return 2;
	}

	@Override
	public int getSize() {
		return rowCount;
	}

	public boolean isValueUpToDate(int index) {
		return pageCache.isValueAtValid(index);
	}

	@Override
	public Object getElementAt(int index) {
		// Rows that are not valid in the cache come back as null, so views must handle null
		// values.
		if (!pageCache.isValueAtValid(index)) {
			return null;
		}
		return pageCache.getValueAt(index);
	}

	@Override
	public void addListDataListener(ListDataListener listener) {
		listDataListeners.add(listener);
	}

	@Override
	public void removeListDataListener(ListDataListener listener) {
		listDataListeners.remove(listener);
	}

	public int[] getInvalidDescriptions(int lowerIndex, int maximalUpperIndex) {
		return pageCache.getInvalidRowRange(lowerIndex, maximalUpperIndex);
	}

	public void addServerListModelListener(IServerListModelListener listener) {
		// Null and duplicate registrations are ignored.
		if (listener != null && !serverListModelListeners.contains(listener)) {
			serverListModelListeners.add(listener);
		}
	}

	public void removeServerListModelListener(IServerListModelListener listener) {
		serverListModelListeners.remove(listener);
	}

	private void notifyServerListeners(ListDataEvent event) {
		// This iterates the live list, so a listener must not add or remove server listeners
		// inside serverListChanged, or the iterator fails.
		Iterator iterator = serverListModelListeners.iterator();
		while (iterator.hasNext()) {
			IServerListModelListener listener = (IServerListModelListener) iterator.next();
			listener.serverListChanged(event);
		}
	}

	// Recovers stored text by XOR-ing each character with a fixed five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 127;
				break;
			case 1:
				mask = 82;
				break;
			case 2:
				mask = 49;
				break;
			case 3:
				mask = 4;
				break;
			default:
				mask = 1;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}
