/*
 * Codes a Short as one primitive short, unboxed for writeShort and boxed again with Short.valueOf
 * after readShort.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class ShortCoder implements IStreamCoder<Short> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Short.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Short object) throws IOException {
        // Unboxing needs a non-null value, and readObject must match this with exactly one
        // readShort.
        out.writeShort(object.shortValue());
    }

    @Override
    public Short readObject(IObjectInputStream in) throws IOException {
        return Short.valueOf(in.readShort());
    }

}
