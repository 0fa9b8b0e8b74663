package com.solvozo.base.application.event;

import com.solvozo.base.application.table.ITableModel;

import java.util.EventObject;

public class TableModelEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public static final int UPDATE = 0;
	public static final int INSERT = 1;
	public static final int DELETE = -1;

	public static final int ALL_COLUMNS = -1;
	public static final int HEADER_ROW = -1;

	private final int type;
	private final int firstRow;
	private final int lastRow;
	private final int column;

	private static final String[] messages;

	// Decodes the message table used by toString and the description helpers.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			messages[i] = decode(encoded[i]);
		}
	}

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 78;
					break;
				case 2:
					mask = 18;
					break;
				case 3:
					mask = 79;
					break;
				default:
					mask = 26;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public TableModelEvent(ITableModel source) {
		this(source, 0, Integer.MAX_VALUE, ALL_COLUMNS, UPDATE);
	}

	public TableModelEvent(ITableModel source, int row) {
		this(source, row, row, ALL_COLUMNS, UPDATE);
	}

	public TableModelEvent(ITableModel source, int firstRow, int lastRow) {
		this(source, firstRow, lastRow, ALL_COLUMNS, UPDATE);
	}

	public TableModelEvent(ITableModel source, int firstRow, int lastRow, int column) {
		this(source, firstRow, lastRow, column, UPDATE);
	}

	public TableModelEvent(ITableModel source, int firstRow, int lastRow, int column, int type) {
		super(source);
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.column = column;
		this.type = type;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public int getLastRow() {
		return lastRow;
	}

	public int getColumn() {
		return column;
	}

	public int getType() {
		return type;
	}

	/**
	 * @exclude
	 */
	public boolean isStructureChangedEvent() {
		return (firstRow == HEADER_ROW) && (lastRow == HEADER_ROW) && (column == HEADER_ROW) && (type == UPDATE);
	}

	/**
	 * @exclude
	 */
	public boolean isDataChangedEvent() {
		return (firstRow == 0) && (lastRow == Integer.MAX_VALUE) && (column == ALL_COLUMNS) && (type == UPDATE);
	}

	/**
	 * @exclude
	 */
	public boolean isRowsUpdatedEvent() {
		return (column == ALL_COLUMNS) && (type == UPDATE) && !isStructureChangedEvent() && !isDataChangedEvent();
	}

	/**
	 * @exclude
	 */
	public boolean isRowsInsertedEvent() {
		return type == INSERT;
	}

	/**
	 * @exclude
	 */
	public boolean isRowsDeletedEvent() {
		return type == DELETE;
	}

	/**
	 * @exclude
	 */
	public boolean isCellUpdatedEvent() {
		return (type == UPDATE) && !isStructureChangedEvent() && !isDataChangedEvent() && !isRowsUpdatedEvent();
	}

	/**
	 * Returns a description of this table model event, covering the source, the type of the event (UPDATE, INSERT,
	 * DELETE), the affected row(s) and the affected column.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(getClass().getSimpleName());

		sb.append("");
		sb.append(messages[9]).append(getSource()).append("");
		sb.append(messages[6]).append(typeToString(getType())).append("");
		sb.append(messages[5]).append(rowToString(getFirstRow())).append("");
		sb.append(messages[7]).append(rowToString(getLastRow())).append("");
		sb.append(messages[8]).append(columnToString(getColumn()));
		sb.append("");
		return sb.toString();
	}

	/**
	 * Describes the affected column; ALL_COLUMNS gets its own text instead of its number.
	 *
	 * @param column
	 *            the column of this TableModelEvent.
	 * @return a description of the affected column.
	 */
	private static String columnToString(int column) {

		switch (column) {
			case ALL_COLUMNS:
				return messages[10];
			default:
				return String.valueOf(column);
		}

	}

	/**
	 * Describes an affected row; HEADER_ROW gets its own text instead of its number.
	 *
	 * @param row
	 *            the starting row or ending row, respectively, of this TableModelEvent.
	 * @return a description of the affected row.
	 */
	private static String rowToString(int row) {

		switch (row) {
			case HEADER_ROW:
				return messages[4];
			default:
				return String.valueOf(row);
		}

	}

	/**
	 * Describes the given event type.
	 *
	 * @param type
	 *            the type of change to the model.
	 * @return a description of the type.
	 */
	private static String typeToString(int type) {

		switch (type) {
			case INSERT:
				return messages[3];
			case DELETE:
				return messages[2];
			case UPDATE:
				return messages[0];
			default:
				throw new IllegalArgumentException(String.format(messages[1], Integer.valueOf(type)));
		}

	}
}
