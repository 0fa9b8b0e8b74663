/*
 * Codes a Float as one primitive float, unboxed for writeFloat and boxed again with Float.valueOf
 * after readFloat.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class FloatCoder implements IStreamCoder<Float> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Float.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Float object) throws IOException {
        // Unboxing needs a non-null value, and readObject must match this with exactly one
        // readFloat.
        out.writeFloat(object.floatValue());
    }

    @Override
    public Float readObject(IObjectInputStream in) throws IOException {
        return Float.valueOf(in.readFloat());
    }

}
