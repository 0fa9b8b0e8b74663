package com.solvozo.base.client.dnd;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.dnd.DragSource;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Shows the image of the current drag next to the cursor where the platform does not draw drag images itself.
 */
final class DragImageContext {

    private static final int CURSOR_DISTANCE = 16;

    private static DragImage dragImage;

    private static JWindow window;

    private DragImageContext() {
    }

    static void setDragImage(DragImage image) {
        eraseDragImage();
        dragImage = image;
    }

    static DragImage getDragImage() {
        return dragImage;
    }

    static void drawDragImage(Point screenLocation) {
        if (dragImage == null || dragImage.getImage() == null || DragSource.isDragImageSupported()
                || GraphicsEnvironment.isHeadless()) {
            return;
        }
        if (window == null) {
            window = new JWindow();
            window.getContentPane().add(new JLabel(new ImageIcon(dragImage.getImage())));
            window.pack();
        }
        // keep the cursor outside the window so that the drop targets below still receive the drag
        window.setLocation(screenLocation.x + CURSOR_DISTANCE, screenLocation.y + CURSOR_DISTANCE);
        if (!window.isVisible()) {
            window.setVisible(true);
        }
    }

    static void eraseDragImage() {
        if (window != null) {
            window.dispose();
            window = null;
        }
    }

    static void clear() {
        eraseDragImage();
        dragImage = null;
    }
}
