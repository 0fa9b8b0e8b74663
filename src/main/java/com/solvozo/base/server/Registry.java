package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.shared.ICallable;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This registry maps identifiers to callable objects.
 */

public class Registry {

	private static class CallableReference extends WeakReference<ICallable> {

		private final int id;

		CallableReference(final ICallable callable, final ReferenceQueue<ICallable> referenceQueue) {
			super(callable, referenceQueue);
			this.id = callable.getId();
		}

		int getId() {
			return id;
		}

	}

	private final Map<Integer, Reference<ICallable>> entries = new LinkedHashMap<Integer, Reference<ICallable>>();
	private final ReferenceQueue<ICallable> referenceQueue = new ReferenceQueue<ICallable>();
	private final List<IRegistryListener> listeners = new ArrayList<IRegistryListener>(1);

	private static final String[] MESSAGES = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 87;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 81;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * @param id ID of the object to retrieve
	 * @return ICallable object identified by <code>id</code>
	 * @throws StaleReferenceException if no reachable callable is registered for <code>id</code>
	 */
	public ICallable find(final int id) {
		expungeStaleEntries();
		final Reference ref = entries.get(id);
		final ICallable result = ref == null ? null : (ICallable) ref.get();
		if (result == null) {
			throw new StaleReferenceException(MESSAGES[3] + id + MESSAGES[4]);
		}
		return result;
	}

	/**
	 * Adds the specified callable to the registry. If an entry with the callables id already exists, an exception is thrown
	 *
	 * @param callable call to register
	 */
	public void register(final ICallable callable) {
		AssertUtilities.assertNotNull(callable, MESSAGES[1]);
		expungeStaleEntries();
		final int id = callable.getId();
		if (entries.containsKey(id)) {
			throw new IllegalStateException(String.format(MESSAGES[0], callable, Integer.valueOf(id)));
		}
		entries.put(id, new CallableReference(callable, referenceQueue));
	}

	/**
	 * @param clazz target class
	 * @return all callables from this registry that fulfil <code>clazz.isAssignableFrom(callable.getClass())</code>
	 */
	public ICallable[] findAssignables(final Class<?> clazz) {
		expungeStaleEntries();
		final List<ICallable> resultList = new ArrayList<ICallable>();

		for (final Iterator<Reference<ICallable>> it = entries.values().iterator(); it.hasNext(); ) {
			final Reference<ICallable> reference = it.next();
			final ICallable callable = reference.get();
			if (callable == null) {
				continue;
			}
			if (clazz.isAssignableFrom(callable.getClass())) {
				resultList.add(callable);
			}
		}

		return resultList.toArray((ICallable[]) Array.newInstance(clazz, resultList.size()));
	}

	/**
	 * Adds a listener for this registry
	 *
	 * @param registryListener listener
	 */
	public void addRegistryListener(final IRegistryListener registryListener) {
		AssertUtilities.assertNotNull(registryListener, MESSAGES[2]);
		listeners.add(registryListener);
	}

	/**
	 * Remove a previous added registry listener
	 *
	 * @param registryListener listener to remove
	 */
	public void removeRegistryListener(final IRegistryListener registryListener) {
		AssertUtilities.assertNotNull(registryListener, MESSAGES[2]);
		listeners.remove(registryListener);
	}

	private void expungeStaleEntries() {
		final List<Integer> removedIds = new ArrayList<Integer>();

		while (true) {
			final CallableReference reference = (CallableReference) referenceQueue.poll();
			if (reference == null) {
				break;
			}
			final int id = reference.getId();
			entries.remove(id);
			removedIds.add(id);
		}

		if (removedIds.size() > 0) {
			notifyCallablesRemoved(removedIds.toArray(new Integer[removedIds.size()]));
		}
	}

	private void notifyCallablesRemoved(final Integer[] ids) {
		for (final Iterator<IRegistryListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
			iterator.next().callablesRemoved(ids);
		}
	}

}
