package com.solvozo.base.application.util;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.IOUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * This implementation of {@link IFileStoreHandler} reads the whole content of a {@link InputStream} or byte[] in a byte
 * array.
 * <p>
 * This implementation can be used when it's not required to perform additional actions after the file has been
 * stored.
 *
 *
 */
public class DefaultFileStoreHandler implements IFileStoreHandler, Serializable {
    private static final long serialVersionUID = 1L;

    private static final String[] strings;
    static {
        final String[] tmp = new String[2];
        int idx = -1;

        tmp[++idx] = decode("");

        tmp[++idx] = decode("");

        strings = tmp;
    }

    // Strings are stored XOR-encoded with a five-character key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private final byte[] data;

    /**
     * Creates a new {@link DefaultFileStoreHandler} using the specified {@link InputStream} to load the data in a byte
     * array.
     *
     * @param inputStream
     *            input stream from which the data should be read.
     * @throws IOException
     *             in case of error while reading data from the specified stream.
     */
    public DefaultFileStoreHandler(InputStream inputStream) throws IOException {
        AssertUtilities.assertNotNull(inputStream, strings[0]);
        data = IOUtilities.toByteArray(inputStream);
    }

    /**
     * Creates a new {@link DefaultFileStoreHandler} that stores the specified byte array on the client machine.
     *
     * @param data
     *            content of the file to be stored on the client machine.
     */
    public DefaultFileStoreHandler(byte[] data) {
        AssertUtilities.assertNotNull(data, strings[1]);
        this.data = data;
    }

    @Override
    public void onSuccess(String remoteFileName, String localFileName) {
        // this implementation has nothing to do after the file has been stored
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // this implementation has nothing to do in case of failure
    }

    @Override
    public void prepareFile(OutputStream outputStream) throws Exception {
        outputStream.write(data);

    }
}
