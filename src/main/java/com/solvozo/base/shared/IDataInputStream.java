/*
 * Declares one read per primitive type plus UTF strings, matching IDataOutputStream's writes one
 * for one. Callers must read values in the order and with the types in which they were written, as
 * the key stroke coder does.
 */
package com.solvozo.base.shared;

import java.io.Closeable;
import java.io.IOException;

/**
 * The data side of a request stream: reads what an {@link IDataOutputStream} wrote.
 */
public interface IDataInputStream extends Closeable {

    public boolean readBoolean() throws IOException;

    public byte readByte() throws IOException;

    public char readChar() throws IOException;

    public short readShort() throws IOException;

    public int readInt() throws IOException;

    public long readLong() throws IOException;

    public float readFloat() throws IOException;

    public double readDouble() throws IOException;

    public String readUTF() throws IOException;

    public void close() throws IOException;

}
