package com.solvozo.base.client;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 * This abstract class handles the background painting of a child component:
 * the component is made non-opaque and its background is painted by
 * {@link #paintBackground(Graphics2D, JComponent)} instead.
 */
abstract class ChildBackgroundLayerUI<V extends JComponent> extends AbstractChildLayerUI<V> {

    private static final long serialVersionUID = 1L;

    protected final void paintBackground(Graphics2D g2d, JComponent component) {
        if(isNothingToBePainted(component)) {
            return;
        }
        
        // We remember the opacity only in case it was not saved before.
        if(MultiLayerUI.getSavedOpaque(component) == null) {
            MultiLayerUI.saveOpaque(component);
            component.setOpaque(false);
        }
        if(!component.isBackgroundSet() || !MultiLayerUI.getSavedOpaque(component)) {
            return;
        }
        Rectangle visibleRect = component.getVisibleRect();
        g2d.setColor(component.getBackground());
        if (isNoInternalFrame(component)) { // for components other than internal frames the rect is moved by the component's location
            visibleRect.translate(component.getX(), component.getY());
        }
        g2d.fillRect(visibleRect.x, visibleRect.y, visibleRect.width, visibleRect.height);
    }

    /**
     * Returns whether the component has nothing to paint.
     * 
     * @param component the component, may be <code>null</code>
     * @return <code>true</code> if the component is <code>null</code> or not visible
     */
    protected final boolean isNothingToBePainted(JComponent component) {
        return component == null ? true : !component.isVisible();
    }

    protected final boolean isNoInternalFrame(JComponent component) {
        return !(component instanceof JInternalFrame);
    }
}
