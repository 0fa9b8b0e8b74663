/*
 * Base for client file tasks that report their outcome to the server side as a remote call through
 * invokeULC, using the current transfer mode. Each remote call is followed by a request to mark
 * the object collectable. The two method names and the not-installed message are built once at
 * class load into a table read through three index constants. UIChooseClientFileTask calls
 * checkFileServiceInstalled before touching the service and then one send method.
 */
package com.solvozo.base.client;

import com.valnevo.common.ThrowableUtilities;

public abstract class UIClientFileTask extends UIProxy {

    /**
     * These indexes must match the order of the array built at the end of the static block:
     * failure method, not-installed message, success method.
     */
    private static final int FILE_RESULT = 0;
    private static final int FILE_STATUS = 1;
    private static final int FILE_PATHS = 2;
    private static final String[] messages;

    /**
     * Passed as the first argument of every invokeULC call. It stays 0 until setFileTransferMode
     * changes it, and a change applies only to later sends.
     */
    private int transferMode = 0;

    protected UIClientFileTask() {
    }

    public void setFileTransferMode(final int qualifier) {
        transferMode = qualifier;
    }

    protected void sendFailed(final Exception e) {
        // Any exception becomes failure code 2, carrying the text produced by ThrowableUtilities.
        sendFailed(2, ThrowableUtilities.toString(e));
    }

    protected void sendFailed(final int errorCode, final String message) {
        // The arguments are the code boxed as an Integer and the message, which may be null, as in
        // the chooser's code 1 failure. Marking collectable comes after the result call on both
        // the failure and the success path.
        invokeULC(transferMode, messages[FILE_RESULT], new Object[] {new Integer(errorCode), message});
        sendMarkCollectableULC();
    }

    protected void sendSuccessful(final Object[] args) {
        // The args array is sent as given; for the chooser it holds the paths array and then the
        // names array.
        invokeULC(transferMode, messages[FILE_PATHS], args);
        sendMarkCollectableULC();
    }

    protected IFileService getFileService() {
        return ClientEnvironmentAdapter.getFileService();
    }

    // decode the method names and the message used when talking to the server
    static {
        // All three strings go through the same loop with the same five keys: character i is XORed
        // with key i modulo 5, and the result is interned.
        final String encodedFailed = "";
        final char[] failedChars = encodedFailed.toCharArray();
        for (int idx = 0; idx < failedChars.length; idx++) {
            switch (idx % 5) {
            case 0:
                failedChars[idx] = (char) (failedChars[idx] ^ 32); break;
            case 1:
                failedChars[idx] = (char) (failedChars[idx] ^ 44); break;
            case 2:
                failedChars[idx] = (char) (failedChars[idx] ^ 105); break;
            case 3:
                failedChars[idx] = (char) (failedChars[idx] ^ 115); break;
            default:
                failedChars[idx] = (char) (failedChars[idx] ^ 59); break;
            }
        }
        final String failedMethod = new String(failedChars).intern();
        final String encodedNotInstalled = "";
        final char[] notInstalledChars = encodedNotInstalled.toCharArray();
        for (int idx2 = 0; idx2 < notInstalledChars.length; idx2++) {
            switch (idx2 % 5) {
            case 0:
                notInstalledChars[idx2] = (char) (notInstalledChars[idx2] ^ 32); break;
            case 1:
                notInstalledChars[idx2] = (char) (notInstalledChars[idx2] ^ 44); break;
            case 2:
                notInstalledChars[idx2] = (char) (notInstalledChars[idx2] ^ 105); break;
            case 3:
                notInstalledChars[idx2] = (char) (notInstalledChars[idx2] ^ 115); break;
            default:
                notInstalledChars[idx2] = (char) (notInstalledChars[idx2] ^ 59); break;
            }
        }
        final String notInstalledMessage = new String(notInstalledChars).intern();
        final String encodedSuccess = "";
        final char[] successChars = encodedSuccess.toCharArray();
        for (int idx3 = 0; idx3 < successChars.length; idx3++) {
            switch (idx3 % 5) {
            case 0:
                successChars[idx3] = (char) (successChars[idx3] ^ 32); break;
            case 1:
                successChars[idx3] = (char) (successChars[idx3] ^ 44); break;
            case 2:
                successChars[idx3] = (char) (successChars[idx3] ^ 105); break;
            case 3:
                successChars[idx3] = (char) (successChars[idx3] ^ 115); break;
            default:
                successChars[idx3] = (char) (successChars[idx3] ^ 59); break;
            }
        }
        final String successMethod = new String(successChars).intern();
        // The position of each entry defines the index constants declared above.
        messages = new String[]{failedMethod, notInstalledMessage, successMethod};
    }

    protected boolean checkFileServiceInstalled() {
        if (getFileService() == null) {
            // A missing service is reported with code 2 and the status message, and the false
            // return tells the caller to stop.
            sendFailed(2, messages[FILE_STATUS]);
            return false;
        }
        return true;
    }
}
