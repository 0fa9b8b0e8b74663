/*
 * Converts a ComponentOrientation to two booleans on a stream and back through the IStreamCoder
 * contract. writeObject and readObject must keep the same order: the left-to-right flag first,
 * then the right-to-left flag.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.awt.ComponentOrientation;
import java.io.IOException;

public class ComponentOrientationCoder implements IStreamCoder<ComponentOrientation> {

	private static final long serialVersionUID = 1L;
	private static final String PEER_CLASS_NAME;

	// Decodes the XOR-masked peer class name.
	static {
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 80;
					break;
				default:
					key = 75;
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
	public void writeObject(final IObjectOutputStream oos, final ComponentOrientation orientation) throws IOException {
		// Identity comparison: UNKNOWN, or any instance other than these two constants, writes
		// false for both flags.
		oos.writeBoolean(orientation == ComponentOrientation.LEFT_TO_RIGHT);
		oos.writeBoolean(orientation == ComponentOrientation.RIGHT_TO_LEFT);
	}

	@Override
	public ComponentOrientation readObject(final IObjectInputStream ois) throws IOException {
		// Both booleans are read before any branch, so the stream always moves past exactly two
		// values whatever is returned.
		final boolean ltr = ois.readBoolean();

		final boolean rtl = ois.readBoolean();

		boolean current = ltr;
		// With controlFlag at 0, the left-to-right flag is checked first: true,false gives
		// LEFT_TO_RIGHT, false,true gives RIGHT_TO_LEFT, and false,false gives UNKNOWN.
		if (DefaultClientCoderRegistryProvider.controlFlag == 0) {
			if (current) {
				return ComponentOrientation.LEFT_TO_RIGHT;
			}
			current = rtl;
		}
		if (current) {
			return ComponentOrientation.RIGHT_TO_LEFT;
		} else {
			return ComponentOrientation.UNKNOWN;
		}
	}

}
