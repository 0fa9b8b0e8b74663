/*
 * Codes a time zone as its id and raw offset, and on read prefers the zone this side knows by that
 * id.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class TimeZoneCoder implements IStreamCoder<TimeZone> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return TimeZone.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, TimeZone object) throws IOException {
        out.writeUTF(object.getID());
        out.writeInt(object.getRawOffset());
    }

    @Override
    public TimeZone readObject(IObjectInputStream in) throws IOException {
        String id = in.readUTF();
        int rawOffset = in.readInt();
        TimeZone timeZone = TimeZone.getTimeZone(id);
        // TimeZone.getTimeZone falls back to GMT for an unknown id, so a differing id marks a
        // failed lookup; e.g. an unknown id with offset 3600000 becomes a zone one hour ahead of
        // GMT without daylight rules.
        if (!timeZone.getID().equals(id)) {
            // an id this side does not know: keep the id with the offset
            timeZone = new SimpleTimeZone(rawOffset, id);
        }
        return timeZone;
    }

}
