/*
 * Codes a Timestamp as its millisecond time and then its nanosecond field, restoring the nanos
 * after the constructor.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.sql.Timestamp;

public class TimestampCoder implements IStreamCoder<Timestamp> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Timestamp.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Timestamp object) throws IOException {
        out.writeLong(object.getTime());
        out.writeInt(object.getNanos());
    }

    @Override
    public Timestamp readObject(IObjectInputStream in) throws IOException {
        Timestamp timestamp = new Timestamp(in.readLong());
        // setNanos replaces the fraction the constructor derived from the millis; e.g. nanos
        // 123456789 come back in full, not as 123000000.
        timestamp.setNanos(in.readInt());
        return timestamp;
    }

}
