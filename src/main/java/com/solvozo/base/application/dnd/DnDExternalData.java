package com.solvozo.base.application.dnd;

import com.solvozo.base.shared.internal.Anything;

/**
 * DnDExternalData encapsulates objects dropped from a DnD operation
 * between the client and external application.
 * 
 */
public class DnDExternalData extends DnDData {
    private static final long serialVersionUID = 1L;

	private static final String FILE_LIST_PREFIX = "";

	DnDExternalData(String textualRepresentation) {
		super(textualRepresentation);
	}

	/**
	 * Returns the actual data dropped
	 *
	 * @return the actual data dropped
	 */
	public String getExternalData() {
		return getTextualRepresentation();
	}

    public static DnDExternalData fromAnything(Anything anything) {
	String str = extractTextualRepresentation(anything);
	if(str.startsWith(FILE_LIST_PREFIX)) {
	    return new DnDFileListData(str.substring(FILE_LIST_PREFIX.length()));
	}
	return new DnDExternalData(str);
    }
}
