/*
 * Writes a java.awt.Rectangle as four ints, x, y, width and height, and reads them back in the
 * same order into a new Rectangle. The peer class name is computed once by decode when the class
 * loads.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.awt.Rectangle;
import java.io.IOException;

public class RectangleCoder implements IStreamCoder<Rectangle> {

    private static final long serialVersionUID = 1L;

    private static final String PEER_CLASS_NAME = decode("");

    /**
     * XORs each character with a key picked by index % 5 from five constants. This class has its
     * own keys, so it only inverts text encoded with them.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
	@Override
	public String getPeerClassName() {
		return PEER_CLASS_NAME;
	}

	@Override
	public void writeObject(IObjectOutputStream out, Rectangle rectangle) throws IOException {
		out.writeInt(rectangle.x);
		out.writeInt(rectangle.y);
		out.writeInt(rectangle.width);
		out.writeInt(rectangle.height);
	}

	@Override
	public Rectangle readObject(IObjectInputStream in) throws IOException {
		// The arguments are read left to right and match the Rectangle(x, y, width, height)
		// parameter order and the write order. Negative or zero sizes pass through unchanged.
		return new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
	}

}
