/*
 * Encodes any Collection as its size followed by each element in iteration order. Decoding creates
 * a fresh instance of the configured collection class and adds back that many elements. Each
 * element is coded by the stream's own writeObject and readObject.
 */
package com.solvozo.base.shared.streamcoder;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class CollectionCoder< T extends Collection> implements IStreamCoder<T> {
	private static final long serialVersionUID = 1L;
	/**
	 * Also serves as the peer class name, so the coder matches exactly this class.
	 */
	private final Class<T> collectionClass;

	public CollectionCoder(Class<T> collectionClass) {
		// Rejects a null class when the coder is built instead of on first use.
		AssertUtilities.assertNotNull(collectionClass, ASSERT_MESSAGE);
		this.collectionClass = collectionClass;
	}

	@Override
	public String getPeerClassName() {
		return collectionClass.getName();
	}

	@Override
	@SuppressWarnings("unchecked")
	public T readObject(IObjectInputStream in) throws IOException {
		try {
			// The collection is created before the size is read. An IllegalArgumentException from
			// creation or add becomes an IOException that carries only its message. A size of zero
			// or less gives an empty collection.
			final T collection = createCollection();
			final int size = in.readInt();
			for (int i = 0; i < size; i++) {
				collection.add(in.readObject());
			}
			return collection;
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Protected so a subclass can supply the instance in its own way.
	 */
	protected T createCollection() {
		return ClassUtilities.createInstance(collectionClass);
	}

	@Override
	public void writeObject(IObjectOutputStream out, T object) throws IOException {
		// The count goes first, because readObject uses it as its loop bound to know how many
		// elements follow.
		out.writeInt(object.size());
		final Iterator iterator = object.iterator();
		while (iterator.hasNext()) {
			out.writeObject(iterator.next());
		}
	}

	private static final String ASSERT_MESSAGE;

	static {
		// XORs each character with a key that repeats every five positions; the result is the
		// message for the null assertion.
		char[] chars = "".toCharArray();
		for (int position = 0; position < chars.length; position++) {
			int key;
			switch (position % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 20;
				break;
			default:
				key = 75;
				break;
			}
			chars[position] = (char) (chars[position] ^ key);
		}
		ASSERT_MESSAGE = new String(chars).intern();
	}

}
