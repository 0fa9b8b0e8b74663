/*
 * Sends a BounceInterpolator by writing only its bouncing type as an object, and refuses to decode
 * one. Two strings are decoded when the class loads: index 1 is the peer class name and index 0 is
 * the message of the exception that readObject throws.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.server.animation.BounceInterpolator;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class BounceInterpolatorCoder implements IStreamCoder<BounceInterpolator> {

    private static final long serialVersionUID = 1;
    
    private static final String messages[];

    static {
        // XOR-decodes the stored strings with a five-value repeating key
        String[] encoded = {"", ""};
        String[] decoded = new String[2];
        // Each stored string is decoded on its own, and the key position starts again at 0 for
        // each one. As a result decoded[n] always corresponds to encoded[n].
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 12;
                        break;
                    case 1:
                        key = 7;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 102;
                        break;
                    default:
                        key = 110;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
    }
    
    @Override
    public String getPeerClassName() {
        // Index 1 of the decoded array is used as the peer class name.
        return messages[1];
    }

    @Override
    public BounceInterpolator readObject(IObjectInputStream in) throws IOException {
        // Decoding always fails with an unchecked UnsupportedOperationException, not an
        // IOException. A caller that catches only IOException will not handle it.
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public void writeObject(IObjectOutputStream out, BounceInterpolator v) throws IOException {
        // Only the bouncing type goes onto the stream. No other state of the interpolator is
        // written.
        out.writeObject(v.getBouncingType());
    }

}
