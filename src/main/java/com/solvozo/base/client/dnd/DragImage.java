package com.solvozo.base.client.dnd;

import java.awt.Image;
import java.awt.Point;

/**
 * The image shown while dragging and the position of the mouse within it.
 */
public class DragImage {

    private final Image image;
    private final Point offset;

    public DragImage(Image image, Point offset) {
        this.image = image;
        this.offset = offset;
    }

    public Image getImage() {
        return image;
    }

    /**
     * @return the position of the mouse relative to the image's top left corner
     */
    public Point getOffset() {
        return offset;
    }
}
