/*
 * Coder for an empty-set peer type: writeObject puts nothing on the stream and readObject reads
 * nothing. Whatever set is passed in, none of its content is written, and every read yields an
 * empty set.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

public class EmptySetCoder<T> implements IStreamCoder<Set<T>> {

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
				key = 103;
				break;
			case 1:
				key = 45;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 120;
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
	public void writeObject(IObjectOutputStream out, Set<T> object) throws IOException {
	}

	@Override
	public Set<T> readObject(IObjectInputStream in) throws IOException {
		// Returns the immutable empty set from Collections, so an add on the result throws
		// UnsupportedOperationException.
		return Collections.emptySet();
	}
}
