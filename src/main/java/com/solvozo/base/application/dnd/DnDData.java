package com.solvozo.base.application.dnd;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.shared.internal.Anything;

/**
 * The base class for all types of DnDData.
 */
public abstract class DnDData implements IDnDData {
    private static final long serialVersionUID = 1L;

	private static final String[] KEYS = new String[] {
    /* 0 */	"",
    /* 1 */	"", 
	};

	private String textualRepresentation;
    
    /**
     * Creates a DnDData object with a textual representation.
     * @param textualRepresentation the textual representation of the DnDData object.
     */
	protected DnDData(String textualRepresentation) {
		this.textualRepresentation = textualRepresentation;
	}

	/**
	 * Returns the textual representation of this DnDData object.
	 */
	public String getTextualRepresentation() {
		return textualRepresentation;
	}
	
	/**
     * Converts the information of this DnDData object to readable string.
	 */
	@Override
    public String toString() {
		return getTextualRepresentation();
	}

	protected static ULCComponent extractComponent(Anything anything) {
		return (ULCComponent) anything.getObject(KEYS[0]);
	}

	protected static String extractTextualRepresentation(Anything anything) {
		return anything.get(KEYS[1]).asString(null);
	}
}
