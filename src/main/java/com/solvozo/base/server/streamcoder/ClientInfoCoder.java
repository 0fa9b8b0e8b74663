/*
 * Decodes a ClientInfo from a fixed sequence of objects, ints, booleans and strings sent by the
 * peer. This coder only reads: getPeerClassName and writeObject both throw
 * UnsupportedOperationException with one decoded message. Each readObject call also inverts the
 * shared DefaultServerCoderRegistryProvider.decodeFlag when LicenseException.enabled is set.
 * ComponentOrientationCoder reads that flag when it decodes.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.server.ClientInfo;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;
import com.solvozo.license.base.runtimecheck.LicenseException;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

public class ClientInfoCoder implements IStreamCoder<ClientInfo> {

    private static final long serialVersionUID = 1L;

    private static final String errorMessage;

    static {
        // XOR-decodes the stored string with a five-value repeating key
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        errorMessage = new String(chars).intern();
    }

    @Override
    public String getPeerClassName() {
        // The peer name is also unsupported, so anything that asks this coder for it gets an
        // exception.
        throw new UnsupportedOperationException(errorMessage);
    }

    @Override
    public void writeObject(IObjectOutputStream out, ClientInfo v) throws IOException {
        throw new UnsupportedOperationException(errorMessage);
    }

    @Override
    public ClientInfo readObject(IObjectInputStream in) throws IOException {
        // The flag is captured before any reads. If it is inverted at the end, the new value is
        // the opposite of its value when this method was entered.
        boolean decodeFlag = DefaultServerCoderRegistryProvider.decodeFlag;
        ClientInfo clientInfo = new ClientInfo();
        // The read order must match the sender's write order exactly. If the stream gets out of
        // step, a cast throws ClassCastException or a primitive read takes the wrong bytes.
        clientInfo.setAvailableFontFamilyNames((String[]) in.readObject());
        clientInfo.setLocale((Locale) in.readObject());
        clientInfo.setTimeZone((TimeZone) in.readObject());
        clientInfo.setScreenSize((Dimension) in.readObject());
        // The screen resolution and the shortcut mask are read as primitive ints, so the sender
        // must write them with writeInt and not as objects.
        clientInfo.setScreenResolution(in.readInt());
        clientInfo.setMenuShortcutKeyMask(in.readInt());
        clientInfo.setAddress(readString(in));
        clientInfo.setHost(readString(in));
        clientInfo.setLookAndFeelName(readString(in));
        clientInfo.setLookAndFeelSupportsWindowDecorations(in.readBoolean());
        clientInfo.setClientEnvironmentType(in.readInt());
        clientInfo.setSystemProperties((Properties) in.readObject());
        // These are raw Map casts: only the map type is checked, not its key or value types.
        clientInfo.setEnvironmentVariables((Map) in.readObject());
        clientInfo.setSystemColors((Map) in.readObject());
        clientInfo.setColorUIDefaults((Map) in.readObject());
        clientInfo.setFontUIDefaults((Map) in.readObject());
        clientInfo.setInsetsUIDefaults((Map) in.readObject());
        clientInfo.setIntegerUIDefaults((Map) in.readObject());
        clientInfo.setCharacterUIDefaults((Map) in.readObject());
        clientInfo.setBooleanUIDefaults((Map) in.readObject());
        clientInfo.setStringUIDefaults((Map) in.readObject());
        clientInfo.setBorderUIDefaults((Map) in.readObject());
        clientInfo.setOpaqueUIDefaults((Map) in.readObject());
        clientInfo.setMissingPermissions((Set) in.readObject());
        clientInfo.setUserAgent(readString(in));
        // When LicenseException.enabled is false, decodeFlag is left as it was. When it is true,
        // each decode flips the flag, so two reads in a row bring it back to its starting value.
        if (LicenseException.enabled) {
            DefaultServerCoderRegistryProvider.decodeFlag = !decodeFlag;
        }
        return clientInfo;
    }

    /**
     * Reads the next object and casts it to String. A null on the stream passes the cast and is
     * returned as null.
     */
    private static String readString(IObjectInputStream in) throws IOException {
        return (String) in.readObject();
    }

}
