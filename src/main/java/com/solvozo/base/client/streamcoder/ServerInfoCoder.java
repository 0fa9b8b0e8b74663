/*
 * Read-only coder that rebuilds a ServerInfo from one Properties object taken from the stream.
 * Asking for the peer class name, or writing, throws UnsupportedOperationException with the shared
 * message. It can therefore serve only the receiving side of a stream.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.client.ServerInfo;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.util.Properties;

public class ServerInfoCoder implements IStreamCoder<ServerInfo> {

    private static final long serialVersionUID = 1L;
    
    private static final String unsupportedMessage = decode("");

    /**
     * Each character is XORed with one of five keys chosen by index % 5, and the result is
     * interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

	@Override
	public String getPeerClassName() {
		// No peer name exists for this coder, so any lookup of it fails here.
		throw new UnsupportedOperationException(unsupportedMessage);
	}

	@Override
	public void writeObject(IObjectOutputStream stream, ServerInfo o) throws IOException {
		throw new UnsupportedOperationException(unsupportedMessage);
	}

	@Override
	public ServerInfo readObject(IObjectInputStream stream) throws IOException {
		ServerInfo si = new ServerInfo();
		// If the next object is not a Properties, the cast throws ClassCastException. A null
		// object passes the cast and reaches setSystemProperties as null.
		si.setSystemProperties((Properties) stream.readObject());
		return si;
	}

}
