/*
 * A point with float coordinates, handed as boxed values to the generic base constructor.
 */
package com.solvozo.base.application.util;

public class FloatPoint extends AbstractPoint<Float> {

    private static final long serialVersionUID = 1L;

    public FloatPoint(float x, float y) {
        // Boxing is needed because the base class takes Float, not primitive float.
        super(Float.valueOf(x), Float.valueOf(y));
    }
}
