/*
 * Encodes a Byte as one byte via writeByte and reads it back through Byte.valueOf, which returns
 * cached instances for every byte value. Writing a null Byte fails with a NullPointerException on
 * unboxing.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class ByteCoder implements IStreamCoder<Byte> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Byte.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Byte object) throws IOException {
        out.writeByte(object.byteValue());
    }

    @Override
    public Byte readObject(IObjectInputStream in) throws IOException {
        return Byte.valueOf(in.readByte());
    }

}
