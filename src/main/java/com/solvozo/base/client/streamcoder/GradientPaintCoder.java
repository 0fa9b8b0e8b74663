/*
 * Streams a GradientPaint as two point-and-colour pairs, the ordinal of its GradientPaintScale and
 * the cyclic flag. readObject reads these fields in the same order straight into the constructor.
 * The colours go through the stream's object coding.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.client.GradientPaint;
import com.solvozo.base.shared.GradientPaintScale;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.awt.Color;
import java.io.IOException;

public class GradientPaintCoder implements IStreamCoder<GradientPaint> {

	private static final long serialVersionUID = 1L;
	private static final String PEER_CLASS_NAME;

	// Decodes the XOR-masked peer class name.
	static {
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 89;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 124;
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
	public void writeObject(IObjectOutputStream oos, GradientPaint p) throws IOException {
		oos.writeFloat(p.getX1());
		oos.writeFloat(p.getY1());
		oos.writeObject(p.getColor1());

		oos.writeFloat(p.getX2());
		oos.writeFloat(p.getY2());
		oos.writeObject(p.getColor2());

		// Because the scale travels as an ordinal, both sides need GradientPaintScale constants in
		// the same order. An ordinal outside values() throws ArrayIndexOutOfBoundsException on
		// read.
		oos.writeInt(p.getCoordinateScale().ordinal());

		oos.writeBoolean(p.isCyclic());
	}

	@Override
	public GradientPaint readObject(IObjectInputStream ois) throws IOException {
		// Left-to-right argument evaluation makes the read order match the write order: x1, y1,
		// color1, x2, y2, color2, scale, cyclic.
		return new GradientPaint(
			ois.readFloat(),
			ois.readFloat(),
			(Color) ois.readObject(),

			ois.readFloat(),
			ois.readFloat(),
			(Color) ois.readObject(),

			GradientPaintScale.values()[ois.readInt()],

			ois.readBoolean()
		);
	}

}
