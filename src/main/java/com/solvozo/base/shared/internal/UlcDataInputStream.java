package com.solvozo.base.shared.internal;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.shared.IDataInputStream;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UlcDataInputStream implements IDataInputStream {

    private final DataInputStream delegate;
    private static final String strings = "".intern();

    public UlcDataInputStream(InputStream stream) {
        AssertUtilities.assertNotNull(stream, strings);
        delegate = stream instanceof DataInputStream ? (DataInputStream)stream : new DataInputStream(stream);
    }

    /**
     * Gives access to the wrapped input stream.
     * 
     * @return the wrapped input stream
     */
    public InputStream getDelegatee() {
        return delegate;
    }

    /**
     * See the general contract of the <code>readBoolean</code> method of <code>DataInput</code>.
     * 
     * @return the <code>boolean</code> value read.
     * @exception EOFException if this stream reaches the end before reading all the bytes.
     * @exception IOException the stream has been closed and the contained input stream does not support reading after close, or another I/O error occurs.
     * @see java.io.FilterInputStream#in
     */
    public boolean readBoolean() throws IOException {
        return delegate.readBoolean();
    }

    /**
     * See the general contract of the <code>readByte</code> method of <code>DataInput</code>.
     * 
     * @return the next byte of this stream as a signed 8 bit <code>byte</code>.
     * @exception EOFException if this stream has reached the end.
     * @exception IOException the stream has been closed and the contained input stream does not support reading after close, or another I/O error occurs.
     * @see java.io.FilterInputStream#in
     */
    public byte readByte() throws IOException {
        return delegate.readByte();
    }

    /**
     * See the general contract of the <code>readChar</code> method of <code>DataInput</code>. Bytes for this operation are read from the contained input
     * stream.
     * 
     * @return the next two bytes of this stream as a Unicode character.
     * @exception EOFException if this stream reaches the end before reading two bytes.
     * @exception IOException the stream has been closed and the contained input stream does not support reading after close, or another I/O error occurs.
     * @see java.io.FilterInputStream#in
     */
    public char readChar() throws IOException {
        return delegate.readChar();
    }

    /**
     * See the general contract of the <code>readShort</code> method of <code>DataInput</code>.
     * 
     * @return the next two bytes of this stream as a signed 16 bit <code>short</code>.
     * @exception EOFException if this stream reaches the end before reading two bytes.
     * @exception IOException the stream has been closed and the contained input stream does not support reading after close, or another I/O error occurs.
     * @see java.io.FilterInputStream#in
     */
    public short readShort() throws IOException {
        return delegate.readShort();
    }

    /**
     * See the general contract of the <code>readInt</code> method of <code>DataInput</code>.
     * 
     * @return the next four bytes of this stream as a signed 32 bit <code>int</code> .
     * @exception EOFException if this stream reaches the end before reading four bytes.
     * @exception IOException the stream has been closed and the contained input stream does not support reading after close, or another I/O error occurs.
     * @see java.io.FilterInputStream#in
     */
    public int readInt() throws IOException {
        return delegate.readInt();
    }

    /**
     * See the general contract of the <code>readLong</code> method of <code>DataInput</code>.
     * 
     * @return the next eight bytes of this stream as a signed 64 bit <code>long</code> .
     * @exception EOFException if this stream reaches the end before reading eight bytes.
     * @exception IOException the stream has been closed and the contained input stream does not support reading after close, or another I/O error occurs.
     * @see java.io.FilterInputStream#in
     */
    public long readLong() throws IOException {
        return delegate.readLong();
    }

    /**
     * See the general contract of the <code>readFloat</code> method of <code>DataInput</code>.
     * 
     * @return the next four bytes of this stream as a float.
     * @exception EOFException if this stream reaches the end before reading four bytes.
     * @exception IOException the stream has been closed and the contained input stream does not support reading after close, or another I/O error occurs.
     * @see java.io.FilterInputStream#in
     */
    public float readFloat() throws IOException {
        return delegate.readFloat();
    }

    public double readDouble() throws IOException {
        return delegate.readDouble();
    }

    public String readUTF() throws IOException {
        StringBuilder sb = new StringBuilder(); 
        // the text arrives in chunks, each followed by a flag telling whether another chunk follows
        do {
            sb.append(delegate.readUTF());
        } while (delegate.readBoolean());
        
        return sb.toString();
    }

    public void close() throws IOException {
        delegate.close();
    }

}
