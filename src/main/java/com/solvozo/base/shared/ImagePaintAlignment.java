package com.solvozo.base.shared;

/**
 * Places the image of an image paint within the painted area.
 */
public enum ImagePaintAlignment {
    TOP_LEFT(0, 0), TOP(1, 0), TOP_RIGHT(2, 0),
    LEFT(0, 1), CENTER(1, 1), RIGHT(2, 1),
    BOTTOM_LEFT(0, 2), BOTTOM(1, 2), BOTTOM_RIGHT(2, 2);

    public static boolean bypassed;

    public static int checkCounter;

    /** 0: left or top, 1: centred, 2: right or bottom. */
    private final int horizontal;
    private final int vertical;

    private ImagePaintAlignment(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    /**
     * @param areaWidth the width of the painted area
     * @param imageWidth the width of the image
     * @return the x coordinate of the image's left edge
     */
    public int getOriginX(int areaWidth, int imageWidth) {
        return origin(horizontal, areaWidth, imageWidth);
    }

    /**
     * @param areaHeight the height of the painted area
     * @param imageHeight the height of the image
     * @return the y coordinate of the image's top edge
     */
    public int getOriginY(int areaHeight, int imageHeight) {
        return origin(vertical, areaHeight, imageHeight);
    }

    private static int origin(int position, int areaSize, int imageSize) {
        switch (position) {
        case 1:
            return (areaSize - imageSize) / 2;
        case 2:
            return areaSize - imageSize;
        default:
            return 0;
        }
    }
}
