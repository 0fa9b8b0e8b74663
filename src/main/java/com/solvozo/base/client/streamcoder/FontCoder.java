/*
 * Writes a Font as family name, style bits, float size and transform. It is rebuilt from a
 * TextAttribute map rather than from the name/style/size constructor. readObject creates an empty
 * map, has the protected readFontAttributes fill it from the stream, and builds the Font from it.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FontCoder implements IStreamCoder<Font> {
	private static final long serialVersionUID = 1L;
	private static final String PEER_CLASS_NAME;

	// Decodes the XOR-masked peer class name.
	static {
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 114;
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
	public void writeObject(final IObjectOutputStream oos, final Font f) throws IOException {
		oos.writeObject(f.getName());
		oos.writeInt(f.getStyle());
		oos.writeFloat(f.getSize2D());

		// The transform is written as an object, so the stream codes it with whatever coder it
		// holds for AffineTransform.
		oos.writeObject(f.getTransform());
	}

	@Override
	public Font readObject(final IObjectInputStream ois) throws IOException {
		final Map<TextAttribute, Object> attributes = new HashMap<>();
		readFontAttributes(ois, attributes);

		final Font font = new Font(attributes);
		return font;
	}

	protected void readFontAttributes(final IObjectInputStream ois, final Map<TextAttribute, Object> attributes) throws IOException {
		// Read once, so every branch below sees the same value even if the field changes
		// meanwhile.
		final int flag = DefaultClientCoderRegistryProvider.controlFlag;
		// Reads follow the write order exactly: name, style, size, transform.
		final String name = (String)ois.readObject();

		final int style = ois.readInt();
		final float size = ois.readFloat();

		final AffineTransform transform = (AffineTransform)ois.readObject();

		attributes.put(TextAttribute.FAMILY, name);
		attributes.put(TextAttribute.SIZE, new Float(size));
		// With flag 0: style 3 (BOLD|ITALIC) adds WEIGHT_BOLD and POSTURE_OBLIQUE, style 2 adds
		// only the posture, and style 0 adds neither.
		int styleBit = style & Font.BOLD;
		if (flag == 0) {
			if (styleBit != 0) {
				attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
			}
			styleBit = style & Font.ITALIC;
		}
		if (styleBit != 0) {
			attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
		}
		// A null transform adds no TRANSFORM entry, so the Font keeps its default transform.
		if (flag == 0 && transform != null) {
			attributes.put(TextAttribute.TRANSFORM, transform);
		}
	}
}
