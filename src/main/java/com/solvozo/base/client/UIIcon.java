/*
 * Holds an ImageIcon whose image is built from raw bytes passed to setIcon. createImage decodes
 * the bytes with the default AWT Toolkit and logs a decoded warning when the bytes or the
 * resulting image are null. The deprecated getters return the icon's current image and warn when
 * none is set.
 */
package com.solvozo.base.client;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

public class UIIcon extends UIProxy {
    private static final Logger logger = Logger.getLogger(UIIcon.class);

    // warning messages, stored encoded
    private static final String[] TEXTS = decodeTexts(new String[] { "", "", "" }, new int[] { 105, 33, 63, 53, 25 });

    /**
     * Each char is XOR-ed with the key entry at its position modulo the key length, then interned.
     * This is the same scheme UIHtmlPane uses.
     */
    private static String[] decodeTexts(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    protected Object createBasicObject(Object[] properties) {
        return new BasicIcon();
    }
    
    public class BasicIcon extends ImageIcon {

        private static final long serialVersionUID = 1L;

    }
    
    public BasicIcon getBasicIcon() {
        return (BasicIcon) getBasicObject();
    }
    
    public void setIcon(byte[] iconBytes) {
        // A null result from createImage is still passed to setImage.
        getBasicIcon().setImage(createImage(iconBytes));
    }

    protected Image createImage(byte[] iconBytes) {
        Image image = null;
        if (iconBytes != null) {
            // Only a null result is checked here; bytes the toolkit cannot decode are not detected
            // at this point.
            image = Toolkit.getDefaultToolkit().createImage(iconBytes);

            if (image == null) {
                logger.log(Level.WARNING, TEXTS[1]);
            }
        } else {
            logger.log(Level.WARNING, TEXTS[0]);
        }
        return image;
    }

    @Deprecated
    public Image getBasicImage() {
        // Null here means no image has been set on the icon.
        Image image = getBasicIcon().getImage();
        if (image == null) {
            logger.log(Level.WARNING, TEXTS[2]);
        }
        return image;
    }
    
    @Deprecated
    public Image getImage() {
        return getBasicImage();
    }
}
