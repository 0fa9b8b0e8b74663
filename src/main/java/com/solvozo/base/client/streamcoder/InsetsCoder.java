/*
 * Streams an Insets as four ints in top, left, bottom, right order. This matches the Insets
 * constructor's parameter order, so readObject passes the reads straight through.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.awt.Insets;
import java.io.IOException;

public class InsetsCoder implements IStreamCoder<Insets> {
	private static final long serialVersionUID = 1L;
	private static final String PEER_CLASS_NAME;

	// Decodes the XOR-masked peer class name.
	static {
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 101;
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
	public void writeObject(final IObjectOutputStream oos, final Insets insets) throws IOException {
		// This order must stay the constructor's order; writing sides in any other order would
		// land values on the wrong sides when read.
		oos.writeInt(insets.top);
		oos.writeInt(insets.left);
		oos.writeInt(insets.bottom);
		oos.writeInt(insets.right);
	}

	@Override
	public Insets readObject(final IObjectInputStream ois) throws IOException {
		// Arguments evaluate left to right: ints written as 1, 2, 3, 4 come back as top 1, left 2,
		// bottom 3, right 4.
		return new Insets(
				ois.readInt(),
				ois.readInt(),
				ois.readInt(),
				ois.readInt());
	}
}
