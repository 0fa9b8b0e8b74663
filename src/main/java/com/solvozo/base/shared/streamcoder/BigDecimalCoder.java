/*
 * Encodes a BigDecimal as its unscaled value in two's-complement bytes, written as a byte array
 * object, followed by the scale as an int. For example, 12.34 goes as the bytes 0x04 0xD2 (1234)
 * and the scale 2.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

public class BigDecimalCoder implements IStreamCoder<BigDecimal> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return BigDecimal.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, BigDecimal object) throws IOException {
        out.writeObject(object.unscaledValue().toByteArray());
        out.writeInt(object.scale());
    }

    @Override
    public BigDecimal readObject(IObjectInputStream in) throws IOException {
        // Read in the order written: the bytes first, then the scale.
        BigInteger unscaledValue = new BigInteger((byte[]) in.readObject());
        return new BigDecimal(unscaledValue, in.readInt());
    }

}
