/*
 * Encodes a BigInteger as its minimal two's-complement big-endian bytes inside a byte array object
 * and rebuilds it from those bytes. For example, 255 goes as 0x00 0xFF, where the leading zero
 * keeps it positive, and -1 goes as 0xFF.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.math.BigInteger;

public class BigIntegerCoder implements IStreamCoder<BigInteger> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return BigInteger.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, BigInteger object) throws IOException {
        out.writeObject(object.toByteArray());
    }

    @Override
    public BigInteger readObject(IObjectInputStream in) throws IOException {
        return new BigInteger((byte[]) in.readObject());
    }

}
