/*
 * Packs a Color into one int and unpacks it again. The registry also uses this coder for
 * SystemColor. The top byte stores 255 minus alpha rather than alpha itself, and the lower three
 * bytes store red, green and blue.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class ColorCoder implements IStreamCoder<Color> {

    private static final long serialVersionUID = 1;
    private static final String peerClassName;

    static {
        // XOR-decodes the stored string with a five-value repeating key
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        peerClassName = new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    @Override
    public void writeObject(IObjectOutputStream out, Color v) throws IOException {
        // Worked example: opaque red (255, 0, 0, alpha 255) puts 0 in the top byte and writes
        // 0x00FF0000. Each component is expected to be in 0..255, because a larger value would
        // overlap the next byte.
        out.writeInt(((255 - v.getAlpha()) << 24) | (v.getRed() << 16) | (v.getGreen() << 8) | v.getBlue());
    }

    @Override
    public Color readObject(IObjectInputStream in) throws IOException {
        int rgb = in.readInt();
        // The & 0xff masks keep each component in 0..255 even though >> carries the sign bit.
        // Reading 0x00FF0000 gives red 255, green 0, blue 0 and alpha 255 - 0 = 255.
        return new Color((rgb >> 16) & 0xff, (rgb >> 8) & 0xff,  rgb & 0xff, 255 - ((rgb >> 24) & 0xff));
    }

}
