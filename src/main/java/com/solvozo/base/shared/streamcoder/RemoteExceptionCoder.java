/*
 * Delegates both directions to the static helpers of SerializableCoder, so a remote exception
 * travels as one byte array holding its Java-serialized form.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;
import com.solvozo.base.shared.RemoteException;

import java.io.IOException;

/**
 * Codes a remote exception by Java serialization, which keeps the remote throwable's text unchanged.
 */
public class RemoteExceptionCoder implements IStreamCoder<RemoteException> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return RemoteException.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, RemoteException object) throws IOException {
        SerializableCoder.writeSerializable(out, object);
    }

    @Override
    public RemoteException readObject(IObjectInputStream in) throws IOException {
        // readSerializable returns a Serializable, cast here; bytes holding another type give a
        // ClassCastException, and a class that cannot be found gives an IOException.
        return (RemoteException) SerializableCoder.readSerializable(in);
    }

}
