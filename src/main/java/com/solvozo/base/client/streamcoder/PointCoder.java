/*
 * Streams a Point as its x and y ints and rebuilds it by reading them back in the same order.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.awt.Point;
import java.io.IOException;

public class PointCoder implements IStreamCoder<Point> {

	private static final long serialVersionUID = 1L;
	private static final String PEER_CLASS_NAME;

	// Decodes the XOR-masked peer class name.
	static {
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		PEER_CLASS_NAME = new String(chars).intern();
	}

	@Override
	public String getPeerClassName() {
		return PEER_CLASS_NAME;
	}

	@Override
	public void writeObject(final IObjectOutputStream oos, final Point p) throws IOException {
		// Only x and y are written, so a subclass of Point comes back as a plain Point.
		oos.writeInt(p.x);
		oos.writeInt(p.y);
	}

	@Override
	public Point readObject(final IObjectInputStream ois) throws IOException {
		// Left-to-right evaluation makes the first int x: reads of 10 then 20 give Point(10, 20).
		return new Point(ois.readInt(), ois.readInt());
	}

}
