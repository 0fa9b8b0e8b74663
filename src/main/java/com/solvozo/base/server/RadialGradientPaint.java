/*
 * A gradient paint between a start and an end point with two colours, optionally with a scale.
 * Both constructors hand every argument unchanged to GradientPaint, and the class adds no state of
 * its own, so only its type sets it apart from its parent.
 */
package com.solvozo.base.server;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.shared.GradientPaintScale;

public class RadialGradientPaint extends GradientPaint {
    private static final long serialVersionUID = 1L;

    public RadialGradientPaint(float xStart, float yStart, Color startColor, float xEnd, float yEnd, Color endColor) {
        super(xStart, yStart, startColor, xEnd, yEnd, endColor);
    }

    public RadialGradientPaint(float xStart, float yStart, Color startColor, float xEnd, float yEnd, Color endColor, GradientPaintScale scale) {
        super(xStart, yStart, startColor, xEnd, yEnd, endColor, scale);
    }

}
