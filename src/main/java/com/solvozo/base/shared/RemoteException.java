/*
 * Carries the text form of a throwable raised elsewhere as an unchecked exception, keeping the
 * full text as the superclass message. getRemoteStackTrace rewrites that text by replacing every
 * match of a stored pattern with the platform line separator. getMessage builds on that result:
 * getFirstLineMessage takes its first line, drops any text up to the first colon, and header is
 * put in front.
 */
package com.solvozo.base.shared;

import com.valnevo.common.IOUtilities;
import com.valnevo.common.ThrowableUtilities;

public class RemoteException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    static final String header = decode("");

    private static final String[] STRINGS = { decode(""), decode("") };

    // strings are stored XOR-encoded
    private static String decode(String encoded) {
        // Each char is XORed with a key that cycles with period five, so index 7 uses the case 2
        // key; the result is interned so equal constants share one instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public RemoteException(String remoteThrowableString) {
        super(remoteThrowableString);
    }

    public RemoteException(Throwable throwable) {
        this(ThrowableUtilities.toString(throwable));
    }

    @Override
    public String getMessage() {
        String message = header + getFirstLineMessage();
        return message;
    }

    public String getRemoteStackTrace() {
        // replaceAll treats STRINGS[0] as a regular expression, so the whole stored text comes
        // back with every match turned into a platform line break.
        String remoteStackTrace = super.getMessage().replaceAll(STRINGS[0], IOUtilities.LINE_SEPARATOR);
        return remoteStackTrace;
    }

    /**
     * @return retrieves the first line of the message of the remote Exception (assumed to be a String from
     *         Throwable.toString())
     */
    private String getFirstLineMessage() {
        String remoteStackTrace = getRemoteStackTrace();
        int eolIndex;
        if (ImagePaintAlignment.checkCounter == 0) {
            assert remoteStackTrace != null : STRINGS[1];
            eolIndex = remoteStackTrace.indexOf(IOUtilities.LINE_SEPARATOR);
        } else {
            eolIndex = remoteStackTrace.indexOf(IOUtilities.LINE_SEPARATOR);
        }
        if (eolIndex > -1) {
            String firstLine = remoteStackTrace.substring(0, eolIndex).trim();
            // in case of a throwable take the message from throwable:message
            int messageIndex = firstLine.indexOf(':') + 1;
            firstLine = firstLine.substring(messageIndex).trim();
            return firstLine.trim();
        }
        // Without any line separator the whole text is returned trimmed, and no colon stripping is
        // applied.
        return remoteStackTrace.trim();
    }

}
