/*
 * Passes an ICallable across the stream by identity, not by value. Writing sends an Oid built from
 * the callable's id. Reading takes that Oid back and looks up the matching callable in the current
 * session's registry. Both sides depend on the registry holding the callable under that id when
 * the read happens.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.ICallable;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;
import com.solvozo.base.shared.internal.Oid;

import java.io.IOException;

public class CallableCoder implements IStreamCoder<ICallable> {

    private static final long serialVersionUID = 1L;
    private static final String peerClassName;

    static {
        // XOR-decodes the stored string with a five-value repeating key
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        peerClassName = new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        return peerClassName;
    }

    @Override
    public void writeObject(IObjectOutputStream out, ICallable callable) throws IOException {
        // Only the id, wrapped in an Oid, is written; the callable object itself is never
        // serialized.
        out.writeObject(Oid.getOid(callable.getId()));
    }

    @Override
    public ICallable readObject(IObjectInputStream in) throws IOException {
        // The cast throws ClassCastException if the next object on the stream is not an Oid.
        Oid oid = (Oid) in.readObject();
        // The result is whatever the current session's registry returns for that id. Decoding
        // therefore needs ULCSession.currentSession() to return the session that registered the
        // callable.
        ICallable callable = ULCSession.currentSession().getRegistry().find((oid.getId()));
        return callable;
    }

}
