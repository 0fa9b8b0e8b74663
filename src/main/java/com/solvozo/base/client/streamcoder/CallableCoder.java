/*
 * Sends a callable as its registry id wrapped in an Oid. On reading, it resolves that id in the
 * current session's registry, so only the identity crosses the stream.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.client.UISession;
import com.solvozo.base.shared.ICallable;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;
import com.solvozo.base.shared.internal.Oid;

import java.io.IOException;

public class CallableCoder implements IStreamCoder<ICallable> {

    private static final long serialVersionUID = 1L;

    private static final String PEER_CLASS_NAME = decode("");

    /**
     * Restores the peer class name by XOR with a five-value key that cycles by position, then
     * interns it.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        return PEER_CLASS_NAME;
    }

    @Override
    public void writeObject(IObjectOutputStream stream, ICallable callable) throws IOException {
        // Only the identity is written; none of the callable's own state goes into the stream.
        stream.writeObject(Oid.getOid(callable.getId()));
    }

    @Override
    public ICallable readObject(IObjectInputStream stream) throws IOException {
        // Resolution depends on UISession.currentSession() on the reading thread, and the result
        // is whatever that registry holds for the id.
        Oid oid = (Oid) stream.readObject();
        UISession uiSession = UISession.currentSession();
        return uiSession.getRegistry().find(oid.getId());
    }

}
