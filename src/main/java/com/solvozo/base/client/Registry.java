package com.solvozo.base.client;

import com.solvozo.base.shared.ICallable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The client side registry: maps the ids of a session's callables (the session and its proxies) to the callables. Entries
 * stay until they are unregistered.
 */
public class Registry {

    private final Map<Integer, ICallable> entries = new LinkedHashMap<Integer, ICallable>();

    private final Map<Object, UIProxy> proxiesByBasicObject = new IdentityHashMap<Object, UIProxy>();

    /**
     * Adds the specified callable under its id.
     *
     * @throws IllegalStateException if a callable is already registered under that id
     */
    public void register(ICallable callable) {
        if (callable == null) {
            throw new IllegalArgumentException();
        }
        final int id = callable.getId();
        if (entries.containsKey(id)) {
            throw new IllegalStateException(String.valueOf(id));
        }
        entries.put(id, callable);
    }

    /**
     * Removes the callable registered under the specified id.
     */
    public void unregister(int id) {
        final ICallable removed = entries.remove(id);
        if (removed instanceof UIProxy) {
            final Object basicObject = ((UIProxy) removed).getBasicObject();
            if (basicObject != null && proxiesByBasicObject.get(basicObject) == removed) {
                proxiesByBasicObject.remove(basicObject);
            }
        }
    }

    public boolean isRegistered(int id) {
        return entries.containsKey(id);
    }

    /**
     * @return the callable registered under <code>id</code>, or <code>null</code> if there is none
     */
    public ICallable find(int id) {
        return entries.get(id);
    }

    /**
     * @return the registered proxy whose basic object is <code>basicObject</code> (by identity), or <code>null</code>
     */
    public UIProxy findByBasicObject(Object basicObject) {
        if (basicObject == null) {
            return null;
        }
        final UIProxy cached = proxiesByBasicObject.get(basicObject);
        if (cached != null && entries.get(cached.getId()) == cached && cached.getBasicObject() == basicObject) {
            return cached;
        }
        // basic objects are created (and may be replaced) after registration: rebuild the index
        proxiesByBasicObject.clear();
        UIProxy result = null;
        for (final ICallable callable : entries.values()) {
            if (callable instanceof UIProxy) {
                final UIProxy proxy = (UIProxy) callable;
                final Object proxyBasicObject = proxy.getBasicObject();
                if (proxyBasicObject != null) {
                    proxiesByBasicObject.put(proxyBasicObject, proxy);
                    if (proxyBasicObject == basicObject && result == null) {
                        result = proxy;
                    }
                }
            }
        }
        return result;
    }

    /**
     * @return all registered callables assignable to <code>clazz</code>, in an array of that component type
     */
    public ICallable[] findAssignables(Class<?> clazz) {
        final List<ICallable> result = new ArrayList<ICallable>();
        for (final ICallable callable : entries.values()) {
            if (clazz.isInstance(callable)) {
                result.add(callable);
            }
        }
        return result.toArray((ICallable[]) Array.newInstance(clazz, result.size()));
    }
}
