package com.solvozo.base.client;

import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Paints the backgrounds of the children of the component (which are made non-opaque) below the paints of the
 * component.
 */
final class ChildrenBackgroundLayerUI<V extends JComponent> extends ChildBackgroundLayerUI<V> {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doPaint(Graphics2D g2, V component) {
		if (!isNothingToBePainted(component)) {
			for (Component child : component.getComponents()) {
				if (child instanceof JComponent) {
					paintBackground(g2, (JComponent) child);
				}
			}
		}
		super.doPaint(g2, component);
	}
}
