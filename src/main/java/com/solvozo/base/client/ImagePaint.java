/*
 * Paints an image, given as encoded bytes, onto a Swing component either once or tiled along x, y
 * or both axes. The target size comes either from a separate scale rule per axis or from one rule
 * covering both axes, depending on which constructor was used. The inner cache rebuilds the scaled
 * ARGB image and its origin only when the component size changes. applyPaint calls update first
 * and then reads the cached image, origin and size. The origin is the alignment's result plus a
 * fixed offset.
 */
package com.solvozo.base.client;

import com.solvozo.base.shared.ImagePaintAlignment;
import com.solvozo.base.shared.ImagePaintOneDimScale;
import com.solvozo.base.shared.ImagePaintRepetition;
import com.solvozo.base.shared.ImagePaintTwoDimScale;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class ImagePaint implements ComponentPaint {

	private static final long serialVersionUID = 1L;

	private final byte[] imageData;
	private final ImagePaintAlignment alignment;
	private final Point offset;
	private final ImagePaintRepetition repetition;
	private final ImagePaintOneDimScale xScaleType;
	private final double xScale;
	private final ImagePaintOneDimScale yScaleType;
	private final double yScale;
	private final ImagePaintTwoDimScale scaleType;
	private final ScaledImageCache cache;

	/**
	 * Leaves scaleType null, so update sizes each axis on its own with xScaleType and yScaleType;
	 * both must then be non-null.
	 */
	public ImagePaint(byte[] imageData, ImagePaintAlignment alignment,
			Point offset, ImagePaintRepetition repetition,
			ImagePaintOneDimScale xScaleType, double xScale,
			ImagePaintOneDimScale yScaleType, double yScale) {
		this.imageData = imageData;
		this.alignment = alignment;
		this.offset = offset;
		this.repetition = repetition;
		this.xScaleType = xScaleType;
		this.xScale = xScale;
		this.yScaleType = yScaleType;
		this.yScale = yScale;
		this.scaleType = null;
		this.cache = new ScaledImageCache();
	}

	/**
	 * Sets the per-axis types to null, so update must take its non-null scaleType branch and size
	 * both axes together.
	 */
	public ImagePaint(byte[] imageData, ImagePaintAlignment alignment,
			Point offset, ImagePaintRepetition repetition,
			ImagePaintTwoDimScale scaleType, double xScale, double yScale) {
		this.imageData = imageData;
		this.alignment = alignment;
		this.offset = offset;
		this.repetition = repetition;
		this.xScaleType = null;
		this.xScale = xScale;
		this.yScaleType = null;
		this.yScale = yScale;
		this.scaleType = scaleType;
		this.cache = new ScaledImageCache();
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

	public ImagePaintTwoDimScale getScaleType() {
		return scaleType;
	}

	@Override
	public void applyPaint(Graphics2D g, JComponent component) {
		// Must run before any cache field is read; it only recomputes when the component's width
		// or height differs from the last call.
		cache.update(component.getWidth(), component.getHeight());
		// With no repetition the scaled image is drawn once at its origin, and no texture is
		// involved.
		if (ImagePaintRepetition.NONE == repetition) {
			g.drawImage(cache.image, cache.originX, cache.originY, cache.width, cache.height, null);
			return;
		}
		// Anchoring the texture at the image's own rectangle keeps the tiles aligned with the
		// untiled position. For example, origin 10 and width 20 put tile edges at x = -10, 10, 30
		// and so on.
		g.setPaint(new TexturePaint(cache.image, cache.bounds()));
		if (ImagePaintRepetition.BOTH == repetition) {
			g.fillRect(0, 0, component.getWidth(), component.getHeight());
			return;
		}
		if (ImagePaintRepetition.X == repetition) {
			// Fills a band one image tall at originY across the full width, so tiles repeat
			// horizontally only.
			g.fillRect(0, cache.originY, component.getWidth(), cache.height);
			return;
		}
		if (ImagePaintRepetition.Y == repetition) {
			// Fills a column one image wide at originX over the full height, so tiles repeat
			// vertically only.
			g.fillRect(cache.originX, 0, cache.width, component.getHeight());
			return;
		}
	}

	/**
	 * Inner class that reads the outer paint's settings directly and holds the last scaled image,
	 * its origin and its size.
	 */
	private class ScaledImageCache {

		private BufferedImage image;
		private int originX;
		private int originY;
		private int width;
		private int height;

		/**
		 * Component size at the last rebuild; null until the first update, which forces the first
		 * build.
		 */
		private Dimension size;

		private void update(int width, int height) {
			if (size == null || size.width != width || size.height != height) {
				size = new Dimension(width, height);
				ImageIcon icon = new ImageIcon(imageData);
				if (scaleType != null) {
					ImagePaintTwoDimScale.Result result = scaleType.apply(icon.getIconWidth(), xScale, width,
						icon.getIconHeight(), yScale, height);
					this.width = result.w;
					this.height = result.h;
				} else {
					this.width = xScaleType.apply(icon.getIconWidth(), xScale, width);
					this.height = yScaleType.apply(icon.getIconHeight(), yScale, height);
				}
				// Inside this block, width and height are the component's size, while this.width
				// and this.height are the scaled image's size.
				originX = alignment.getOriginX(width, this.width) + offset.x;
				originY = alignment.getOriginY(height, this.height) + offset.y;
				// BufferedImage throws IllegalArgumentException if a scale rule yields a width or
				// height of zero or less.
				image = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = image.createGraphics();
				g.drawImage(icon.getImage(), 0, 0, this.width, this.height, null);
				g.dispose();
			}
		}

		private Rectangle bounds() {
			return new Rectangle(originX, originY, width, height);
		}
	}
}
