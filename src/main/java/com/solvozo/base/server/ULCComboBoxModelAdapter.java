/*
 * Mirrors a server-side combo box model on the client through a ULCProxy. The adapter listens to
 * the model and turns each add, remove and change event into a client call carrying indices and
 * elements. It keeps cachedSize so that a change event which alters the size is answered by
 * resending the full list. The client's selection comes back through the dispatcher and is written
 * into the model. The model is held only weakly, so the adapter never keeps it alive;
 * serialization writes the model out and, on reading, registers the adapter again with the current
 * session.
 */
package com.solvozo.base.server;

import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.IComboBoxModel;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.application.event.IListDataListener;
import com.solvozo.base.application.event.ListDataEvent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapts an existing {@link IComboBoxModel} for the client side.
 * Changes of the model are sent to the client, selection changes from the client update the model.
 */
public class ULCComboBoxModelAdapter extends ULCProxy implements IListDataListener {

    private static final long serialVersionUID = 1L;

    /**
     * Transient because a WeakReference is not serializable; writeObject and readObject carry the
     * model instead.
     */
    private transient WeakReference<IComboBoxModel> modelRef = null;


    /**
     * Caches the last size value to detect complex changes.
     */
    private int cachedSize = 0;

    /**
     * Returns the {@link ULCComboBoxModelAdapter} for the given {@link IComboBoxModel} from the
     * model adapter provider of the current session.
     * 
     * @param comboBoxModel
     *            the {@link IComboBoxModel} model of a {@link ULCComboBox}
     * 
     * @return ULCComboBoxModelAdapter
     * 
     * @deprecated This method should not be used. Use
     *             {@link IModelAdapterProvider#getModelAdapter(Class, Object)} instead.
     */
    @Deprecated
    public static ULCComboBoxModelAdapter getInstance(final IComboBoxModel comboBoxModel) {
        return (ULCComboBoxModelAdapter) ULCSession.currentSession().getModelAdapterProvider()
                .getModelAdapter(IComboBoxModel.class, comboBoxModel);
    }

    public ULCComboBoxModelAdapter(IComboBoxModel model) {
        modelRef = new WeakReference<IComboBoxModel>(model);
        // The size is read before the adapter starts listening, so the first change event compares
        // against the size the model had at construction.
        cachedSize = model.getSize();
        getModel().addListDataListener(this);
    }

    /**
     * @return the {@link IComboBoxModel} attached to this {@link ULCComboBoxModelAdapter}
     */
    
    public IComboBoxModel getModel() {
        // Once the model has been garbage collected, every path that reaches the model through
        // here fails with StaleReferenceException, including listener callbacks and uploads.
        IComboBoxModel model = modelRef.get();
        if (model == null) {
            throw new StaleReferenceException(STRINGS[3]);
        }
        return model;
    }

    @Override
    protected int getDefaultEventDeliveryMode() {
        return ClientContext.DEFERRED_MODE;
    }

    @Override
    protected String typeString() {
        return STRINGS[1];
    }

    protected class ULCComboBoxModelAdapterDispatcher extends ULCProxyDispatcher {

        private static final long serialVersionUID = 1L;

        public final void updateSelectedItem(Object item) {
            ULCComboBoxModelAdapter.this.updateSelectedItem(item);
        }
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCComboBoxModelAdapterDispatcher();
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        // For an empty model the range runs from 0 to -1, which gives an empty list. The selected
        // item is sent separately, after the elements.
        setStateUI(STRINGS[5], getElementRange(0, getModel().getSize()-1));
        setStateUI(STRINGS[4], getModel().getSelectedItem()); // a client controlled member
    }

    private List getElementRange(final int from, final int to) {
        // Both bounds are inclusive, so 2 to 4 yields three elements; each element is fetched
        // through getModel on every pass.
        final ArrayList range = new ArrayList(to - from + 1);
        for (int index = from; index <= to; ++index) {
            range.add(getModel().getElementAt(index));
        }
        return range;
    }
    
    protected void updateSelectedItem(Object selectedItem) {
        getModel().setSelectedItem(selectedItem);
    }

    @Override
    public void intervalAdded(final ListDataEvent listDataEvent) {
        // The new elements are read from the model after it has changed, using the event's
        // inclusive indices.
        final List elements = getElementRange(listDataEvent.getIndex0(), listDataEvent.getIndex1());
        invokeUI(STRINGS[2], new Object[] { listDataEvent.getIndex0(), listDataEvent.getIndex1(), elements });
        this.cachedSize = getModel().getSize();
    }

    @Override
    public void intervalRemoved(final ListDataEvent listDataEvent) {
        // Only the indices are sent, because the removed elements are already gone from the model.
        invokeUI(STRINGS[0], new Object[] { listDataEvent.getIndex0(), listDataEvent.getIndex1() });
        this.cachedSize = getModel().getSize();
    }

    @Override
    public void contentsChanged(final ListDataEvent listDataEvent) {
        // both indices -1: only the selected item has changed
        if (listDataEvent.getIndex0() == -1 && listDataEvent.getIndex1() == -1) {
            setStateUI(ULCComboBoxModelAdapter.STRINGS[4], getModel().getSelectedItem());
            this.cachedSize = getModel().getSize();
            return;
        }
        // Example: with cachedSize 3 and a model now of size 5, all five elements are resent. With
        // an unchanged size, only the event's range, say 1 to 2, is replaced.
        if (this.getModel().getSize() != this.cachedSize) {
            invokeUI(ULCComboBoxModelAdapter.STRINGS[7], new Object[] { getElementRange(0, getModel().getSize() - 1) });
        } else {
            invokeUI(ULCComboBoxModelAdapter.STRINGS[6], new Object[] { listDataEvent.getIndex0(), listDataEvent.getIndex1(), getElementRange(listDataEvent.getIndex0(), listDataEvent.getIndex1()) });
        }
        // Updated after every event, so the next comparison uses the size the client was last told
        // about.
        this.cachedSize = getModel().getSize();
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        // Writes the model itself, or null if it was already collected, because the weak reference
        // field is skipped.
        oos.writeObject(modelRef.get());
    }
    
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        IComboBoxModel model = (IComboBoxModel) ois.readObject();
        this.modelRef = new WeakReference<IComboBoxModel>(model);
        // A session must be current while reading; cachedSize comes back through
        // defaultReadObject.
        ULCSession.currentSession().getModelAdapterProvider().registerModelAdapter(IComboBoxModel.class, model, this);
    }
    
     
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("") };
    }

    // Restores a string that is stored in encoded form.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
