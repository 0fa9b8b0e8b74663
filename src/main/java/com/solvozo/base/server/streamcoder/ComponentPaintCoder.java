/*
 * Registered for ComponentPaint and provides a peer class name decoded when the class loads.
 * Writing adds no bytes to the stream, and reading consumes none and always returns null.
 */
package com.solvozo.base.server.streamcoder;

import com.solvozo.base.server.ComponentPaint;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class ComponentPaintCoder implements IStreamCoder<ComponentPaint> {

    private static final long serialVersionUID = 1;
    private static final String peerClassName;

    static {
        // XOR-decodes the stored string with a five-value repeating key
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 102;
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
    public void writeObject(IObjectOutputStream out, ComponentPaint paint) throws IOException {
    }

    @Override
    public ComponentPaint readObject(IObjectInputStream in) throws IOException {
        // Always returns null without touching the stream.
        return null;
    }
}
