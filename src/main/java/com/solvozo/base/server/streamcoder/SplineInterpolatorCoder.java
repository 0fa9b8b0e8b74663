/*
 * Writes a SplineInterpolator as its four control values, x1, y1, x2 and y2, as floats. readObject
 * always throws UnsupportedOperationException, so instances are only encoded through this coder.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.server.animation.SplineInterpolator;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

/**
 * Client side only.
 *
 */
public class SplineInterpolatorCoder implements IStreamCoder<SplineInterpolator> {
    private static final long serialVersionUID = 1L;

    @Override
    public SplineInterpolator readObject(IObjectInputStream in) throws IOException {
        throw new UnsupportedOperationException("");
    }

    @Override
    public void writeObject(IObjectOutputStream out, SplineInterpolator animationFunc) throws IOException {
        // These four floats in this order make up the entire format; no tag or count is written
        // before them.
        out.writeFloat(animationFunc.getX1());
        out.writeFloat(animationFunc.getY1());
        out.writeFloat(animationFunc.getX2());
        out.writeFloat(animationFunc.getY2());
    }

    @Override
    public String getPeerClassName() {
        return "";
    }
}
