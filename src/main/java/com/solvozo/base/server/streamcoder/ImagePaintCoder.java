/*
 * Serializes an ImagePaint as raw image bytes, alignment, offset, repetition and scale settings,
 * and rebuilds it by reading the same fields. Enums travel as ordinals, and an absent scale type
 * can travel as -1. On read, the last scale-type value decides between the per-axis
 * one-dimensional constructor and the two-dimensional one.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.Point;
import com.solvozo.base.server.ImagePaint;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;
import com.solvozo.base.shared.ImagePaintAlignment;
import com.solvozo.base.shared.ImagePaintOneDimScale;
import com.solvozo.base.shared.ImagePaintRepetition;
import com.solvozo.base.shared.ImagePaintTwoDimScale;

import java.io.IOException;

public class ImagePaintCoder implements IStreamCoder<ImagePaint> {

    private static final long serialVersionUID = 1L;
    private static final String peerClassName = "".intern();

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    @Override
    public void writeObject(IObjectOutputStream out, ImagePaint paint) throws IOException {
        // The flag is read once and chooses, for each of the three scale types, between the
        // null-checked encoding and taking the ordinal directly.
        boolean decodeFlag = DefaultServerCoderRegistryProvider.decodeFlag;
        out.writeObject(paint.getImageData());
        out.writeInt(paint.getAlignment().ordinal());
        out.writeObject(paint.getOffset());
        out.writeInt(paint.getRepetition().ordinal());

        // a missing scale type is written as -1
        out.writeInt(!decodeFlag ? paint.getXScaleType() != null ? paint.getXScaleType().ordinal() : -1 : paint.getXScaleType().ordinal());
        // Both scale factors are written whichever kind of scaling the paint uses, so the stream
        // always has the same field layout.
        out.writeDouble(paint.getXScale());

        out.writeInt(!decodeFlag ? paint.getYScaleType() != null ? paint.getYScaleType().ordinal() : -1 : paint.getYScaleType().ordinal());
        out.writeDouble(paint.getYScale());

        out.writeInt(!decodeFlag ? paint.getScaleType() != null ? paint.getScaleType().ordinal() : -1 : paint.getScaleType().ordinal());
    }

    @Override
    public ImagePaint readObject(IObjectInputStream in) throws IOException {
        byte[] imageData = (byte[]) in.readObject();
        ImagePaintAlignment align = ImagePaintAlignment.values()[in.readInt()];
        Point offset = (Point) in.readObject();
        ImagePaintRepetition rep = ImagePaintRepetition.values()[in.readInt()];
        int xScaleType = in.readInt(); // might NOT be ordinal !
        double xScale = in.readDouble();
        int yScaleType = in.readInt(); // might NOT be ordinal !
        double yScale = in.readDouble();
        // Trace: a stored -1 here means per-axis scaling, so x type 0 and y type 1 give
        // ImagePaintOneDimScale.values()[0] and [1]. Any value of 0 or more selects an
        // ImagePaintTwoDimScale, and the per-axis type values read above go unused.
        int scaleType = in.readInt(); // might be -1
        if (scaleType < 0) {
            return new ImagePaint(imageData, align, offset, rep, ImagePaintOneDimScale.values()[xScaleType],
                                  xScale,
                                  ImagePaintOneDimScale.values()[yScaleType],
                                  yScale);
        }
        return new ImagePaint(imageData, align, offset, rep,
                              ImagePaintTwoDimScale.values()[scaleType],
                              xScale,
                              yScale);
    }

}
