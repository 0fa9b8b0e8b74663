/*
 * Packs a Color into one int, with RGB in the low three bytes and the inverted alpha in the top
 * byte, and unpacks it the same way.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.awt.Color;
import java.io.IOException;

public class ColorCoder implements IStreamCoder<Color> {

    private static final long serialVersionUID = 1L;

    private static final String PEER_CLASS_NAME = decode("");

    /**
     * Restores the peer class name by XOR with a five-value key that cycles by position, then
     * interns it.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        return PEER_CLASS_NAME;
    }

    @Override
    public void writeObject(IObjectOutputStream stream, Color color) throws IOException {
        // Subtraction binds before the shift, so the top byte is 255 - alpha; opaque red (255, 0,
        // 0, alpha 255) becomes 0x00FF0000, and a fully transparent color sets the top byte to
        // 0xFF.
        int rgb = 255 - color.getAlpha() << 24 | color.getRed() << 16 | color.getGreen() << 8 | color.getBlue();
        stream.writeInt(rgb);
    }

    @Override
    public Color readObject(IObjectInputStream stream) throws IOException {
        int rgb = stream.readInt();
        // Masking after each shift undoes sign extension: a top byte of 0xFF makes rgb >> 24 equal
        // -1, the mask turns that into 255, and the alpha becomes 255 - 255 = 0.
        return new Color((rgb >> 16 & 0xFF), (rgb >> 8 & 0xFF), (rgb & 0xFF), 255 - (rgb >> 24 & 0xFF));
    }
}
