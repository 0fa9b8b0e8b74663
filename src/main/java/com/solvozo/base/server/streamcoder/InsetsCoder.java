/*
 * Writes Insets as four ints in top, left, bottom, right order and reads them back the same way.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.Insets;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class InsetsCoder implements IStreamCoder<Insets> {
    private static final long serialVersionUID = 1L;

    private final static String peerClassName = "".intern();

    @Override
    public String getPeerClassName() {
        return peerClassName; 
    }

    @Override
    public void writeObject(IObjectOutputStream out, Insets insets) throws IOException {
        out.writeInt(insets.getTop());
        out.writeInt(insets.getLeft());
        out.writeInt(insets.getBottom());
        out.writeInt(insets.getRight());
    }

    @Override
    public Insets readObject(IObjectInputStream in) throws IOException {
        // The reads feed the constructor left to right, so this relies on the Insets constructor
        // taking top, left, bottom, right, the order writeObject uses.
        Insets insets = new Insets(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        return insets;
    }
}
