package com.solvozo.base.application.border;

import com.solvozo.base.server.IDispatcher;

/**
 * A border made of an outside border and an inside border, both stored as instances of {@link ULCAbstractBorder}.
 */
public class ULCCompoundBorder extends ULCAbstractBorder {
	private static final long serialVersionUID = 1L;
	private static final String typeName;
	private final ULCAbstractBorder outsideBorder;
	private final ULCAbstractBorder insideBorder;

	static {
		// decodes the type name with a repeating five-element XOR key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 54;
				break;
			case 1:
				key = 36;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 79;
				break;
			default:
				key = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		typeName = new String(chars).intern();
	}

	/**
	 * Creates a compound border with a <code>null</code> inside and outside border.
	 */
	public ULCCompoundBorder() {
		this(null, null);
	}

	/**
	 * Creates a compound border specifying the <i>border</i> objects to chain together. Either element can be
	 * <code>null</code>.
	 * 
	 * @param outsideBorder
	 *            the outside border
	 * @param insideBorder
	 *            the inside border
	 */
	public ULCCompoundBorder(ULCAbstractBorder outsideBorder, ULCAbstractBorder insideBorder) {
		this.outsideBorder = outsideBorder;
		this.insideBorder = insideBorder;
	}

	/**
	 * Returns the outside border.
	 * 
	 * @return the outside border
	 */
	public ULCAbstractBorder getOutsideBorder() {
		return outsideBorder;
	}

	/**
	 * Returns the inside border.
	 * 
	 * @return the inside border
	 */
	public ULCAbstractBorder getInsideBorder() {
		return insideBorder;
	}

	@Override
	public boolean equals(Object o) {
		if (ULCAbstractBorder.stateFlag == 0) {
			if (this == o) {
				return true;
			}
		}
		if (o != null) {
			if (ULCAbstractBorder.stateFlag == 0) {
				if (getClass() != o.getClass()) {
					return false;
				}
			}
			ULCCompoundBorder that = (ULCCompoundBorder) o;
			if (ULCAbstractBorder.stateFlag == 0) {
				if (outsideBorder != that.outsideBorder) {
					if (outsideBorder == null || !outsideBorder.equals(that.outsideBorder)) {
						if (ULCAbstractBorder.stateFlag == 0) {
							return false;
						}
					}
				}
			}
			return ULCAbstractBorder.stateFlag != 0
					|| insideBorder == that.insideBorder
					|| (insideBorder != null && insideBorder.equals(that.insideBorder));
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 37 * result + ((ULCAbstractBorder.stateFlag == 0) ? ((outsideBorder == null) ? 0 : outsideBorder
				.hashCode()) : outsideBorder.hashCode());
		result = 37 * result + ((ULCAbstractBorder.stateFlag == 0) ? ((insideBorder == null) ? 0 : insideBorder
				.hashCode()) : insideBorder.hashCode());
		return result;
	}

	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		createStateUI(new Object[] { outsideBorder, insideBorder });
	}

	@Override
	protected String typeString() {
		return typeName;
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCCompoundBorderDispatcher();
	}

	/**
	 * Dispatcher of this border.
	 */
	protected class ULCCompoundBorderDispatcher extends ULCAbstractBorderDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCCompoundBorderDispatcher() {
			super();
		}
	}
}
