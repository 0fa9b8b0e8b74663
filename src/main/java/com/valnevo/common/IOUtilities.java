/*
 * Stream helpers. closeQuietly closes several resource types while ignoring null and IOException.
 * loadToString and toLineList read text through a BufferedReader and close it in finally, and
 * toByteArray copies a whole stream into memory. Read failures surface as CheckedExceptionTunnel,
 * except in toByteArray, which declares IOException. Assertion messages and the default encoding
 * come from a static array filled once at class load through decodeChars and decodeString.
 */
package com.valnevo.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * <p>
 * Convenience methods regarding file handling.
 * </p>
 * 
 */
public final class IOUtilities {

    public static final char LF = '\n';
    private static final String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
    /**
     * The property key is decoded the same way; the field is null if the JVM has no such property.
     */
    public static final String LINE_SEPARATOR = System.getProperties().getProperty(decodeString(decodeChars("")));

    private IOUtilities() {
    }

    /**
     * Null is a no-op and a close failure is swallowed, so callers can use this in finally blocks
     * without hiding an earlier exception.
     */
    public static void closeQuietly(final InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (final IOException e) {
            // ignored
        }
    }

    public static void closeQuietly(final OutputStream out) {
        if (out == null) {
            return;
        }
        try {
            out.close();
        } catch (final IOException e) {
            // ignored
        }
    }

    public static void closeQuietly(final Reader in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (final IOException e) {
            // ignored
        }
    }

    public static void closeQuietly(final Writer out) {
        if (out == null) {
            return;
        }
        try {
            out.close();
        } catch (final IOException e) {
            // ignored
        }
    }

    public static void closeQuietly(RandomAccessFile in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (final IOException e) {
            // ignored
        }
    }

    public static void closeQuietly(ZipFile in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (final IOException e) {
            // ignored
        }
    }

    public static String loadToString(InputStream in) {
        return loadToString(in, strings[3]);
    }

    public static String loadToString(InputStream in, String encoding) {
        // The assertion runs only when assertions are enabled; otherwise a null stream fails in
        // the reader constructor.
        assert in != null : strings[2];
        BufferedReader reader = null;
        try {
            // An unknown encoding name throws UnsupportedEncodingException, which is an
            // IOException and is wrapped below.
            reader = new BufferedReader(new InputStreamReader(in, encoding));
            return joinLines(reader);
        } catch (IOException e) {
            throw CheckedExceptionTunnel.wrapIfNecessary(e);
        } finally {
            // Closing the reader also closes the stream passed in.
            closeQuietly(reader);
        }
    }

    /**
     * Reads all lines of the reader and joins them, each one followed by {@link #LF}.
     */
    static String joinLines(BufferedReader reader) throws IOException {
        assert reader != null : strings[1];

        final StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Every line gets LF, the last one included, and readLine drops CR, so "a\r\nb"
            // becomes "a\nb\n" and empty input gives "".
            sb.append(line).append(IOUtilities.LF);
        } // end while.
        return sb.toString();
    }

    public static List<Line> toLineList(InputStream in, String encoding, ILineFilter filter) {
        assert in != null : strings[0];
        // Passing null selects TrueLineFilter.
        final ILineFilter lineFilter = filter == null ? new TrueLineFilter() : filter;

        BufferedReader reader = null;
        try {
            // A null or empty encoding falls back to the platform default charset.
            reader = new BufferedReader(new InputStreamReader(in, encoding == null || encoding.length() == 0 ? Charset.defaultCharset().name() : encoding));
            final List<Line> lines = new ArrayList<Line>();
            String text;

            int i = 0;
            while ((text = reader.readLine()) != null) {
                // The counter starts at 0 and advances for every line read, rejected lines
                // included, so each kept Line keeps its position in the input. With the input "#c"
                // then "x" and DefaultLineFilter, the result is one Line numbered 1.
                final Line line = new Line(i++, text);
                if (lineFilter.acceptLine(line)) {
                    lines.add(line);
                } // end if.
            } // end while.
            return lines;
        } catch (UnsupportedEncodingException e) {
            throw new CheckedExceptionTunnel(e);
        } catch (IOException e) {
            throw new CheckedExceptionTunnel(e);
        } finally {
            closeQuietly(reader);
        }
    }

    public static byte[] toByteArray(final InputStream in) throws IOException {
        assert in != null : strings[0];
        final int bufferSize = 4096;

        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bytes);
        InputStream input;
        // A stream that is already buffered is used as it is.
        if (!(in instanceof BufferedInputStream)) {
            input = new BufferedInputStream(in, bufferSize);
        } else {
            input = in;
        }

        int n;
        byte[] buffer = new byte[bufferSize];
        while ((n = input.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Closing flushes the BufferedOutputStream into the byte array; without it, a last partly
        // filled buffer would be missing from the result. The input stream is left open.
        out.close();

        return bytes.toByteArray();
    }

    private static char[] decodeChars(String enc) {
        char[] dec = enc.toCharArray();
        // Only a one-character string is changed, by XOR with a fixed value. Longer or empty input
        // is returned as is before decodeString applies its cycling key.
        if (dec.length != 1) {
            return dec;
        }

        dec[0] ^= 0x75;
        return dec;
    }

    // XORs each character with a key that cycles over five values.
    private static String decodeString(char[] dec) {
        for (int i = 0; i < dec.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 117;
                    break;
            }
            dec[i] = (char) (dec[i] ^ key);
        }
        return new String(dec).intern();
    }

}
