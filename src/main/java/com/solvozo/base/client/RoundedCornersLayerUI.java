/*
 * Clips the painting of the layer's component to a rounded rectangle of the component's size and
 * limits hit testing to that same shape. With a radius of 0 both clipping and hit testing fall
 * back to the superclass.
 */
package com.solvozo.base.client;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

/**
 * Cuts the corners of a component round: paints only inside a rounded rectangle and takes mouse events only there.
 */
public final class RoundedCornersLayerUI<V extends JComponent> extends AbstractChildLayerUI<V> {

	private static final long serialVersionUID = 1L;

	private float cornerRadius;

	public float getCornerRadius() {
		return cornerRadius;
	}

	public void setCornerRadius(int cornerRadius) {
		// Negative radii are clamped to 0, which turns the rounding off.
		this.cornerRadius = Math.max(0, cornerRadius);
		setDirty(true);
	}

	private Shape getShape(JComponent component) {
		// The arc is the corner's diameter, so a radius of 8 gives an arc of 16.
		float arc = 2 * cornerRadius;
		return new RoundRectangle2D.Float(0, 0, component.getWidth(), component.getHeight(), arc, arc);
	}

	@Override
	protected void doPaint(Graphics2D g2, V component) {
		if (cornerRadius > 0) {
			g2.clip(getShape(component));
		}
		super.doPaint(g2, component);
	}

	@Override
	public boolean contains(JComponent c, int x, int y) {
		return cornerRadius <= 0 ? super.contains(c, x, y) : getShape(c).contains(x, y);
	}
}
