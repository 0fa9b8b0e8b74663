package com.solvozo.base.application.dnd;

import com.solvozo.base.application.ULCList;
import com.solvozo.base.shared.internal.Anything;

/**
 * Represents the data of a {@link ULCList} drag.
 */
public class DnDListData extends DnDData {
    private static final long serialVersionUID = 1L;

    private static final String INDICES_KEY = "";

    private ULCList list;
	private int[] indices;

	private DnDListData(ULCList list, int[] indices, String textualRepresentation) {
		super(textualRepresentation);
		this.list = list;
		this.indices = indices;
	}

	/**
	 * Returns the drag source.
	 */
	public ULCList getList() {
		return list;
	}

	/**
	 * Return the indices of the dragged elements.
	 */
	public int[] getIndices() {
		return indices;
	}

    public static DnDListData fromAnything(Anything anything) {
		ULCList list = (ULCList) extractComponent(anything);
		String text = extractTextualRepresentation(anything);
		int[] indices = anything.get(INDICES_KEY).asIntArray(-1);
		return new DnDListData(list, indices, text);
	}
}
