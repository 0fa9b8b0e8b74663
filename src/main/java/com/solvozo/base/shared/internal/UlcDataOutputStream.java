/*
 * Writes primitives and strings in the big-endian format of DataOutputStream. Every call but
 * writeUTF passes straight to the wrapped stream. writeUTF splits the text into chunks, so strings
 * longer than one DataOutputStream.writeUTF record can be sent.
 */
package com.solvozo.base.shared.internal;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.shared.IDataOutputStream;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes what {@link UlcDataInputStream} reads.
 */
public class UlcDataOutputStream implements IDataOutputStream {

    /** The most characters of a chunk: each takes at most three bytes, and a chunk at most 65535. */
    private static final int MAX_CHUNK_LENGTH = 65535 / 3;

    private final DataOutputStream delegate;

    public UlcDataOutputStream(OutputStream stream) {
        AssertUtilities.assertNotNull(stream, "stream");
        // A DataOutputStream passed in is used as it is rather than wrapped again.
        delegate = stream instanceof DataOutputStream ? (DataOutputStream) stream : new DataOutputStream(stream);
    }

    public void writeBoolean(boolean value) throws IOException {
        delegate.writeBoolean(value);
    }

    public void writeByte(byte value) throws IOException {
        delegate.writeByte(value);
    }

    public void writeChar(char value) throws IOException {
        delegate.writeChar(value);
    }

    public void writeShort(short value) throws IOException {
        delegate.writeShort(value);
    }

    public void writeInt(int value) throws IOException {
        delegate.writeInt(value);
    }

    public void writeLong(long value) throws IOException {
        delegate.writeLong(value);
    }

    public void writeFloat(float value) throws IOException {
        delegate.writeFloat(value);
    }

    public void writeDouble(double value) throws IOException {
        delegate.writeDouble(value);
    }

    public void writeUTF(String value) throws IOException {
        // the text goes in chunks, each followed by a flag telling whether another chunk follows
        final int length = value.length();
        int start = 0;
        do {
            // With 21845 characters per chunk, 50000 characters go as chunks of 21845, 21845 and
            // 8310, followed by the flags true, true, false. An empty string still writes one
            // empty chunk and false, because the do-while runs once.
            final int end = Math.min(length, start + MAX_CHUNK_LENGTH);
            delegate.writeUTF(value.substring(start, end));
            start = end;
            delegate.writeBoolean(start < length);
        } while (start < length);
    }

    public void flush() throws IOException {
        delegate.flush();
    }

    public void close() throws IOException {
        delegate.close();
    }

}
