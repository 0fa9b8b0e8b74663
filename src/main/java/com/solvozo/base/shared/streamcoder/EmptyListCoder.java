/*
 * Coder for an empty-list peer type: writeObject puts nothing on the stream and readObject reads
 * nothing. Whatever list is passed in, none of its content is written, and every read yields an
 * empty list.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class EmptyListCoder<T> implements IStreamCoder<List<T>> {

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
				key = 68;
				break;
			case 1:
				key = 112;
				break;
			case 2:
				key = 127;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 13;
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
	public void writeObject(IObjectOutputStream out, List<T> object) throws IOException {
	}

	@Override
	public List<T> readObject(IObjectInputStream in) throws IOException {
		// Returns the immutable empty list from Collections, so an add on the result throws
		// UnsupportedOperationException.
		return Collections.emptyList();
	}
}
