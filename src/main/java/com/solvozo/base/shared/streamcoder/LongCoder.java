/*
 * Codes a Long as one primitive long, unboxed for writeLong and boxed again with Long.valueOf
 * after readLong.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class LongCoder implements IStreamCoder<Long> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Long.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Long object) throws IOException {
        // Unboxing needs a non-null value, and readObject must match this with exactly one
        // readLong.
        out.writeLong(object.longValue());
    }

    @Override
    public Long readObject(IObjectInputStream in) throws IOException {
        return Long.valueOf(in.readLong());
    }

}
