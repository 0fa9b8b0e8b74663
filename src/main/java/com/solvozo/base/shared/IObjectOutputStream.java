package com.solvozo.base.shared;

import java.io.IOException;

/**
 * Writes primitive values and objects; objects are written by the coders of a {@link CoderRegistry}.
 */
public interface IObjectOutputStream extends IDataOutputStream {

    public void writeObject(Object value) throws IOException;

}
