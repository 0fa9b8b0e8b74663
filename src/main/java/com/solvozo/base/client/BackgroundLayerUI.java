package com.solvozo.base.client;

import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Paints the background of the component itself (which is made non-opaque) so that the layers above it can paint
 * over it.
 */
final class BackgroundLayerUI<V extends JComponent> extends ChildBackgroundLayerUI<V> {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doPaint(Graphics2D g2, V component) {
		paintBackground(g2, component);
		super.doPaint(g2, component);
	}
}
