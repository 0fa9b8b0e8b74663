/*
 * Column model whose add, remove and lookup methods take and return ULCTableTreeColumn and pass
 * straight through to the inherited abstract-column operations; the type string it reports is
 * built once in a static block.
 */
package com.solvozo.base.application.tabletree;

import com.solvozo.base.application.AbstractColumnModel;
import com.solvozo.base.server.IDispatcher;

public class ULCTableTreeColumnModel extends AbstractColumnModel {

	private static final long serialVersionUID = 1L;
	private static final String typeName;

	// the type name is stored XOR-encoded
	static {
		char[] chars = "".toCharArray();
		// Each character is XORed with one of five keys, picked by its index mod 5, so the key
		// pattern repeats every five characters.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 24;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		typeName = new String(chars).intern();
	}

	@Override
	protected String typeString() {
		return typeName;
	}
	
	protected class ULCTableTreeColumnModelDispatcher extends AbstractColumnModelDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCTableTreeColumnModelDispatcher()  {
		}
	}

	@Override
	protected IDispatcher createDispatcher() {
		// The nested dispatcher adds nothing to AbstractColumnModelDispatcher.
		return new ULCTableTreeColumnModelDispatcher();
	}

	public void addColumn(ULCTableTreeColumn column) {
		addAbstractColumn(column);
	}

	public void removeColumn(ULCTableTreeColumn column) {
		removeAbstractColumn(column);
	}

	public ULCTableTreeColumn getColumn(int modelColumnIndex) {
		// Casts whatever the inherited lookup returns, so callers get a typed column without
		// casting.
		return (ULCTableTreeColumn) getAbstractColumn(modelColumnIndex);
	}

	public int getColumnIndex(ULCTableTreeColumn column) {
		return getAbstractColumnIndex(column);
	}

}
