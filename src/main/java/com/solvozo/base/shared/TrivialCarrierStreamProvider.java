/*
 * Returns both streams unchanged, so bytes pass through without encoding and closing a returned
 * stream closes the raw one.
 */
package com.solvozo.base.shared;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Carries the bytes as they are.
 */
public class TrivialCarrierStreamProvider implements ICarrierStreamProvider {

    @Override
    public OutputStream getCarrierOutputStream(OutputStream out) {
        return out;
    }

    @Override
    public InputStream getCarrierInputStream(InputStream in) {
        return in;
    }

}
