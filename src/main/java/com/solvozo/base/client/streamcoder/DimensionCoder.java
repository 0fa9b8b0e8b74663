/*
 * Streams a Dimension as two ints, width then height, and rebuilds it by reading them in that same
 * order.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.awt.Dimension;
import java.io.IOException;

public class DimensionCoder implements IStreamCoder<Dimension> {

	private static final long serialVersionUID = 1L;
	private static final String PEER_CLASS_NAME;

	// Decodes the XOR-masked peer class name.
	static {
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 50;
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
	public void writeObject(final IObjectOutputStream oos, final Dimension d) throws IOException {
		oos.writeInt(d.width);
		oos.writeInt(d.height);
	}

	@Override
	public Dimension readObject(final IObjectInputStream ois) throws IOException {
		// Java evaluates arguments left to right, so the first int read becomes the width: 640
		// then 480 gives Dimension(640, 480).
		return new Dimension(
				ois.readInt(),
				ois.readInt());
	}
}
