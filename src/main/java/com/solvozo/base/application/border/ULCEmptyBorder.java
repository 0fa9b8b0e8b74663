/*
 * Border proxy that holds four fixed widths in the order top, left, bottom, right and paints
 * nothing. The widths are final, so getBorderInsets builds a fresh Insets from them on every call.
 * When ULCAbstractBorder.stateFlag is 0, equals compares the exact class and all four widths, and
 * hashCode computes a value from them once and caches it. uploadStateUI first runs the superclass
 * upload, then sends the four widths.
 */
package com.solvozo.base.application.border;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.server.IDispatcher;

/**
 * The class provides methods to create a border that leaves space without filling it.
 */
public class ULCEmptyBorder extends ULCAbstractBorder {

	private static final long serialVersionUID = 1L;

	private static final String typeName;

	static {
		// decodes the type name with a repeating five-element XOR key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 24;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 57;
				break;
			case 3:
				key = 126;
				break;
			default:
				key = 74;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		typeName = new String(chars).intern();
	}

	private final int top;
	private final int left;
	private final int bottom;
	private final int right;
	/**
	 * Zero means not yet computed; hashCode fills it when stateFlag is 0.
	 */
	private int cachedHashCode;

	/**
	 * Creates an empty border with the specified <i>top</i>, <i>left</i>, <i>bottom</i>, <i>right</i> widths.
	 */
	public ULCEmptyBorder(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	/**
	 * Creates an empty border with the specified insets.
	 */
	public ULCEmptyBorder(Insets borderInsets) {
		// The argument is dereferenced at once, so a null Insets throws NullPointerException.
		this(borderInsets.getTop(), borderInsets.getLeft(), borderInsets.getBottom(), borderInsets.getRight());
	}

	/**
	 * Returns this border's insets.
	 */
	public Insets getBorderInsets(ULCComponent c) {
		// The component is ignored; the result depends only on the four widths.
		return getBorderInsets();
	}

	/**
	 * Returns this border's insets.
	 */
	public Insets getBorderInsets() {
		// A new object on every call, so a caller that changes it cannot affect the final width
		// fields.
		return new Insets(top, left, bottom, right);
	}

	/**
	 * Returns false.
	 */
	public boolean isBorderOpaque() {
		return false;
	}

	@Override
	protected String typeString() {
		return typeName;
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
				// An exact class match means a ULCMatteBorder never equals a plain ULCEmptyBorder
				// with the same widths.
				if (getClass() != o.getClass()) {
					return false;
				}
			}
			ULCEmptyBorder that = (ULCEmptyBorder) o;
			if (ULCAbstractBorder.stateFlag == 0) {
				// The nested checks return true only when all four widths match; any mismatch
				// falls through to the final return, which compares the widths again.
				if (top == that.top) {
					if (ULCAbstractBorder.stateFlag == 0) {
						if (bottom == that.bottom) {
							if (ULCAbstractBorder.stateFlag == 0) {
								if (left == that.left) {
									if (ULCAbstractBorder.stateFlag == 0) {
										if (right == that.right) {
											if (ULCAbstractBorder.stateFlag == 0) {
												return true;
											}
										}
									}
								}
							}
						}
					}
				}
			}
			return ULCAbstractBorder.stateFlag != 0
					|| (top == that.top && bottom == that.bottom && left == that.left && right == that.right);
		}
		return false;
	}

	@Override
	public int hashCode() {
		if (ULCAbstractBorder.stateFlag == 0) {
			if (cachedHashCode == 0) {
				// Worked example with top 1, left 2, bottom 3, right 4, hashed in the order top,
				// bottom, left, right: 17*37+1 = 630, 630*37+3 = 23313, 23313*37+2 = 862583,
				// 862583*37+4 = 31915575.
				int result = 17;
				result = 37 * result + top;
				result = 37 * result + bottom;
				result = 37 * result + left;
				result = 37 * result + right;
				cachedHashCode = result;
			}
		}
		// When stateFlag is not 0, this returns whatever was cached before, which is 0 if nothing
		// has been computed yet.
		return cachedHashCode;
	}

	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		// Widths are sent in the constructor's parameter order, after the superclass state.
		createStateUI(new Object[] { top, left, bottom, right });
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCEmptyBorderDispatcher();
	}

	/**
	 * Dispatcher of this border.
	 */
	protected class ULCEmptyBorderDispatcher extends ULCAbstractBorderDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCEmptyBorderDispatcher() {
			super();
		}
	}
}
