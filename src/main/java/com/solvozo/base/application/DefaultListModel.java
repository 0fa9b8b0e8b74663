/*
 * Mutable list model that keeps its items in an ArrayList and reports each change to listeners
 * through the inherited fire methods, after the list has changed and with inclusive index ranges.
 * Bulk operations funnel into index-based ones: array variants wrap the array as a list, and
 * appends use the current size as the index. Null array and collection arguments are rejected with
 * a message built in a static initializer.
 */
package com.solvozo.base.application;

import com.valnevo.common.ArrayUtilities;
import com.valnevo.common.AssertUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DefaultListModel extends AbstractListModel implements IMutableListModel {

    private static final long serialVersionUID = 1L;

    /**
     * The model's own copy of the items; later changes to an array passed to the constructor do
     * not reach it.
     */
    private final List<Object> items;

    private static final String nullMessage;

    // decodes the message used for the null checks
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        nullMessage = new String(chars).intern();
    }

    public DefaultListModel() {
        this(ArrayUtilities.OBJECT_EMPTY_ARRAY);
    }

    public DefaultListModel(Object[] items) {
        AssertUtilities.assertNotNull(items, nullMessage);

        this.items = new ArrayList<>(Arrays.asList(items));
    }

    @Override
    public void add(Object item) {
        add(items.size(), item);
    }

    @Override
    public void add(int index, Object item) {
        // ArrayList throws for an index outside 0..size before any event fires; a valid insert
        // reports a one-element interval at that index.
        items.add(index, item);

        fireIntervalAdded(this, index, index);
    }

    @Override
    public void addAll(Object[] items) {
        AssertUtilities.assertNotNull(items, nullMessage);

        addAll(Arrays.asList(items));
    }

    @Override
    public void addAll(@SuppressWarnings("rawtypes") Collection items) {
        AssertUtilities.assertNotNull(items, nullMessage);

        addAll(this.items.size(), items);
    }

    @Override
    public void addAll(int index, Object[] items) {
        AssertUtilities.assertNotNull(items, nullMessage);

        addAll(index, Arrays.asList(items));
    }

    @Override
    public void addAll(int index, @SuppressWarnings("rawtypes") Collection items) {
        AssertUtilities.assertNotNull(items, nullMessage);

        this.items.addAll(index, items);

        // An empty collection changes nothing, so no event fires; otherwise the range is
        // inclusive, e.g. index 2 with three items reports 2..4.
        if (items.size() > 0) {
            fireIntervalAdded(this, index, index + items.size() - 1);
        }
    }

    @Override
    public void clear() {
        // The size is read before clearing; on an empty list it is -1 and no removal event fires.
        int endIndex = items.size() - 1;

        items.clear();

        if (endIndex >= 0) {
            fireIntervalRemoved(this, 0, endIndex);
        }
    }

    public boolean contains(Object item) {
        return items.contains(item);
    }

    public boolean containsAll(Object[] items) {
        AssertUtilities.assertNotNull(items, nullMessage);

        return containsAll(Arrays.asList(items));
    }

    public boolean containsAll(@SuppressWarnings("rawtypes") Collection items) {
        AssertUtilities.assertNotNull(items, nullMessage);

        return this.items.containsAll(items);
    }

    @Override
    public Object getElementAt(int index) {
        return items.get(index);
    }

    @Override
    public int getSize() {
        return items.size();
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Object remove(int index) {
        Object returnValue = items.remove(index);

        fireIntervalRemoved(this, index, index);

        return returnValue;
    }

    @Override
    public boolean remove(Object item) {
        // Only the first item equal to the argument is removed; contains and indexOf each scan the
        // list.
        if (items.contains(item)) {
            remove(items.indexOf(item));

            return true;
        }

        return false;
    }

    @Override
    public boolean removeAll(Object[] items) {
        AssertUtilities.assertNotNull(items, nullMessage);

        return removeAll(Arrays.asList(items));
    }

    @Override
    public boolean removeAll(Collection items) {
        AssertUtilities.assertNotNull(items, nullMessage);

        boolean returnValue = false;

        // Each element removes at most one occurrence, so a value listed twice removes two
        // matching items; one event fires per removal, and the result is true if any removal
        // happened.
        for (Object item : items) {
            returnValue |= remove(item);
        }

        return returnValue;
    }

    @Override
    public Object set(int index, Object item) {
        Object returnValue = items.set(index, item);

        // Replacement is reported as a content change of that single index, not as a removal plus
        // an addition.
        fireContentsChanged(this, index, index);

        return returnValue;
    }
}
