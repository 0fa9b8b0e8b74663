/*
 * Codes a java.util.Date as one long: writeObject writes getTime and readObject builds a new Date
 * from the long it reads back.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.util.Date;

public class DateCoder implements IStreamCoder<Date> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Date.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Date object) throws IOException {
        // Milliseconds since the epoch, so the instant round-trips exactly; a null date cannot be
        // coded.
        out.writeLong(object.getTime());
    }

    @Override
    public Date readObject(IObjectInputStream in) throws IOException {
        return new Date(in.readLong());
    }

}
