/*
 * Codes a Double as one primitive double, unboxed for writeDouble and boxed again with
 * Double.valueOf after readDouble.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class DoubleCoder implements IStreamCoder<Double> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Double.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Double object) throws IOException {
        // Unboxing needs a non-null value, and readObject must match this with exactly one
        // readDouble.
        out.writeDouble(object.doubleValue());
    }

    @Override
    public Double readObject(IObjectInputStream in) throws IOException {
        return Double.valueOf(in.readDouble());
    }

}
