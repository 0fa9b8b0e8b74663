/*
 * Wraps another RowEntry and forwards every overridden call to it, except that numeric values come
 * back wrapped in ComparableNumber so they can be ordered like other comparable values.
 */
package com.solvozo.base.application.table;

import com.valnevo.common.AssertUtilities;

/**
 * This class encapsulate a RowEntry and wraps returned numbers so that they implement the Comparable interface.
 */
class ComparableRowEntry extends TableRowFilter.RowEntry {
	private static final long serialVersionUID = 1L;

	private final TableRowFilter.RowEntry entry;

	ComparableRowEntry(TableRowFilter.RowEntry entry) {
		// The wrapped entry is required and is checked before it is stored, since every method
		// below delegates to it.
		AssertUtilities.assertNotNull(entry, message);
		this.entry = entry;
	}

	@Override
	public int getValueCount() {
		return entry.getValueCount();
	}

	@Override
	public Object getValue(int index) {
		Object value = entry.getValue(index);
		// A new wrapper is made on each call, so two reads of the same numeric cell return
		// distinct objects; non-numbers, including null, pass through unchanged.
		if (value instanceof Number) {
			return new ComparableNumber<>((Number) value);
		}
		return value;
	}

	@Override
	public ITableModel getModel() {
		return entry.getModel();
	}

	@Override
	public Integer getIdentifier() {
		return entry.getIdentifier();
	}

	// Decodes an XOR-encoded constant string.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 77;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 106;
					break;
				default:
					key = 63;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String message = decode("");
}
