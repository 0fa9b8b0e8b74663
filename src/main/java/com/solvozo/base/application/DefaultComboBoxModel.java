package com.solvozo.base.application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The default model for a combo box.
 * 
 * @see ULCComboBox
 * @see IComboBoxModel
 */
public class DefaultComboBoxModel extends AbstractListModel implements IMutableComboBoxModel {

    private static final long serialVersionUID = 1L;

    private List items;

    private Object selectedItem;

    /**
     * default constructor creating an empty default combo box model.
     */
    public DefaultComboBoxModel() {
        this(new Object[] {}); // NOPMD
    }

    /**
     * constructor creating a default combo box model from a list of objects.
     * 
     * @param items the the combo box model items
     */
    public DefaultComboBoxModel(final List items) {
        this.items = items;
        if (getSize() > 0) {
            selectedItem = getElementAt(0);
        }
    }

    /**
     * constructor creating a default combo box model from an array of objects.
     * 
     * @param items the the combo box model items
     */
    public DefaultComboBoxModel(final Object[] items) {
        this(new ArrayList(Arrays.asList(items)));
    }

    /**
     * Adds the specified object to the end of the model
     * 
     * @param object the object to add
     */
    @Override
    public void addElement(final Object object) {
        insertElementAt(object, getSize());
    }

    /**
     * @see IListModel#getElementAt(int)
     */
    @Override
    public Object getElementAt(final int index) {
        return index < 0 ? null : index < items.size() ? items.get(index) : null;
    }

    /**
     * Returns the index-position of the specified object in the list.
     * 
     * @param object
     *            The object
     * @return The object's index, or -1 if it is not found
     */
    public int getIndexOf(final Object object) {
        return items.indexOf(object);
    }

    /**
     * @see IComboBoxModel#getSelectedItem()
     */
    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    /**
     * Returns the number of components in this list.
     * 
     * @return the number of components in this list
     */
    @Override
    public int getSize() {
        return items.size();
    }

    /**
     * @see IMutableComboBoxModel#insertElementAt(Object, int)
     */
    @Override
    public void insertElementAt(final Object object, final int index) {
        items.add(index, object);
        fireIntervalAdded(this, index, index);
        if (items.size() == 1 && selectedItem == null && object != null) {
            setSelectedItem(object);
        }
    }

    /**
     * Empties the list.
     */
    public void removeAllElements() {
        if (items.size() > 0) {
            final int firstIndex = 0;
            final int lastIndex = items.size() - 1;
            items.clear();
            setSelectedItem(null);
            fireIntervalRemoved(this, firstIndex, lastIndex);
        }
    }

    /**
     * Removes a certain item from the list.
     * 
     * @param anObject to remove
     */
    @Override
    public void removeElement(final Object anObject) {
        final int index = items.indexOf(anObject);
        if (index != -1) {
            removeElementAt(index);
        }
    }

    /**
     * Removes the item of the model at <tt>index</tt>.
     * @param index The array index, beginning with zero.
     */
    @Override
    public void removeElementAt(final int index) {
        if (getElementAt(index) == this.selectedItem) {
            if (index == 0) {
                setSelectedItem(getSize() == 1 ? null : getElementAt(index + 1));
            } else {
                setSelectedItem(getElementAt(index - 1));
            }
        }
        items.remove(index);
        fireIntervalRemoved(this, index, index);
    }

    /**
     * @see IComboBoxModel#setSelectedItem(java.lang.Object)
     */
    @Override
    public void setSelectedItem(Object selectedItem) {
        if ((this.selectedItem != null && !(this.selectedItem.equals(selectedItem)))
                || this.selectedItem == null && selectedItem != null) {

            this.selectedItem = selectedItem;
            fireContentsChanged(this, -1, -1);
        }
    }
}
