/*
 * Immutable paint made of encoded image bytes plus placement settings: alignment, offset,
 * repetition and scaling. Scaling comes in two exclusive forms, either a separate scale type for
 * each axis or one two-dimensional scale type, and both forms share the xScale and yScale factors.
 * Every constructor ends in one of the two byte-array constructors, and the icon-based ones take
 * their bytes from icon.getIconData(). Omitted settings default to TOP_LEFT alignment, NO_OFFSET,
 * no repetition and, for the per-axis form, NONE scale types with factors of 0.
 */
package com.solvozo.base.server;

import com.solvozo.base.application.util.Point;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.shared.ImagePaintAlignment;
import com.solvozo.base.shared.ImagePaintOneDimScale;
import com.solvozo.base.shared.ImagePaintRepetition;
import com.solvozo.base.shared.ImagePaintTwoDimScale;

public class ImagePaint implements ComponentPaint {

	private static final long serialVersionUID = 1L;

	private final byte[] imageData;
	private final ImagePaintAlignment alignment;
	private final Point offset;
	private final ImagePaintRepetition repetition;
	/**
	 * Set only by the per-axis constructor, and null when the two-dimensional form is used;
	 * yScaleType follows the same rule.
	 */
	private final ImagePaintOneDimScale xScaleType;
	/**
	 * Shared by both scaling forms, so its meaning depends on which scale type field is non-null;
	 * yScale works the same way.
	 */
	private final double xScale;
	private final ImagePaintOneDimScale yScaleType;
	private final double yScale;
	/**
	 * Non-null only when the two-dimensional constructor was used; otherwise null.
	 */
	private final ImagePaintTwoDimScale scaleType;

	/**
	 * The offset of (0, 0) given by every constructor that takes no offset argument.
	 */
	public static final Point NO_OFFSET = new Point(0, 0);

	/**
	 * The icon must be non-null, because its data is read before delegating; the same holds for
	 * every icon-based constructor.
	 */
	public ImagePaint(ULCIcon icon) {
		this(icon.getIconData(), ImagePaintAlignment.TOP_LEFT, NO_OFFSET, ImagePaintRepetition.NONE, ImagePaintOneDimScale.NONE, 0, ImagePaintOneDimScale.NONE, 0);
	}

	public ImagePaint(ULCIcon icon, ImagePaintAlignment alignment) {
		this(icon.getIconData(), alignment, NO_OFFSET, ImagePaintRepetition.NONE, ImagePaintOneDimScale.NONE, 0, ImagePaintOneDimScale.NONE, 0);
	}

	public ImagePaint(ULCIcon icon, ImagePaintAlignment alignment, Point offset) {
		this(icon.getIconData(), alignment, offset, ImagePaintRepetition.NONE, ImagePaintOneDimScale.NONE, 0, ImagePaintOneDimScale.NONE, 0);
	}
	
	public ImagePaint(ULCIcon icon, ImagePaintRepetition repetition) {
		this(icon.getIconData(), ImagePaintAlignment.TOP_LEFT, NO_OFFSET, repetition, ImagePaintOneDimScale.NONE, 0, ImagePaintOneDimScale.NONE, 0);
	}

	public ImagePaint(ULCIcon icon, ImagePaintRepetition repetition, Point offset) {
		this(icon.getIconData(), ImagePaintAlignment.TOP_LEFT, offset, repetition, ImagePaintOneDimScale.NONE, 0, ImagePaintOneDimScale.NONE, 0);
	}

	public ImagePaint(ULCIcon icon, ImagePaintOneDimScale xScaleType, double xScale, ImagePaintOneDimScale yScaleType, double yScale) {
		this(icon.getIconData(), ImagePaintAlignment.TOP_LEFT, NO_OFFSET, ImagePaintRepetition.NONE, xScaleType, xScale, yScaleType, yScale);
	}

	/**
	 * For example, (icon, scaleType, 2.0, 3.0) gives TOP_LEFT, NO_OFFSET, no repetition, scaleType
	 * set, xScale 2.0, yScale 3.0, and null per-axis scale types.
	 */
	public ImagePaint(ULCIcon icon, ImagePaintTwoDimScale scaleType, double xScale, double yScale) {
		this(icon.getIconData(), ImagePaintAlignment.TOP_LEFT, NO_OFFSET, ImagePaintRepetition.NONE, scaleType, xScale, yScale);
	}

