package com.solvozo.base.client;

import com.solvozo.base.shared.GradientPaintScale;

import java.awt.Color;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * Fills a component with a radial gradient: the start color at the center (the start point), the end color on the
 * circle through the end point.
 */
public class RadialGradientPaint extends GradientPaint {

	public RadialGradientPaint(float x1, float y1, Color color1, float x2, float y2, Color color2, GradientPaintScale coordinateScale) {
		super(x1, y1, color1, x2, y2, color2, coordinateScale, false);
	}

	@Override
	protected Paint createPaint(JComponent component) {
		Point2D.Float center = toPoint(getX1(), getY1(), component);
		Point2D.Float edge = toPoint(getX2(), getY2(), component);
		float radius = (float) center.distance(edge);
		if (radius <= 0f) {
			return getColor2();
		}
		return new java.awt.RadialGradientPaint(center, radius, new float[] { 0f, 1f }, new Color[] { getColor1(), getColor2() },
				MultipleGradientPaint.CycleMethod.NO_CYCLE);
	}
}
