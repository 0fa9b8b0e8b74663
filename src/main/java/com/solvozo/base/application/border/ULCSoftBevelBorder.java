/*
 * Soft variant of ULCBevelBorder. Its constructors pass the bevel type and optional colors
 * straight to the superclass. It reports fixed insets of 3 on every side and is not opaque. Its
 * type string is XOR-decoded once at class load, and its dispatcher extends the bevel dispatcher.
 */
package com.solvozo.base.application.border;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.server.IDispatcher;

/**
 * This class creates a soft beveled border for UI component.
 */
public class ULCSoftBevelBorder extends ULCBevelBorder {

	private static final long serialVersionUID = 1L;

	private static final String typeName;

	static {
		// decodes the type name with a repeating five-element XOR key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The key repeats every five characters; position 6, for example, gives 6 % 5 = 1 and
			// uses 116.
			int key;
			switch (i % 5) {
			case 0:
				key = 75;
				break;
			case 1:
				key = 116;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 22;
				break;
			default:
				key = 1;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		typeName = new String(chars).intern();
	}

	/**
	 * Only the bevel type is given; the color defaults come from ULCBevelBorder.
	 */
	public ULCSoftBevelBorder(int bevelType) {
		super(bevelType);
	}

	public ULCSoftBevelBorder(int bevelType, Color highlight, Color shadow) {
		super(bevelType, highlight, shadow);
	}

	/**
	 * The four colors are passed on unchanged in the order highlight outer, highlight inner,
	 * shadow outer, shadow inner.
	 */
	public ULCSoftBevelBorder(int bevelType, Color highlightOuterColor, Color highlightInnerColor, Color shadowOuterColor,
			Color shadowInnerColor) {
		super(bevelType, highlightOuterColor, highlightInnerColor, shadowOuterColor, shadowInnerColor);
	}

	/**
	 * Returns insets of 3 on every side.
	 */
	@Override
	public Insets getBorderInsets(ULCComponent c) {
		// The component and the bevel settings are ignored; each call returns a new Insets of 3,
		// 3, 3, 3.
		return new Insets(3, 3, 3, 3);
	}

	/**
	 * Returns false.
	 */
	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	@Override
	protected String typeString() {
		return typeName;
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCSoftBevelBorderDispatcher();
	}

	/**
	 * Dispatcher of this border.
	 */
	protected class ULCSoftBevelBorderDispatcher extends ULCBevelBorderDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCSoftBevelBorderDispatcher() {
			super();
		}
	}
}
