package com.solvozo.base.shared;

import java.io.IOException;
import java.io.Serializable;

/**
 * Writes objects of one type to an {@link IObjectOutputStream} and reads them back. The peer class name names the type the
 * other side of the connection reads the object as.
 */
public interface IStreamCoder<T> extends Serializable {

    public String getPeerClassName();

    public void writeObject(IObjectOutputStream out, T object) throws IOException;

    public T readObject(IObjectInputStream in) throws IOException;

}
