package com.solvozo.base.shared;

import java.io.IOException;

/**
 * Reads what an {@link IObjectOutputStream} wrote.
 */
public interface IObjectInputStream extends IDataInputStream {

    public Object readObject() throws IOException;

}
