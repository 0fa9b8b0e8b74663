package com.solvozo.base.application.border;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;

/**
 * This class provides a matte painting effect. Either use a matte color or a matte icon to paint the underlying
 * component.
 */
public class ULCMatteBorder extends ULCEmptyBorder {

	private static final long serialVersionUID = 1L;

	private static final String typeName;

	static {
		// decodes the type name with a repeating five-element XOR key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 100;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		typeName = new String(chars).intern();
	}

	private final Color matteColor;
	private final ULCIcon tileIcon;
	private int cachedHashCode2;

	/**
	 * Creates a border with the specified <code>Color</code>. The component's border will be entirely one color - the
	 * specified <code>matteColor</code>.
	 * 
	 * @param matteColor
	 */
	public ULCMatteBorder(int top, int left, int bottom, int right, Color matteColor) {
		super(top, left, bottom, right);
		this.matteColor = matteColor;
		tileIcon = null;
	}

	/**
	 * Creates a border of the specified <code>borderInsets</code> with the specified <code>matteColor</code>. The
	 * component's border will be entirely one color - the specified <code>matteColor</code>.
	 * 
	 * @param matteColor
	 */
	public ULCMatteBorder(Insets borderInsets, Color matteColor) {
		this(borderInsets.getTop(), borderInsets.getLeft(), borderInsets.getBottom(), borderInsets.getRight(),
				matteColor);
	}

	/**
	 * Creates a matte border with the specified tiled icon to be used for the matte area.
	 */
	public ULCMatteBorder(int top, int left, int bottom, int right, ULCIcon tileIcon) {
		super(top, left, bottom, right);
		matteColor = null;
		this.tileIcon = tileIcon;
	}

	/**
	 * Creates a matte border of the specified <code>borderInsets</code> with the specified tiled icon to be used for
	 * the matte area.
	 */
	public ULCMatteBorder(Insets borderInsets, ULCIcon tileIcon) {
		this(borderInsets.getTop(), borderInsets.getLeft(), borderInsets.getBottom(), borderInsets.getRight(), tileIcon);
	}

	/**
	 * Creates a matte border with the specified tiled icon. All insets are set to -1.
	 * 
	 * @param tileIcon
	 */
	public ULCMatteBorder(ULCIcon tileIcon) {
		this(-1, -1, -1, -1, tileIcon);
	}

	/**
	 * Returns the color used for tiling the border. If the color is <code>null</code>, then a tiled icon is being used
	 * instead.
	 * 
	 * @return the color used for tiling the border
	 * 
	 * @see #getTileIcon
	 */
	public Color getMatteColor() {
		return matteColor;
	}

	/**
	 * Returns the icon used for tiling the border. If the icon is <code>null</code>, then a solid color is being used
	 * instead.
	 * 
	 * @return the icon used for tiling the border
	 * 
	 * @see #getMatteColor
	 */
	public ULCIcon getTileIcon() {
		return tileIcon;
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
				if (getClass() != o.getClass()) {
					return false;
				}
			}
			ULCMatteBorder that = (ULCMatteBorder) o;
			return super.equals(o)
					&& ((ULCAbstractBorder.stateFlag != 0) || (matteColor == that.matteColor || (matteColor != null && matteColor
							.equals(that.matteColor))))
					&& ((ULCAbstractBorder.stateFlag != 0)
							|| tileIcon == that.tileIcon
							|| (tileIcon != null && tileIcon.equals(that.tileIcon)));
		}
		return false;
	}

	@Override
	public int hashCode() {
		if (ULCAbstractBorder.stateFlag == 0) {
			if (cachedHashCode2 == 0) {
				int result = 17;
				result = 37 * result + super.hashCode();
				result = 37 * result + ((ULCAbstractBorder.stateFlag == 0) ? ((matteColor == null) ? 0 : matteColor
						.hashCode()) : matteColor.hashCode());
				result = 37 * result + ((ULCAbstractBorder.stateFlag == 0) ? ((tileIcon == null) ? 0 : tileIcon
						.hashCode()) : tileIcon.hashCode());
				cachedHashCode2 = result;
			}
		}
		return cachedHashCode2;
	}

	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		Insets insets = getBorderInsets();
		createStateUI(new Object[] { insets.getTop(), insets.getLeft(), insets.getBottom(), insets.getRight(), matteColor, tileIcon });
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCMatteBorderDispatcher();
	}

	/**
	 * Dispatcher of this border.
	 */
	protected class ULCMatteBorderDispatcher extends ULCEmptyBorderDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCMatteBorderDispatcher() {
			super();
		}
	}
}
