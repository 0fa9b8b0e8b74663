/*
 * Encodes a Map as its entry count followed by each key and value, and decodes into a new instance
 * of the configured map class. Keys and values go through the stream's own object coding.
 */
package com.solvozo.base.shared.streamcoder;

import com.valnevo.common.ClassUtilities;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.util.Map;

public class MapCoder<T extends Map> implements IStreamCoder<T> {
    private static final long serialVersionUID = 1L;

    private final Class<T> mapClass;

    public MapCoder(Class<T> mapClass) {
        // No null check here; a null class throws NullPointerException later, in getPeerClassName
        // or createMap.
        this.mapClass = mapClass;
    }

    @Override
    public String getPeerClassName() {
        return mapClass.getName();
    }

    @Override
    @SuppressWarnings("unchecked")
	public T readObject(IObjectInputStream in) throws IOException {
		try {
		    T map = createMap();
		    int size = in.readInt();
		    int i = 0;
		    while (i < size) {
		    	// Java evaluates arguments left to right, so the key is read before the value,
		    	// matching the write order. Keys that repeat overwrite each other, leaving fewer
		    	// entries than the count.
		    	map.put(in.readObject(), in.readObject());
		        i++;
		    }
		    return map;
		} catch (IllegalArgumentException e) {
		    // An IllegalArgumentException from creating the map or from put is rethrown as
		    // IOException with only its message.
		    throw new IOException(e.getMessage());
		}
	}

    protected T createMap() {
        return ClassUtilities.createInstance(mapClass);
    }

    @Override
    public void writeObject(IObjectOutputStream out, T object) throws IOException {
        out.writeInt(object.size());
        // Pairs follow the keySet iteration order, and each value is fetched by its key.
        for (Object key : object.keySet()) {
            out.writeObject(key);
            out.writeObject(object.get(key));
        }
    }
}
