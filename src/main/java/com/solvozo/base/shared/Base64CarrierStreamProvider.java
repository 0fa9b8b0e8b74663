package com.solvozo.base.shared;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Carries the bytes as Base64 text; the text is complete once the output stream is closed.
 */
public class Base64CarrierStreamProvider implements ICarrierStreamProvider {

    @Override
    public OutputStream getCarrierOutputStream(OutputStream out) {
        return Base64.getEncoder().wrap(out);
    }

    @Override
    public InputStream getCarrierInputStream(InputStream in) {
        return Base64.getDecoder().wrap(in);
    }

}
