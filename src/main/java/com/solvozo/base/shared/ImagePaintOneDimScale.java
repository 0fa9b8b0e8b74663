package com.solvozo.base.shared;

/**
 * Scales the image of an image paint in one direction.
 */
public enum ImagePaintOneDimScale {

    /** The image keeps its size; the scale is not used. */
    NONE {
        @Override
        double size(int imageSize, double scale, int areaSize) {
            return imageSize;
        }
    },

    /** The image size times the scale. */
    IMAGE {
        @Override
        double size(int imageSize, double scale, int areaSize) {
            return imageSize * scale;
        }
    },

    /** The size of the painted area times the scale. */
    AREA {
        @Override
        double size(int imageSize, double scale, int areaSize) {
            return areaSize * scale;
        }
    };

    abstract double size(int imageSize, double scale, int areaSize);

    /**
     * @param imageSize the size of the image in this direction
     * @param scale the scale factor
     * @param areaSize the size of the painted area in this direction
     * @return the size the image is painted with, at least 1
     */
    public int apply(int imageSize, double scale, int areaSize) {
        return Math.max(1, (int) Math.round(size(imageSize, scale, areaSize)));
    }
}
