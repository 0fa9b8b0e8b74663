/*
 * Wraps the given raw stream in a new UlcDataOutputStream or UlcDataInputStream on each call, so
 * no data stream is shared between calls.
 */
package com.solvozo.base.shared;

import com.solvozo.base.shared.internal.UlcDataInputStream;
import com.solvozo.base.shared.internal.UlcDataOutputStream;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The data stream provider used when the configuration names none.
 */
public class DefaultDataStreamProvider implements IDataStreamProvider {

    @Override
    public IDataOutputStream getDataOutputStream(OutputStream out) {
        return new UlcDataOutputStream(out);
    }

    @Override
    public IDataInputStream getDataInputStream(InputStream in) {
        return new UlcDataInputStream(in);
    }

}
