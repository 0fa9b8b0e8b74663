package com.solvozo.base.client;

import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 *
 * This class is used to apply an array of {@link ComponentPaint}s to a Swing component.
 *
 */
public final class PaintsLayerUI<V extends JComponent> extends AbstractChildLayerUI<V> {
	private static final long serialVersionUID = 1L;
	private ComponentPaint[] paints;

	public ComponentPaint[] getPaints() {
		return paints;
	}

	public void setPaints(ComponentPaint[] paints) {
		this.paints = paints;
		setDirty(true);
	}

	@Override
	protected void doPaint(Graphics2D g2, V c) {
		for (ComponentPaint paint : paints) {
			paint.applyPaint(g2, c);
		}
		super.doPaint(g2, c);
	}
}
