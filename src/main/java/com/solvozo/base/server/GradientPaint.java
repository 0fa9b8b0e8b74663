/*
 * Holds a linear gradient in final fields: two endpoints, each with a colour, a scale telling
 * whether the points are pixels or fractions of the component size, and a cyclic flag. The two
 * shorter constructors chain to the full one. They default to absolute coordinates and no cycling,
 * so the null check there covers every path. The getters only return the stored values.
 */
package com.solvozo.base.server;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.shared.GradientPaintScale;

/**
 * A paint filling a shape with a linear colour gradient from a start point to an end point.
 */
public class GradientPaint implements ComponentPaint {

	private static final long serialVersionUID = 1L;

	private final float x1;
	private final float y1;
	private final Color color1;
	private final float x2;
	private final float y2;
	private final Color color2;
	private final GradientPaintScale coordinateScale;
	private final boolean cyclic;

	public GradientPaint(float xStart, float yStart, Color startColor, float xEnd, float yEnd, Color endColor) {
		this(xStart, yStart, startColor, xEnd, yEnd, endColor, GradientPaintScale.ABSOLUTE);
	}

	public GradientPaint(float xStart, float yStart, Color startColor, float xEnd, float yEnd, Color endColor, GradientPaintScale scale) {
		this(xStart, yStart, startColor, xEnd, yEnd, endColor, scale, false);
	}

	public GradientPaint(float xStart, float yStart, Color startColor, float xEnd, float yEnd, Color endColor, GradientPaintScale scale,
			boolean cyclic) {
		// Colours and scale fail fast when null. The coordinates are primitive, so any float is
		// stored as given, even equal start and end points.
		if (startColor == null || endColor == null || scale == null) {
			throw new NullPointerException();
		}
		x1 = xStart;
		y1 = yStart;
		color1 = startColor;
		x2 = xEnd;
		y2 = yEnd;
		color2 = endColor;
		coordinateScale = scale;
		this.cyclic = cyclic;
	}

	public float getX1() {
		return x1;
	}

	public float getY1() {
		return y1;
	}

	public Color getColor1() {
		return color1;
	}

	public float getX2() {
		return x2;
	}

	public float getY2() {
		return y2;
	}

	public Color getColor2() {
		return color2;
	}

	public GradientPaintScale getCoordinateScale() {
		return coordinateScale;
	}

	public boolean isCyclic() {
		return cyclic;
	}
}
