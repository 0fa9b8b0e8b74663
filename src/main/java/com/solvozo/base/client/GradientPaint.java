package com.solvozo.base.client;

import com.solvozo.base.shared.GradientPaintScale;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * Fills a component with a linear gradient from a start point and color to an end point and color. With the first
 * coordinate scale the points are in pixels; with the others they are fractions of the component's width and height.
 */
public class GradientPaint implements ComponentPaint {

	private final float x1;
	private final float y1;
	private final Color color1;
	private final float x2;
	private final float y2;
	private final Color color2;
	private final GradientPaintScale coordinateScale;
	private final boolean cyclic;

	public GradientPaint(float x1, float y1, Color color1, float x2, float y2, Color color2, GradientPaintScale coordinateScale,
			boolean cyclic) {
		this.x1 = x1;
		this.y1 = y1;
		this.color1 = color1;
		this.x2 = x2;
		this.y2 = y2;
		this.color2 = color2;
		this.coordinateScale = coordinateScale;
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

	/**
	 * @return <code>true</code> if the coordinates are fractions of the component's size
	 */
	protected boolean isRelative() {
		return coordinateScale != null && coordinateScale.ordinal() != 0;
	}

	protected Point2D.Float toPoint(float x, float y, JComponent component) {
		if (isRelative()) {
			return new Point2D.Float(x * component.getWidth(), y * component.getHeight());
		}
		return new Point2D.Float(x, y);
	}

	protected Paint createPaint(JComponent component) {
		Point2D.Float start = toPoint(x1, y1, component);
		Point2D.Float end = toPoint(x2, y2, component);
		return new java.awt.GradientPaint(start, color1, end, color2, cyclic);
	}

	@Override
	public void applyPaint(Graphics2D g, JComponent component) {
		Paint oldPaint = g.getPaint();
		g.setPaint(createPaint(component));
		g.fillRect(0, 0, component.getWidth(), component.getHeight());
		g.setPaint(oldPaint);
	}
}
