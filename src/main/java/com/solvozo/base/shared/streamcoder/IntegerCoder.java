/*
 * Codes an Integer as one primitive int, unboxed for writeInt and boxed again with Integer.valueOf
 * after readInt.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class IntegerCoder implements IStreamCoder<Integer> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Integer.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Integer object) throws IOException {
        // Unboxing needs a non-null value, and readObject must match this with exactly one
        // readInt.
        out.writeInt(object.intValue());
    }

    @Override
    public Integer readObject(IObjectInputStream in) throws IOException {
        return Integer.valueOf(in.readInt());
    }

}
