/*
 * Coder for an empty-map peer type: writeObject puts nothing on the stream and readObject reads
 * nothing. Whatever map is passed in, none of its entries are written, and every read yields an
 * empty map.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public class EmptyMapCoder<K, V> implements IStreamCoder<Map<K, V>> {

	private static final long serialVersionUID = 1L;
	private static final String peerClassName;

	static {
		// The peer class name is computed once at class load by XORing each character with a key
		// that repeats every five positions.
		char[] chars = "".toCharArray();
		for (int position = 0; position < chars.length; position++) {
			int key;
			switch (position % 5) {
			case 0:
				key = 77;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 85;
				break;
			case 3:
				key = 107;
				break;
			default:
				key = 24;
				break;
			}
			chars[position] = (char) (chars[position] ^ key);
		}
		peerClassName = new String(chars).intern();
	}
	
	@Override
	public String getPeerClassName() {
		return peerClassName; 
	}

	@Override
	public void writeObject(IObjectOutputStream out, Map<K, V> object) throws IOException {
	}

	@Override
	public Map<K, V> readObject(IObjectInputStream in) throws IOException {
		// Returns the immutable empty map from Collections, so a put on the result throws
		// UnsupportedOperationException.
		return Collections.emptyMap();
	}
}
