/*
 * A point with double coordinates, handed as boxed values to the generic base constructor.
 */
package com.solvozo.base.application.util;

public class DoublePoint extends AbstractPoint<Double> {

    private static final long serialVersionUID = 1L;

    public DoublePoint(double x, double y) {
        // Boxing is needed because the base class takes Double, not primitive double.
        super(Double.valueOf(x), Double.valueOf(y));
    }
}
