package com.solvozo.base.client;

import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * A paint applied to the area of a component (below its content), see {@link PaintsLayerUI}.
 */
public interface ComponentPaint {

	/**
	 * Paints on the component specified.
	 * 
	 * @param g
	 *            the graphics in the coordinates of the component
	 * @param component
	 *            the component painted on
	 */
	void applyPaint(Graphics2D g, JComponent component);
}
