package com.solvozo.base.application.dnd;

import com.solvozo.base.application.ULCLabel;
import com.solvozo.base.shared.internal.Anything;

/**
 * Represents the data of a {@link ULCLabel} drag.
 */
public class DnDLabelData extends DnDData {
    private static final long serialVersionUID = 1L;

	private final ULCLabel label;

	private DnDLabelData(ULCLabel label, String textualRepresentation) {
		super(textualRepresentation);
		this.label = label;
	}

	/**
	 * Returns the drag source.
	 */
	public ULCLabel getLabel() {
		return label;
	}

	/**
	 * Returns the label as text.
	 */
	public String getText() {
		return getTextualRepresentation();
	}

    public static DnDLabelData fromAnything(Anything anything) {
		ULCLabel label = (ULCLabel) extractComponent(anything);
		String text = extractTextualRepresentation(anything);
		return new DnDLabelData(label, text);
	}
}
