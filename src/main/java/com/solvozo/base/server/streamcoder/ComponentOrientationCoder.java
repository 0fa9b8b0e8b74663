/*
 * Sends a ComponentOrientation as two booleans and decodes them back. How the two booleans are
 * read back depends on the shared DefaultServerCoderRegistryProvider.decodeFlag, which
 * ClientInfoCoder can flip during its own reads.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.application.util.ComponentOrientation;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class ComponentOrientationCoder implements IStreamCoder<ComponentOrientation> {

    private static final long serialVersionUID = 1L;
    private static final String peerClassName;

    static {
        // XOR-decodes the stored string with a five-value repeating key
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 55;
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
    public void writeObject(IObjectOutputStream out, ComponentOrientation v) throws IOException {
        // LEFT_TO_RIGHT writes (true, false), RIGHT_TO_LEFT writes (false, true), and any other
        // value writes (false, false).
        out.writeBoolean(v == ComponentOrientation.LEFT_TO_RIGHT);
        out.writeBoolean(v == ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public ComponentOrientation readObject(IObjectInputStream in) throws IOException {
        // Both booleans are always read, even when the first one settles the result, so the stream
        // stays aligned for the next value.
        boolean leftToRight = in.readBoolean();
        boolean rightToLeft = in.readBoolean();
        boolean current = leftToRight;
        // When decodeFlag is false, the first boolean selects LEFT_TO_RIGHT, otherwise the second
        // selects RIGHT_TO_LEFT, otherwise the result is UNKNOWN. When decodeFlag is true, only
        // the first boolean is tested: (true, false) gives RIGHT_TO_LEFT and (false, true) gives
        // UNKNOWN.
        if (!DefaultServerCoderRegistryProvider.decodeFlag) {
            if (current) {
                return ComponentOrientation.LEFT_TO_RIGHT;
            }
            current = rightToLeft;
        }
        if (current) {
            return ComponentOrientation.RIGHT_TO_LEFT;
        }
        return ComponentOrientation.UNKNOWN;
    }

}
