package com.solvozo.base.client;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import org.jdesktop.jxlayer.JXLayer;

/**
 * A special layer UI that allows translucency for the child
 */
public final class TranslucencyLayerUI<V extends JComponent> extends AbstractChildLayerUI<V> {

    private static final long serialVersionUID = 1L;

    private float alpha = 1.0F;

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        setDirty(true);
    }

    @Override
    protected Composite getComposite(JXLayer<? extends V> l) {
        return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getAlpha());
    }

    @Override
    protected void doPaint(Graphics2D g2, V c) {
        // Set composite
        g2.setComposite(getComposite(null));

        // Create a translucent image for the clip area
        Rectangle clipBounds = g2.getClipBounds();
        if (!UIProxy.skipGuards && clipBounds == null) {
            clipBounds = c.getBounds();
        }
        BufferedImage img = g2.getDeviceConfiguration().createCompatibleImage(clipBounds.width, clipBounds.height,
                Transparency.TRANSLUCENT);
        Graphics2D imgGraphics = img.createGraphics();
        imgGraphics.translate(-clipBounds.x, -clipBounds.y);

        // Let the child paint itself on the image
        super.doPaint(imgGraphics, c);
        imgGraphics.translate(clipBounds.x, clipBounds.y);
        imgGraphics.dispose();

        // Paint the result with composite set
        g2.setComposite(getComposite(null));
        g2.drawImage(img, clipBounds.x, clipBounds.y, null);
    }

}
