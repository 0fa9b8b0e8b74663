package com.solvozo.base.shared;

/**
 * Scales the image of an image paint in both directions by one factor, keeping its aspect ratio. The target box is the
 * painted area with its width times the x scale and its height times the y scale.
 */
public enum ImagePaintTwoDimScale {

    /** The largest size that fits within the target box. */
    FIT {
        @Override
        double factor(double xFactor, double yFactor) {
            return Math.min(xFactor, yFactor);
        }
    },

    /** The smallest size that covers the target box. */
    FILL {
        @Override
        double factor(double xFactor, double yFactor) {
            return Math.max(xFactor, yFactor);
        }
    };

    abstract double factor(double xFactor, double yFactor);

    /**
     * @return the size the image is painted with, at least 1 in each direction
     */
    public Result apply(int imageWidth, double xScale, int areaWidth, int imageHeight, double yScale, int areaHeight) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return new Result(1, 1);
        }
        double factor = factor(areaWidth * xScale / imageWidth, areaHeight * yScale / imageHeight);
        return new Result(Math.max(1, (int) Math.round(imageWidth * factor)), Math.max(1, (int) Math.round(imageHeight * factor)));
    }

    /**
     * A scaled size.
     */
    public static final class Result {
        public final int w;
        public final int h;

        public Result(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }
}
