/*
 * Encodes a RadialGradientPaint as two points, each followed by its color, plus a coordinate-scale
 * ordinal. readObject consumes them in the same order straight into the constructor. Unlike
 * GradientPaintCoder, no cyclic flag is written, so the two formats are not interchangeable.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.RadialGradientPaint;
import com.solvozo.base.shared.GradientPaintScale;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

/**
 * Implementation of a stream encoder/decoder for the RadialGradientPaint class
 */
public class RadialGradientPaintCoder implements IStreamCoder<RadialGradientPaint> {

    private static final long serialVersionUID = 1L;

    @Override
    public RadialGradientPaint readObject(IObjectInputStream in) throws IOException {
        // Assertions run only when the JVM enables them; otherwise a null stream fails with
        // NullPointerException at the first read.
        assert (in != null) : "";
        return new RadialGradientPaint(
                                    in.readFloat(),                   
                                    in.readFloat(),                   
                                    (Color) in.readObject(),          
                                    in.readFloat(),                   
                                    in.readFloat(),                   
                                    (Color) in.readObject(),          
                                    GradientPaintScale.values()[in.readInt()]);   
    }

    @Override
    public void writeObject(IObjectOutputStream out, RadialGradientPaint paint) throws IOException {
        assert DefaultServerCoderRegistryProvider.decodeFlag || out != null : "";
        // With assertions disabled, a null paint raises NullPointerException at the first getter
        // instead.
        assert paint != null : "";
        out.writeFloat(paint.getX1());    
        out.writeFloat(paint.getY1());    
        out.writeObject(paint.getColor1());
        out.writeFloat(paint.getX2());    
        out.writeFloat(paint.getY2());    
        out.writeObject(paint.getColor2());
        // The scale's index in GradientPaintScale must match on both ends, since readObject looks
        // it up by this ordinal.
        out.writeInt(paint.getCoordinateScale().ordinal());
    }

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    private final static String peerClassName = "".intern();
}
