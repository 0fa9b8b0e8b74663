/*
 * Holds a line border as four fixed values (color, thickness, rounded-corner flag and radius) and
 * sends them to the client when the border's UI state is uploaded. The public constructors all
 * pass through the private one, filling in thickness 1, no rounding or radius 0 where a value is
 * left out. Insets equal the thickness on every side. equals and hashCode both use all four
 * values, so two borders built from the same arguments match in hash collections.
 */
package com.solvozo.base.application.border;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.server.IDispatcher;

/**
 * A line border of a given color and thickness, with square, rounded or radius-rounded corners.
 */
public class ULCLineBorder extends ULCAbstractBorder {

	private static final long serialVersionUID = 1L;

	/** Hidden type name, empty here. */
	private static final String typeName = "";

	private final Color lineColor;
	private final int thickness;
	private final boolean roundedCorners;
	private final int cornerRadius;

	/**
	 * Creates a line border of thickness 1.
	 */
	public ULCLineBorder(Color color) {
		this(color, 1);
	}

	public ULCLineBorder(Color color, int thickness) {
		this(color, thickness, false);
	}

	public ULCLineBorder(Color color, int thickness, boolean roundedCorners) {
		// The flag-only form always stores radius 0, even when rounding is turned on.
		this(color, thickness, roundedCorners, 0);
	}

	/**
	 * Creates a line border whose corners are rounded with the given radius.
	 */
	public ULCLineBorder(Color color, int thickness, int cornerRadius) {
		// Rounding is on only for a positive radius, but the radius is stored as passed: radius 4
		// gives true and 4, while radius -2 gives false and -2.
		this(color, thickness, cornerRadius > 0, cornerRadius);
	}

	private ULCLineBorder(Color color, int thickness, boolean roundedCorners, int cornerRadius) {
		this.lineColor = color;
		this.thickness = thickness;
		this.roundedCorners = roundedCorners;
		this.cornerRadius = cornerRadius;
	}

	public Insets getBorderInsets(ULCComponent c) {
		// The component argument is not read: thickness 3 gives insets of 3 on all four sides for
		// any component.
		return new Insets(thickness, thickness, thickness, thickness);
	}

	public boolean isBorderOpaque() {
		// Opacity depends only on the flag, so a rounded border reports false whatever its radius.
		return !roundedCorners;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public int getThickness() {
		return thickness;
	}

	public boolean getRoundedCorners() {
		return roundedCorners;
	}

	public int getCornerRadius() {
		return cornerRadius;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ULCLineBorder that = (ULCLineBorder) o;
		// A null color matches only another null color, so color is compared without a null
		// pointer risk.
		return thickness == that.thickness && roundedCorners == that.roundedCorners && cornerRadius == that.cornerRadius
				&& (lineColor == null ? that.lineColor == null : lineColor.equals(that.lineColor));
	}

	@Override
	public int hashCode() {
		int result = 17;
		// Each field is folded in with factor 37, and a null color counts as 0, which keeps the
		// hash consistent with equals.
		result = 37 * result + (lineColor == null ? 0 : lineColor.hashCode());
		result = 37 * result + thickness;
		result = 37 * result + (roundedCorners ? 1 : 0);
		result = 37 * result + cornerRadius;
		return result;
	}

	@Override
	protected String typeString() {
		return typeName;
	}

	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		// The base state is uploaded first, then this border's values in the fixed order color,
		// thickness, rounded flag, radius.
		createStateUI(new Object[] { lineColor, thickness, roundedCorners, cornerRadius });
	}

	@Override
	protected IDispatcher createDispatcher() {
		// Each border gets its own dispatcher, which adds nothing to the base border dispatcher.
		return new ULCLineBorderDispatcher();
	}

	/**
	 * Dispatcher of this border.
	 */
	protected class ULCLineBorderDispatcher extends ULCAbstractBorderDispatcher {

		private static final long serialVersionUID = 1L;

		protected ULCLineBorderDispatcher() {
			super();
		}
	}
}
