package com.solvozo.base.client.dnd;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the results calculated for an array of data objects; can be reset to start again.
 */
public abstract class AbstractResetableIterator implements Iterator<Object> {

    private final Object[] data;
    private int index;

    protected AbstractResetableIterator(Object[] data) {
        this.data = data == null ? new Object[0] : data;
    }

    @Override
    public boolean hasNext() {
        return index < data.length;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return calculateResult(data[index++]);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Starts the iteration again at the first data object.
     */
    public void reset() {
        index = 0;
    }

    /**
     * @param dataObject the data object at the current position
     * @return the result for the data object
     */
    protected abstract Object calculateResult(Object dataObject);
}
