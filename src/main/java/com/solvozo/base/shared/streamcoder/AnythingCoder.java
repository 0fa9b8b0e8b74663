/*
 * Encodes an Anything as just the value it holds, written as a nested tagged object, and reads it
 * back by wrapping the decoded value in a new Anything. A map or array value is therefore encoded
 * by its own tag or coder.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class AnythingCoder implements IStreamCoder<Anything> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Anything.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Anything object) throws IOException {
        out.writeObject(object.toObject());
    }

    @Override
    public Anything readObject(IObjectInputStream in) throws IOException {
        return new Anything(in.readObject());
    }

}
