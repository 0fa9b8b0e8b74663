/*
 * Codes an Oid by its integer id alone and turns the id read back into an Oid through Oid.getOid
 * instead of a constructor.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.internal.Oid;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class OidCoder implements IStreamCoder<Oid> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return Oid.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, Oid object) throws IOException {
        // Only the id crosses the stream, matched by the single readInt in readObject.
        out.writeInt(object.getId());
    }

    @Override
    public Oid readObject(IObjectInputStream in) throws IOException {
        return Oid.getOid(in.readInt());
    }

}
