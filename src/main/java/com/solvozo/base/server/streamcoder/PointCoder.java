/*
 * Encodes a Point as its x then its y int, and decodes it by reading the two ints into a new
 * Point.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.Point;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class PointCoder implements IStreamCoder<Point> {
    private static final long serialVersionUID = 1L;

    private final static String peerClassName = "".intern();

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    @Override
    public void writeObject(IObjectOutputStream out, Point point) throws IOException {
        out.writeInt(point.getX());
        out.writeInt(point.getY());
    }

    @Override
    public Point readObject(IObjectInputStream in) throws IOException {
        // Left-to-right argument evaluation makes the first int read the x argument, so a stream
        // holding 3 then 7 yields new Point(3, 7).
        Point point = new Point(in.readInt(), in.readInt());
        return point;
    }
}
