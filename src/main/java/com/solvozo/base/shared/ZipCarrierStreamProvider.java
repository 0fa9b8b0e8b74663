package com.solvozo.base.shared;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Carries the bytes compressed (deflate, zlib format); the compressed data is complete once the output stream is closed.
 */
public class ZipCarrierStreamProvider implements ICarrierStreamProvider {

    @Override
    public OutputStream getCarrierOutputStream(OutputStream out) {
        return new DeflaterOutputStream(out);
    }

    @Override
    public InputStream getCarrierInputStream(InputStream in) {
        return new InflaterInputStream(in);
    }

}
