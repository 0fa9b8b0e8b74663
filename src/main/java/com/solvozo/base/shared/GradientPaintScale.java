package com.solvozo.base.shared;

/**
 * Tells how the start and end points of a gradient paint are given: in pixels, or relative to the size of the painted
 * component (0 is the left or top edge, 1 the right or bottom edge).
 */
public enum GradientPaintScale {
    ABSOLUTE, RELATIVE
}
