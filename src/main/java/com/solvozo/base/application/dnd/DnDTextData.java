package com.solvozo.base.application.dnd;

import com.solvozo.base.application.ULCTextComponent;
import com.solvozo.base.shared.internal.Anything;

/**
 * Represents data from a {@link ULCTextComponent} drag.
 */
public class DnDTextData extends DnDData {
    private static final long serialVersionUID = 1L;

	private static final String POSITION_KEY = "";

	private int position;
	private ULCTextComponent textComponent;

	private DnDTextData(ULCTextComponent textComponent, int position, String s) {
		super(s);
		this.textComponent = textComponent;
		this.position = position;
	}

	/**
	 * Returns the component which has been part of the D&D operation.
	 */
	public ULCTextComponent getTextComponent() {
		return textComponent;
	}

	/**
     * Returns the start position inside the component's text.
	 */
	public int getPosition() {
		return position;
	}

	/**
     * Returns the whole drag information as a string.
	 */
	public String getText() {
		return getTextualRepresentation();
	}

    public static DnDTextData fromAnything(Anything anything) {
		return new DnDTextData((ULCTextComponent) extractComponent(anything), anything.get(POSITION_KEY).asInt(-1), extractTextualRepresentation(anything));
	}
}
