/*
 * Encodes a Boolean as a single boolean via writeBoolean, with no tag of its own, and returns
 * Boolean.valueOf on reading. A null Boolean cannot be written, since unboxing it throws a
 * NullPointerException.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class BooleanCoder implements IStreamCoder<Boolean> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Boolean.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Boolean object) throws IOException {
        out.writeBoolean(object.booleanValue());
    }

    @Override
    public Boolean readObject(IObjectInputStream in) throws IOException {
        return Boolean.valueOf(in.readBoolean());
    }

}
