/*
 * Keeps a local copy of a one-column server list. Storage and validity tracking are handed to
 * RowCache at column 0. serverListChanged keeps it in step: content changes mark rows invalid,
 * while additions and removals shift rows. toString renders events for fine-level logging.
 */
package com.solvozo.base.client;

import com.valnevo.common.logging.Logger;

import javax.swing.event.ListDataEvent;

/**
 * Caches the values of a server side list model.
 */
public class ListCache implements IServerListModelListener {

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	private static final Logger logger = Logger.getLogger(ListCache.class);
	/**
	 * A list has a single column, so every RowCache call uses column 0.
	 */
	private static final int column = 0;

	private RowCache rows;

	public ListCache () {
		rows = new RowCache();
	}

	public Object getValueAt(int index) {
		return rows.getValueAt(index, column);
	}

	public void setValueAt(Object value, int index) {
		rows.setValueAt( value, index, column );
	}

	public boolean isValueAtValid(int row) {
		return rows.isValueAtValid(row, column);
	}

	/**
	 * Passes a fresh one-element int array to RowCache on every call.
	 */
	public int[] getInvalidRowRange(int beginRow, int endRow) {
		return rows.getInvalidRowRange(beginRow, endRow, new int[1]);
	}

	@Override
	public void serverListChanged(ListDataEvent e) {
		// ListDataEvent gives the affected interval as index0 to index1, inclusive.
		final int beginRow = e.getIndex0();
		final int endRow = e.getIndex1();
		switch (e.getType()) {
		case ListDataEvent.CONTENTS_CHANGED:
			rows.invalidate(beginRow, endRow, column);
			break;
		case ListDataEvent.INTERVAL_ADDED:
			rows.insertRows(beginRow, endRow);
			break;
		case ListDataEvent.INTERVAL_REMOVED:
			rows.removeRows(beginRow, endRow);
			break;
		default:
			// other event types are ignored
			break;
		}

		// The check avoids building the formatted message when fine logging is off.
		if (logger.isFineEnabled()) {
			logger.fine(String.format(STRINGS[3], toString(e)));
		}
	}

	public static String toString(final ListDataEvent theEvent) {
		return theEvent.getClass().getSimpleName() + STRINGS[2] + eventTypeName(theEvent.getType()) + STRINGS[1]
			+ theEvent.getIndex0() + STRINGS[0] + theEvent.getIndex1() + "";
	}

	/**
	 * Throws IllegalArgumentException for any type other than the three standard ones, and
	 * toString passes that exception on.
	 */
	private static String eventTypeName(final int theEventType) {
		switch (theEventType) {
		case ListDataEvent.CONTENTS_CHANGED:
			return STRINGS[6];
		case ListDataEvent.INTERVAL_ADDED:
			return STRINGS[7];
		case ListDataEvent.INTERVAL_REMOVED:
			return STRINGS[5];
		default:
			throw new IllegalArgumentException(String.format(STRINGS[4], Integer.valueOf(theEventType)));
		}
	}

	// reverses the XOR encoding of the string table
	private static String decode(String encoded) {
		// The key depends on the character position modulo 5, and XOR with the same key restores a
		// character; the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 49;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 126;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