	public ImagePaint(ULCIcon icon, ImagePaintAlignment alignment, ImagePaintOneDimScale xScaleType, double xScale, ImagePaintOneDimScale yScaleType, double yScale) {
		this(icon.getIconData(), alignment, NO_OFFSET, ImagePaintRepetition.NONE, xScaleType, xScale, yScaleType, yScale);
	}

	public ImagePaint(ULCIcon icon, ImagePaintAlignment alignment, ImagePaintTwoDimScale scaleType, double xScale, double yScale) {
		this(icon.getIconData(), alignment, NO_OFFSET, ImagePaintRepetition.NONE, scaleType, xScale, yScale);
	}
	
	public ImagePaint(ULCIcon icon, ImagePaintAlignment alignment, Point offset, ImagePaintOneDimScale xScaleType, double xScale, ImagePaintOneDimScale yScaleType, double yScale) {
		this(icon.getIconData(), alignment, offset, ImagePaintRepetition.NONE, xScaleType, xScale, yScaleType, yScale);
	}

	public ImagePaint(ULCIcon icon, ImagePaintAlignment alignment, Point offset, ImagePaintTwoDimScale scaleType, double xScale, double yScale) {
		this(icon.getIconData(), alignment, offset, ImagePaintRepetition.NONE, scaleType, xScale, yScale);
	}

	public ImagePaint(ULCIcon icon, ImagePaintAlignment alignment, Point offset, ImagePaintRepetition repetition,
			ImagePaintOneDimScale xScaleType, double xScale, ImagePaintOneDimScale yScaleType, double yScale) {
		this(icon.getIconData(), alignment, offset, repetition, xScaleType, xScale, yScaleType, yScale);
	}

	public ImagePaint(ULCIcon icon, ImagePaintAlignment alignment, Point offset, ImagePaintRepetition repetition,
			ImagePaintTwoDimScale scaleType, double xScale, double yScale) {
		this(icon.getIconData(), alignment, offset, repetition, scaleType, xScale, yScale);
	}

	public ImagePaint(byte[] imageData, ImagePaintAlignment alignment, Point offset, ImagePaintRepetition repetition,
			ImagePaintOneDimScale xScaleType, double xScale, ImagePaintOneDimScale yScaleType, double yScale) {
		// The array reference is stored as given, and getImageData returns that same reference, so
		// later changes to the array show through this paint.
		this.imageData = imageData;
		this.alignment = alignment;
		this.offset = offset;
		this.repetition = repetition;
		this.xScaleType = xScaleType;
		this.xScale = xScale;
		this.yScaleType = yScaleType;
		this.yScale = yScale;
		// Cleared so that only the per-axis scaling form is present.
		this.scaleType = null;
	}

	public ImagePaint(byte[] imageData, ImagePaintAlignment alignment, Point offset, ImagePaintRepetition repetition,
			ImagePaintTwoDimScale scaleType, double xScale, double yScale) {
		this.imageData = imageData;
		this.alignment = alignment;
		this.offset = offset;
		this.repetition = repetition;
		// Both per-axis types are cleared so that only scaleType describes the scaling, while
		// xScale and yScale still carry the factors.
		this.xScaleType = null;
		this.xScale = xScale;
		this.yScaleType = null;
		this.yScale = yScale;
		this.scaleType = scaleType;
	}

	public byte[] getImageData() {
		return imageData;
	}

	public ImagePaintAlignment getAlignment() {
		return alignment;
	}

	public Point getOffset() {
		return offset;
	}

	public ImagePaintRepetition getRepetition() {
		return repetition;
	}

	public ImagePaintOneDimScale getXScaleType() {
		return xScaleType;
	}

	public double getXScale() {
		return xScale;
	}

	public ImagePaintOneDimScale getYScaleType() {
		return yScaleType;
	}

	public double getYScale() {
		return yScale;
	}

	/**
	 * Returns null for paints built with per-axis scaling, so callers can tell the two forms apart
	 * by checking this value.
	 */
	public ImagePaintTwoDimScale getScaleType() {
		return scaleType;
	}
}
