/*
 * Converts a Font to and from a coder stream as its name, style, size and affine transform,
 * writing and reading these four values in the same order.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.AffineTransform;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class FontCoder implements IStreamCoder<Font> {
    private static final long serialVersionUID = 1L;

    private final static String peerClassName = "".intern();

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    @Override
    public void writeObject(IObjectOutputStream out, Font font) throws IOException {
        out.writeObject(font.getName());
        out.writeInt(font.getStyle());
        out.writeFloat(font.getSize2D());
        out.writeObject(font.getAffineTransform());
    }

    @Override
    public Font readObject(IObjectInputStream in) throws IOException {
        // Java evaluates constructor arguments left to right, so name, style and size are read in
        // write order; the transform, read last, is then applied with deriveFont and that result
        // is returned.
        Font font = new Font((String) in.readObject(), in.readInt(), in.readFloat());
        return font.deriveFont((AffineTransform) in.readObject());
    }
}
