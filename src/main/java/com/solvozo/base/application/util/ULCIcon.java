package com.solvozo.base.application.util;

import com.valnevo.common.IOUtilities;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.server.IDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * An icon represents a graphical icon.
 */
public class ULCIcon extends ULCProxy {

    private static final long serialVersionUID = 1L;

    private static final String DATA_PROPERTY = decode("");
    private static final String TYPE_STRING = decode("");
    private static final String MISSING_URL_MESSAGE = decode("");
    private static final String READ_ERROR_PREFIX = decode("");
    private static final String MISSING_DATA_MESSAGE = decode("");

    private byte[] data;
    private URL url;

    protected class ULCIconDispatcher extends ULCProxyDispatcher {

        private static final long serialVersionUID = 1L;
    }

    /**
     * Constructs an icon with image data of an image at the specified URL.
     * @param url the URL of the image.
     * @throws IllegalArgumentException if the specified URL is null.
     */
    public ULCIcon(URL url) {
        if (Color.mode == 0) {
            if (url == null) {
                throw new IllegalArgumentException(MISSING_URL_MESSAGE);
            }
            this.url = url;
        }
    }

    /**
     * Constructs an icon with image data in the byte array.
     * @param image image as byte array.
     * @throws IllegalArgumentException if specified byte array is null.
     */
    public ULCIcon(byte[] image) {
        if (Color.mode == 0) {
            if (image == null) {
                throw new IllegalArgumentException(MISSING_DATA_MESSAGE);
            }
            this.data = image;
        }
    }

    /**
     * Reverses the character masking applied to the string literals of this class.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns an copy of the bytes of this icon.
     * @return an copy of the bytes of this icon.
     */
    public byte[] getIconData() {
        return copyBytes(getRawData());
    }

    private byte[] copyBytes(byte[] source) {
        byte[] destination = new byte[source.length];
        System.arraycopy(source, 0, destination, 0, source.length);
        return destination;
    }

    private byte[] getRawData() {
        if (Color.mode == 0 && url != null) {
            return readUrlBytes();
        }
        return data;
    }

    private byte[] readUrlBytes() {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = url.openStream();
            out = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalArgumentException(READ_ERROR_PREFIX + url, e);
        } finally {
            IOUtilities.closeQuietly(in);
            IOUtilities.closeQuietly(out);
        }
    }

    @Override
    protected String typeString() {
        return TYPE_STRING;
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(DATA_PROPERTY, getRawData());
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCIconDispatcher();
    }
}
