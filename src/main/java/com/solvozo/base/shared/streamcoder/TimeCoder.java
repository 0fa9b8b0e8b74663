/*
 * Codes a java.sql.Time as the long from getTime and rebuilds it from that long, so the full
 * millisecond value round-trips, date part included.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.sql.Time;

public class TimeCoder implements IStreamCoder<Time> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Time.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Time object) throws IOException {
        // A null Time cannot be coded, since getTime is called on it directly.
        out.writeLong(object.getTime());
    }

    @Override
    public Time readObject(IObjectInputStream in) throws IOException {
        return new Time(in.readLong());
    }

}
