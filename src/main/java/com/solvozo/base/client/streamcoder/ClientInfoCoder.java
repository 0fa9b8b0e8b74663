/*
 * Writes a snapshot of the client's environment (fonts, locale, screen, host, look and feel,
 * system settings, UI defaults, permissions, user agent) as a fixed sequence of stream values;
 * reading is refused. Besides the data, writeObject raises the static runtimeMode in
 * DefaultClientCoderRegistryProvider while LicenseException.active is set.
 * ClientCoderRegistryProviderFactory uses a reflectively named provider only while that mode is 0.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.client.ClientInfo;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;
import com.solvozo.license.base.runtimecheck.LicenseException;

import java.io.IOException;

public class ClientInfoCoder implements IStreamCoder<ClientInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Index 0 is the peer class name and index 1 the message for the refused read; both are
     * decoded at class load.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode("")
    };

    public ClientInfoCoder() {
        super();
    }

    /**
     * Restores each character by XOR with a five-value key that cycles by position, then interns
     * it.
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
                    key = 12;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        return STRINGS[0];
    }

    @Override
    public void writeObject(IObjectOutputStream stream, ClientInfo clientInfo) throws IOException {
        // Read before writing, so the increment below builds on the value seen at entry.
        int runtimeMode = DefaultClientCoderRegistryProvider.runtimeMode;
        // The 25 values go out in this fixed order: 21 objects, ints for resolution, shortcut mask
        // and environment type, and a boolean for window decorations; the peer must read them in
        // the same order and with the same types.
        stream.writeObject(clientInfo.getAvailableFontFamilyNames());
        stream.writeObject(clientInfo.getLocale());
        stream.writeObject(clientInfo.getTimeZone());
        stream.writeObject(clientInfo.getScreenSize());
        stream.writeInt(clientInfo.getScreenResolution());
        stream.writeInt(clientInfo.getMenuShortcutKeyMask());
        stream.writeObject(clientInfo.getHostAddress());
        stream.writeObject(clientInfo.getHostName());
        stream.writeObject(clientInfo.getLookAndFeelName());
        stream.writeBoolean(clientInfo.getLookAndFeelSupportsWindowDecorations());
        stream.writeInt(clientInfo.getClientEnvironmentType());
        stream.writeObject(clientInfo.getSystemProperties());
        stream.writeObject(clientInfo.getEnvironmentVariables());
        stream.writeObject(clientInfo.getSystemColors());
        stream.writeObject(clientInfo.getColorUIDefaults());
        stream.writeObject(clientInfo.getFontUIDefaults());
        stream.writeObject(clientInfo.getInsetsUIDefaults());
        stream.writeObject(clientInfo.getIntegerUIDefaults());
        stream.writeObject(clientInfo.getCharacterUIDefaults());
        stream.writeObject(clientInfo.getBooleanUIDefaults());
        stream.writeObject(clientInfo.getStringUIDefaults());
        stream.writeObject(clientInfo.getBorderUIDefaults());
        stream.writeObject(clientInfo.getOpaqueUIDefaults());
        stream.writeObject(clientInfo.getMissingPermissions());
        stream.writeObject(clientInfo.getUserAgent());
        // With the license flag set, each write raises the shared mode by one; from 0 it becomes 1
        // after the first write, and from then on the factory ignores any class name and returns a
        // DefaultClientCoderRegistryProvider.
        if(LicenseException.active) {
            runtimeMode++;
            DefaultClientCoderRegistryProvider.runtimeMode = runtimeMode;
        }
    }

    @Override
    public ClientInfo readObject(IObjectInputStream stream) throws IOException {
        // Decoding is refused; this coder only sends client information.
        throw new UnsupportedOperationException(STRINGS[1]);
    }

}
