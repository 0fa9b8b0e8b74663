/*
 * A server test-environment adapter whose setup and teardown do nothing and which never provides a
 * session, because getSession always throws. The static block builds the exception text once, when
 * the class loads.
 */
package com.solvozo.testframework.remoteserver;

import com.solvozo.base.server.ULCSession;
import com.solvozo.testframework.IServerTestEnvironmentAdapter;

public class RemoteServerTestEnvironmentAdapter implements IServerTestEnvironmentAdapter {
    public static boolean enabled;
    private static final String messages;
    static {
        // decodes the encoded message text
        final char[] value = "".toCharArray();
        final int length = value.length;
        for (int j = 0; j < length; j++) {
            final char c = value[j];
            final int key;
            switch (j % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 113;
                    break;
            }
            value[j] = (char) (c ^ key);
        }
        messages = new String(value).intern();
    }

    @Override
    public void setUpServer() throws Exception {
    }

    @Override
    public void tearDownServer() throws Exception {
    }

    @Override
    public ULCSession getSession() {
        // Callers get no session from this adapter. They get an UnsupportedOperationException
        // carrying the text built in the static block.
        throw new UnsupportedOperationException(messages);
    }
}
