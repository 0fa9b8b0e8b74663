/*
 * Declares one write per primitive type plus UTF strings, each matching a read in
 * IDataInputStream. Unlike the input side, it also offers flush.
 */
package com.solvozo.base.shared;

import java.io.Closeable;
import java.io.IOException;

/**
 * The data side of a request stream: writes primitive values and strings.
 */
public interface IDataOutputStream extends Closeable {

    public void writeBoolean(boolean value) throws IOException;

    public void writeByte(byte value) throws IOException;

    public void writeChar(char value) throws IOException;

    public void writeShort(short value) throws IOException;

    public void writeInt(int value) throws IOException;

    public void writeLong(long value) throws IOException;

    public void writeFloat(float value) throws IOException;

    public void writeDouble(double value) throws IOException;

    public void writeUTF(String value) throws IOException;

    /**
     * Pushes values written so far on to the underlying stream without closing it. Close, from
     * Closeable, ends the stream.
     */
    public void flush() throws IOException;

    public void close() throws IOException;

}
