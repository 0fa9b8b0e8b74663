/*
 * Serializes a RadialGradientPaint as a fixed sequence and rebuilds it by reading that sequence
 * back: x1, y1, color1, x2, y2, color2, then the coordinate scale as an int ordinal. writeObject
 * and readObject must agree field by field, because nothing on the stream marks where one field
 * ends. The peer class name and the assertion messages come from the TEXTS table, which is built
 * once when the class loads.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.client.RadialGradientPaint;
import com.solvozo.base.shared.GradientPaintScale;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.awt.Color;
import java.io.IOException;

public class RadialGradientPaintCoder implements IStreamCoder<RadialGradientPaint> {

    private static final long serialVersionUID = 1L;

    // peer class name followed by the assertion messages
    private static final String[] TEXTS = {decode(""), decode(""), decode(""), decode("")};

    /**
     * Each character is XORed with one of five fixed keys, chosen by index % 5, so the sixth
     * character reuses the first key. Applying the same keys twice gives back the input. Interning
     * returns one shared instance for equal results.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

	@Override
	public String getPeerClassName() {
		return TEXTS[0];
	}

	@Override
	public RadialGradientPaint readObject(IObjectInputStream stream) throws IOException {
		// This check runs only when assertions are enabled; without them a null stream fails at
		// the first read.
		assert stream != null : TEXTS[1];
		// Java evaluates constructor arguments left to right, so the reads happen in exactly the
		// order writeObject emits them. Reordering the arguments would misalign every field after
		// the change.
		RadialGradientPaint gradient = new RadialGradientPaint(
				stream.readFloat(), 
				stream.readFloat(),
				(Color) stream.readObject(), 
				stream.readFloat(), 
				stream.readFloat(), 
				(Color) stream.readObject(),
				GradientPaintScale.values()[stream.readInt()]);
		return gradient;
	}

	@Override
	public void writeObject(IObjectOutputStream stream, RadialGradientPaint o) throws IOException {
		assert stream != null || DefaultClientCoderRegistryProvider.RUNTIME_MODE != 0 : TEXTS[3];
		assert o != null : TEXTS[2];
        stream.writeFloat( o.getX1() );
        stream.writeFloat( o.getY1() );
        stream.writeObject( o.getColor1() );
        stream.writeFloat( o.getX2() );
        stream.writeFloat( o.getY2() );
        stream.writeObject( o.getColor2() );
        // The scale is stored by ordinal and readObject indexes GradientPaintScale.values() with
        // it, so reordering or inserting enum constants changes how earlier data decodes. An
        // out-of-range value makes the read throw ArrayIndexOutOfBoundsException.
        stream.writeInt( o.getCoordinateScale().ordinal() );
	}

}
