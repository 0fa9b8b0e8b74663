package com.solvozo.base.shared;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates the data streams that write and read primitive values on top of a carrier stream.
 */
public interface IDataStreamProvider {

    public IDataOutputStream getDataOutputStream(OutputStream out);

    public IDataInputStream getDataInputStream(InputStream in);

}
