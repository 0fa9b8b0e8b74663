package com.valnevo.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A list that holds its elements weakly: an element that is no longer referenced elsewhere drops out of the list
 * once the garbage collector has cleared it. Cleared entries are removed by {@link #size()} and every change;
 * until then {@link #get(int)} returns <code>null</code> for them.
 * <code>null</code> elements are not allowed.
 */
public class WeakList<E> extends AbstractList<E> implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient List<WeakReference<E>> references = new ArrayList<WeakReference<E>>();

    public WeakList() {
    }

    @Override
    public E get(int index) {
        return references.get(index).get();
    }

    @Override
    public int size() {
        purge();
        return references.size();
    }

    @Override
    public void add(int index, E element) {
        AssertUtilities.assertNotNull(element, "element");
        purge();
        references.add(index, new WeakReference<E>(element));
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        AssertUtilities.assertNotNull(element, "element");
        purge();
        return references.set(index, new WeakReference<E>(element)).get();
    }

    @Override
    public E remove(int index) {
        purge();
        final E removed = references.remove(index).get();
        modCount++;
        return removed;
    }

    @Override
    public void clear() {
        references.clear();
        modCount++;
    }

    /**
     * Removes the entries whose elements have been cleared. This does not count as a change, so iterating
     * while the collector clears elements does not fail.
     */
    private void purge() {
        for (int i = references.size() - 1; i >= 0; i--) {
            if (references.get(i).get() == null) {
                references.remove(i);
            }
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        final List<E> elements = new ArrayList<E>(this);
        out.writeInt(elements.size());
        for (E element : elements) {
            out.writeObject(element);
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        final int size = in.readInt();
        references = new ArrayList<WeakReference<E>>(size);
        for (int i = 0; i < size; i++) {
            references.add(new WeakReference<E>((E) in.readObject()));
        }
    }
}
