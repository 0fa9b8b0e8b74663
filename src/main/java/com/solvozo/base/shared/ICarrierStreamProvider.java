package com.solvozo.base.shared;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps the raw streams of a connection, e.g. to compress or encode the bytes carried.
 */
public interface ICarrierStreamProvider {

    public OutputStream getCarrierOutputStream(OutputStream out) throws IOException;

    public InputStream getCarrierInputStream(InputStream in) throws IOException;

}
