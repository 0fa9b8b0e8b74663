/*
 * Streams an ImagePaint in a fixed order: raw image bytes, alignment ordinal, offset point and
 * repetition ordinal, then the x scale type and factor, the y scale type and factor, and finally
 * the two-dimensional scale type. Scale types travel as ordinals, with -1 standing for an absent
 * type when controlFlag is 0. readObject uses the sign of the final int to choose between the
 * per-axis constructor and the two-dimensional one.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.client.ImagePaint;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;
import com.solvozo.base.shared.ImagePaintAlignment;
import com.solvozo.base.shared.ImagePaintOneDimScale;
import com.solvozo.base.shared.ImagePaintRepetition;
import com.solvozo.base.shared.ImagePaintTwoDimScale;

import java.awt.Point;
import java.io.IOException;

public class ImagePaintCoder implements IStreamCoder<ImagePaint> {

	private static final long serialVersionUID = 1L;
	private static final String PEER_CLASS_NAME;

	// Decodes the XOR-masked peer class name.
	static {
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 82;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 45;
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
	public void writeObject(IObjectOutputStream oos, ImagePaint p) throws IOException {
		// Sampled once, so all three scale-type writes take the same branch.
		final int flag = DefaultClientCoderRegistryProvider.controlFlag;

		oos.writeObject(p.getImageData());
		oos.writeInt(p.getAlignment().ordinal());
		oos.writeObject(p.getOffset());
		oos.writeInt(p.getRepetition().ordinal());

		// Missing scale types are written as -1.
		final ImagePaintOneDimScale xScaleType = p.getXScaleType();
		if (flag == 0) {
			oos.writeInt(xScaleType == null ? -1 : p.getXScaleType().ordinal());
		} else {
			oos.writeInt(xScaleType.ordinal());
		}
		
		// The factor is written whatever the type, so every field keeps its position and the
		// reader can rely on a fixed layout.
		oos.writeDouble(p.getXScale());
		
		final ImagePaintOneDimScale yScaleType = p.getYScaleType();
		if (flag == 0) {
			oos.writeInt(yScaleType == null ? -1 : p.getYScaleType().ordinal());
		} else {
			oos.writeInt(yScaleType.ordinal());
		}
		
		oos.writeDouble(p.getYScale());
		
		final ImagePaintTwoDimScale scaleType = p.getScaleType();
		if (flag == 0) {
			oos.writeInt(scaleType == null ? -1 : p.getScaleType().ordinal());
		} else {
			oos.writeInt(scaleType.ordinal());
		}
	}

	@Override
	public ImagePaint readObject(IObjectInputStream ois) throws IOException {
		final byte[] imageData = (byte[]) ois.readObject();
		
		final ImagePaintAlignment alignment = ImagePaintAlignment.values()[ois.readInt()];
		
		final Point offset = (Point) ois.readObject();
		
		final ImagePaintRepetition repetition = ImagePaintRepetition.values()[ois.readInt()];
		
		// Kept as a raw int because it may be -1; it becomes an enum only on the per-axis path.
		final int xScaleType = ois.readInt();
		
		final double xScale = ois.readDouble();
		
		final int yScaleType = ois.readInt();
		
		final double yScale = ois.readDouble();
		
		final int scaleType = ois.readInt();
		
		// With scaleType -1, xScaleType 0 and yScaleType 1, the per-axis form is built from
		// values()[0] and values()[1]. With scaleType 2, the two-dimensional form is built from
		// values()[2] and the axis ints are ignored. A negative scaleType with an axis type of -1
		// throws ArrayIndexOutOfBoundsException.
		return scaleType < 0 ?
			new ImagePaint(
				imageData,
				alignment,
				offset,
				repetition,
				ImagePaintOneDimScale.values()[xScaleType],
				xScale,
				ImagePaintOneDimScale.values()[yScaleType],
				yScale
			) : new ImagePaint(
				imageData,
				alignment,
				offset,
				repetition,
				ImagePaintTwoDimScale.values()[scaleType],
				xScale,
				yScale
			);
	}
}
