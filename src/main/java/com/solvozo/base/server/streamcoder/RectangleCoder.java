/*
 * Writes a Rectangle as its x, y, width and height ints and reads the four back into a new
 * Rectangle.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.Rectangle;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class RectangleCoder implements IStreamCoder<Rectangle> {

    private static final long serialVersionUID = 1L;

    private final static String peerClassName = "".intern();

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    @Override
    public void writeObject(IObjectOutputStream out, Rectangle obj) throws IOException {
        out.writeInt(obj.getX());
        out.writeInt(obj.getY());
        out.writeInt(obj.getWidth());
        out.writeInt(obj.getHeight());
    }

    @Override
    public Rectangle readObject(IObjectInputStream in) throws IOException {
        // Reads happen left to right, so the stream order x, y, width, height must match the
        // constructor's parameters. For example, 0, 0, 10, 20 becomes new Rectangle(0, 0, 10, 20).
        Rectangle rect = new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        return rect;
    }
}
