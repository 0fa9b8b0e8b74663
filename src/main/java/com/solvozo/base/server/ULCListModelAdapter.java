/*
 * Mirrors a server-side list model on the client lazily. The proxy's state carries only the model
 * size, and every model event is forwarded as size, indices and event type. Element values go out
 * only when the client asks through requestData or when the server calls preloadCells. The model
 * is held weakly, so a collected model makes getModel throw. Custom serialization writes the model
 * out and, on reading, registers the adapter again with the current session.
 */
package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.IListModel;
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
 * Adapts an existing {@link IListModel} for the client side.
 * Changes of the model are sent to the client, which requests the elements it needs.
 */
public class ULCListModelAdapter extends ULCProxy implements IListDataListener {

    private static final long serialVersionUID = 1L;

    /**
     * Transient because a WeakReference is not serializable; readObject rebuilds it.
     */
    private transient WeakReference<IListModel> modelRef = null;

    public ULCListModelAdapter(IListModel model) {
        this.modelRef = new WeakReference<IListModel>(model);
        getModel().addListDataListener(this);
    }

    /**
     * @return the {@link IListModel} attached to this {@link ULCListModelAdapter}
     */
    public IListModel getModel() {
        IListModel model = modelRef.get();
        if (model == null) {
            throw new StaleReferenceException(STRINGS[1]);
        }
        return model;
    }

    @Override
    protected int getDefaultEventDeliveryMode() {
        return ClientContext.DEFERRED_MODE;
    }

    @Override
    protected String typeString() {
        return STRINGS[3];
    }

    protected class ULCListModelAdapterDispatcher extends ULCProxyDispatcher {

        private static final long serialVersionUID = 1L;

        public final void requestData(int[] interval) {
            ULCListModelAdapter.this.requestData(interval);
        }
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCListModelAdapterDispatcher();
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        // Only the size is uploaded; no elements travel with the state.
        setStateUI(STRINGS[0], currentModel().getSize());
    }

    protected void requestData(final int[] interval) {
        // Requests with fewer than two entries are ignored silently; entries after the second are
        // never read.
        if (interval == null || interval.length < 2) {
            return;
        }
        // Clamping keeps the range inside the model: {-3, 10} on a model of size 5 becomes 0 to 4.
        // On an empty model last is -1, so first exceeds last and nothing is sent.
        final int first = Math.max(interval[0], 0);
        final int last = Math.min(interval[1], currentModel().getSize() - 1);
        if (first > last) {
            return;
        }
        // The clamped bounds are sent back with the data, so the rows covered may be fewer than
        // the client asked for.
        invokeUI(STRINGS[4], new Object[]{new int[] { first, last }, getData(first, last)});
    }

    protected List getData(final int first, final int last) {
        // Bounds are inclusive, so first 2 and last 4 give three elements. The interval must lie
        // inside the model, as requestData ensures by clamping.
        final ArrayList list = new ArrayList(last - first + 1);
        for (int index = first; index <= last; ++index) {
            list.add(currentModel().getElementAt(index));
        }
        return list;
    }

    @Override
    public void intervalAdded(ListDataEvent e) {
        sendListEvent(e);
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        sendListEvent(e);
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        sendListEvent(e);
    }

    private void sendListEvent(final ListDataEvent listDataEvent) {
        // The current size goes with every event, but no element values are sent, so the client
        // has to request them through requestData.
        invokeUI(ULCListModelAdapter.STRINGS[2], new Object[] { currentModel().getSize(), listDataEvent.getIndex0(), listDataEvent.getIndex1(), listDataEvent.getType() });
    }

    private IListModel currentModel() {
        return getModel();
    }

    @SuppressWarnings("unused")
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        // Writes the model, or null once it has been collected, in place of the transient
        // reference.
        oos.writeObject(modelRef.get());
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        IListModel model = (IListModel) ois.readObject();
        modelRef = new WeakReference<IListModel>(model);
        // A session must be current during deserialization.
        ULCSession.currentSession().getModelAdapterProvider().registerModelAdapter(IListModel.class, model, this);
    }

    /**
     * Sends the elements between beginInd and endInd inclusively to the client in advance.
     * 
     * @param beginInd
     * @param endInd
     */
    public void preloadCells(final int beginInd, final int endInd) {
        // The range is checked before anything is sent, then upload runs before the data call.
        // Clamping in requestData still trims an end that lies past the model size.
        AssertUtilities.assertPositiveIntRange(beginInd, endInd);
        upload();
        requestData(new int[] { beginInd, endInd });
    }
    
     
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // Restores a string that is stored in encoded form.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
