/*
 * Stores a 2D affine transform as six immutable doubles, with a copy constructor and value-based
 * equals, hashCode and toString. The getters hand back the stored values unchanged, so any
 * application of the transform to coordinates is done by the caller using the formula above.
 */
package com.solvozo.base.application.util;

import java.io.Serializable;

/**
 * The six values of a 2D affine transform: x' = scaleX * x + shearX * y + translateX, y' = shearY * x + scaleY * y +
 * translateY.
 */
public class AffineTransform implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double scaleX;
    private final double shearY;
    private final double shearX;
    private final double scaleY;
    private final double translateX;
    private final double translateY;

    /**
     * The arguments are in the order of the flat matrix: m00, m10, m01, m11, m02, m12.
     */
    public AffineTransform(double scaleX, double shearY, double shearX, double scaleY, double translateX, double translateY) {
        // The parameter order is column by column, so shearY comes before shearX; passing values
        // in row order swaps the shears.
        this.scaleX = scaleX;
        this.shearY = shearY;
        this.shearX = shearX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    public AffineTransform(AffineTransform transform) {
        // Copies all six fields, so the new instance equals the given one.
        this(transform.scaleX, transform.shearY, transform.shearX, transform.scaleY, transform.translateX, transform.translateY);
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getShearY() {
        return shearY;
    }

    public double getShearX() {
        return shearX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public double getTranslateX() {
        return translateX;
    }

    public double getTranslateY() {
        return translateY;
    }

    @Override
    public boolean equals(Object obj) {
        // Uses instanceof, so an instance of a subclass holding the same six values counts as
        // equal.
        if (!(obj instanceof AffineTransform)) {
            return false;
        }
        AffineTransform other = (AffineTransform) obj;
        return scaleX == other.scaleX && shearY == other.shearY && shearX == other.shearX && scaleY == other.scaleY
                && translateX == other.translateX && translateY == other.translateY;
    }

    @Override
    public int hashCode() {
        // Folds the bit patterns of the six values in order, multiplying by 31 in a long where
        // overflow just wraps. The upper and lower 32 bits are then XORed into the int result.
        long bits = Double.doubleToLongBits(scaleX);
        bits = bits * 31 + Double.doubleToLongBits(shearY);
        bits = bits * 31 + Double.doubleToLongBits(shearX);
        bits = bits * 31 + Double.doubleToLongBits(scaleY);
        bits = bits * 31 + Double.doubleToLongBits(translateX);
        bits = bits * 31 + Double.doubleToLongBits(translateY);
        return (int) bits ^ (int) (bits >> 32);
    }

    @Override
    public String toString() {
        // Prints the two matrix rows, so scale 1, no shear and translation (5, 7) give [[1.0, 0.0,
        // 5.0], [0.0, 1.0, 7.0]].
        return "[[" + scaleX + ", " + shearX + ", " + translateX + "], [" + shearY + ", " + scaleY + ", " + translateY + "]]";
    }
}
