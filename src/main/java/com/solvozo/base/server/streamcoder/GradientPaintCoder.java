/*
 * Encodes a two-point GradientPaint as start point, start color, end point, end color, coordinate
 * scale and cyclic flag. It rebuilds the paint by reading the same fields back in the same order.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.GradientPaint;
import com.solvozo.base.shared.GradientPaintScale;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

/**
 * Implementation of a stream encoder/decoder for the GradientPaint class
 */
public class GradientPaintCoder implements IStreamCoder<GradientPaint> {

    private static final long serialVersionUID = 1L;

    private final static String peerClassName = "".intern();

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }
    
    @Override
    public void writeObject(IObjectOutputStream out, GradientPaint paint) throws IOException {
        out.writeFloat(paint.getX1()); 
        out.writeFloat(paint.getY1());  
        out.writeObject(paint.getColor1());
        out.writeFloat(paint.getX2()); 
        out.writeFloat(paint.getY2());  
        out.writeObject(paint.getColor2());
        // The scale enum travels as its ordinal, so reordering the GradientPaintScale constants
        // changes what earlier streams decode to.
        out.writeInt(paint.getCoordinateScale().ordinal());        
        out.writeBoolean(paint.isCyclic());
    }

    @Override
    public GradientPaint readObject(IObjectInputStream in) throws IOException {
        // Constructor arguments are evaluated left to right, which keeps each read matched to its
        // write. A scale ordinal outside GradientPaintScale.values() throws
        // ArrayIndexOutOfBoundsException, not IOException.
        GradientPaint paint = new GradientPaint(
                               in.readFloat(),                   
                               in.readFloat(),                   
                               (Color) in.readObject(),           
                               in.readFloat(),                   
                               in.readFloat(),                   
                               (Color) in.readObject(),          
                               GradientPaintScale.values()[in.readInt()],
                               in.readBoolean());

        return paint;
    }

}
