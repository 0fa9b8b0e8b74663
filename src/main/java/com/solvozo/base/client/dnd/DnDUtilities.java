package com.solvozo.base.client.dnd;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Helpers for drag and drop: drag images and autoscrolling.
 */
public final class DnDUtilities {

    private static final int AUTOSCROLL_MARGIN = 12;

    private DnDUtilities() {
    }

    /**
     * Paints the components returned by the iterator (each positioned by its bounds in the coordinates of the drag
     * source) into one translucent image.
     * 
     * @param dragOrigin the point where the drag started, in the coordinates of the drag source
     * @param components an iterator returning the components to paint
     * @return the drag image, or <code>null</code> if there is nothing to paint
     */
    public static DragImage createDragImage(Point dragOrigin, Iterator<?> components) {
        List<Component> list = new ArrayList<Component>();
        Rectangle union = null;
        while (components.hasNext()) {
            Object next = components.next();
            if (!(next instanceof Component)) {
                continue;
            }
            Component component = (Component) next;
            list.add(component);
            Rectangle bounds = component.getBounds();
            union = union == null ? new Rectangle(bounds) : union.union(bounds);
        }
        if (union == null || union.width <= 0 || union.height <= 0) {
            return null;
        }
        BufferedImage image = new BufferedImage(union.width, union.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
            for (Component component : list) {
                Rectangle bounds = component.getBounds();
                Graphics2D cg = (Graphics2D) g.create(bounds.x - union.x, bounds.y - union.y, bounds.width, bounds.height);
                try {
                    component.validate();
                    component.paint(cg);
                } finally {
                    cg.dispose();
                }
            }
        } finally {
            g.dispose();
        }
        return new DragImage(image, new Point(dragOrigin.x - union.x, dragOrigin.y - union.y));
    }

    /**
     * Scrolls the component so that the area around the cursor becomes visible.
     * 
     * @param cursorLocation the cursor location in the coordinates of the component
     * @param component the component to scroll
     */
    public static void autoscroll(Point cursorLocation, JComponent component) {
        Rectangle visible = component.getVisibleRect();
        Rectangle target = new Rectangle(cursorLocation.x - AUTOSCROLL_MARGIN, cursorLocation.y - AUTOSCROLL_MARGIN,
                2 * AUTOSCROLL_MARGIN, 2 * AUTOSCROLL_MARGIN);
        if (!visible.contains(target)) {
            component.scrollRectToVisible(target);
        }
    }

    /**
     * @param component a component inside a scroll pane or not
     * @return the insets of the visible area in which dragging scrolls the component
     */
    public static Insets getAutoscrollInsets(JComponent component) {
        Rectangle outer = component.getBounds();
        Rectangle visible = component.getVisibleRect();
        if (SwingUtilities.getAncestorOfClass(javax.swing.JViewport.class, component) == null) {
            return new Insets(AUTOSCROLL_MARGIN, AUTOSCROLL_MARGIN, AUTOSCROLL_MARGIN, AUTOSCROLL_MARGIN);
        }
        return new Insets(visible.y + AUTOSCROLL_MARGIN, visible.x + AUTOSCROLL_MARGIN,
                outer.height - visible.y - visible.height + AUTOSCROLL_MARGIN,
                outer.width - visible.x - visible.width + AUTOSCROLL_MARGIN);
    }
}
