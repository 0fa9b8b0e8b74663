/*
 * Works one way only. writeObject sends a ServerInfo's system properties as a single object, while
 * readObject always throws UnsupportedOperationException, so ServerInfo cannot be decoded through
 * this coder.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.server.ServerInfo;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class ServerInfoCoder implements IStreamCoder<ServerInfo> {

    private static final long serialVersionUID = 1L;

    @Override
    public void writeObject(IObjectOutputStream out, ServerInfo info) throws IOException {
        out.writeObject(info.getSystemProperties());
    }

    @Override
    public ServerInfo readObject(IObjectInputStream in) throws IOException {
        throw new UnsupportedOperationException("");
    }

    @Override
    public String getPeerClassName() {
        return "";
    }
}
