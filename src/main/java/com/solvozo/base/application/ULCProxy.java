package com.solvozo.base.application;

import com.valnevo.common.ArrayUtilities;
import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ObjectUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.AdjustmentEvent;
import com.solvozo.base.application.event.FocusEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.application.event.IAdjustmentListener;
import com.solvozo.base.application.event.IFocusListener;
import com.solvozo.base.application.event.IKeyListener;
import com.solvozo.base.application.event.IPopupMenuListener;
import com.solvozo.base.application.event.ISelectionChangedListener;
import com.solvozo.base.application.event.IValueChangedListener;
import com.solvozo.base.application.event.IWindowFocusListener;
import com.solvozo.base.application.event.IWindowListener;
import com.solvozo.base.application.event.KeyEvent;
import com.solvozo.base.application.event.PopupMenuEvent;
import com.solvozo.base.application.event.SelectionChangedEvent;
import com.solvozo.base.application.event.ValueChangedEvent;
import com.solvozo.base.application.event.WindowEvent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.application.util.KeyStroke;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.IProxy;
import com.solvozo.base.server.StaleReferenceException;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.ICallable;
import com.solvozo.base.shared.event.INamedPropertyChangeListener;
import com.solvozo.base.shared.event.IPropertyChangeListener;
import com.solvozo.base.shared.event.PropertyChangeListenerMediator;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Oid;
import com.solvozo.base.shared.internal.ReflectionUtilities;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <code>IProxy</code> Implementation, Can be Extended to Implement Proxy Pattern
 *
 * @see com.solvozo.base.shared.internal.Oid
 */
public abstract class ULCProxy implements IProxy, ICallable {

    private static final long serialVersionUID = 1L;

    private static final EventListener[] EMPTY_LISTENERS = {};

    private static final String DUMMY_LISTENER_KEY = ULCProxy.class.getName() + decodeStrings(splitForDecode(""));

    private static final Logger LOGGER = Logger.getLogger(ULCProxy.class);

    public static boolean skipChecks;

    protected static boolean PROXY_SKIP_CHECKS;

    public static boolean disabled;

    private static final int NO_OID = -1;

    private static final Map<StringPair, String> PROPERTY_KEYS = new ConcurrentHashMap<StringPair, String>();

    private static final Map<StringPair, String> CLIENT_PROPERTY_KEYS = new ConcurrentHashMap<StringPair, String>();

    private int oid = NO_OID;

    private Map<String, Vector<EventListener>> listenersByName;

    private boolean uploaded;

    private Map<String, Integer> eventDeliveryModes;

    private Object[] createStateArgs = ArrayUtilities.OBJECT_EMPTY_ARRAY;

    // UI calls collected while the state is uploaded; they are put into the proxy description.
    private List<Object> pendingUiCalls;

    private boolean uploadingState;

    private BitSet stateBits;

    private List<ULCProxy> dependentProxies;

    /**
     * Protected Constructor Used by Generated Code in Subclasses
     */
    protected ULCProxy() {
    }

    /**
     * Returns a special marker listener that is considered no-active by event handling mechanism.
     */
    protected EventListener getDummyEventListener() {
        // return the same instance for the whole application context
        EventListener dummyListener = (EventListener) ApplicationContext.getAttribute(DUMMY_LISTENER_KEY);
        if (dummyListener == null) {
            dummyListener = new DummyListener();
            ApplicationContext.setAttribute(DUMMY_LISTENER_KEY, dummyListener);
        }
        return dummyListener;
    }

    protected final EventListener[] getListeners(final String eventName) {
        Vector<EventListener> listeners = null;

        if (this.listenersByName != null) {
            listeners = this.listenersByName.get(eventName);
            if (listeners != null) {
                return listeners.toArray(EMPTY_LISTENERS);
            }
        }

        return EMPTY_LISTENERS;
    }

    protected final <T extends EventListener> T[] getListeners(final String eventName, final Class<T> requestedType) {
        Vector<EventListener> listeners = null;
        T[] typedListeners = null;

        if (this.listenersByName != null) {
            listeners = this.listenersByName.get(eventName);
            if (listeners != null) {
                typedListeners = (T[]) Array.newInstance(requestedType, listeners.size());
                return listeners.toArray(typedListeners);
            }
        }

        return (T[]) Array.newInstance(requestedType, 0);
    }

    public final <T extends EventListener> T[] getListeners(final Class<T> requestedType) {
        if (this.listenersByName != null) {
            final Vector<EventListener> collectedListeners = new Vector<EventListener>();
            // get all listeners stored in this proxy
            for (final Vector<EventListener> listeners : this.listenersByName.values()) {
                // add listeners with the proper type to the result
                for (final EventListener listener : listeners) {
                    if (requestedType.isInstance(listener)) {
                        collectedListeners.add(listener);
                    }
                }
            }

            final T[] returnListeners = collectedListeners
                    .toArray((T[]) Array.newInstance(requestedType, collectedListeners.size()));

            return returnListeners;

        }
        return (T[]) Array.newInstance(requestedType, 0);
    }

    /**
     * Make object uncollectable
     */
    protected final void markUncollectable() {
        getSession().markUncollectable(this);
    }

    /**
     * Make object collectable when called from client
     */
    protected void handleMarkCollectable() {
        getSession().markCollectable(this);
    }

    /**
     * @throws IllegalStateException
     *             if this proxy is not the same instance as we will receive from <code>getSession().getRegistry().find(oid)</code>
     */
    public void assertCorrectSession() {
        if (this.oid == NO_OID) {
            // if this UO is not initialized, then we do not care...
            return;
        }

        ICallable theObject = null;
        try {
            // current thread global session
            theObject = ULCSession.currentSession().getRegistry().find(this.oid);
        } catch (StaleReferenceException e) {
            theObject = null;
        }
        if (theObject != this) {
            final StringBuilder msg = new StringBuilder();
            msg.append(this.getClass().getName());
            msg.append(stringTable[20]).append(this.oid).append(stringTable[18]);
            msg.append(stringTable[19]);

            throw new IllegalStateException(msg.toString());
        }
    }

    @Override
    public final int getId() {

        if (this.oid == NO_OID) {
            this.oid = getSession().getNextFreeOid();
            // register, so that the session registry can find this proxy by its id
            getSession().getRegistry().register(this);
        }

        return this.oid;
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Override
    @Deprecated
    public Anything getRef() {
        if (!isUploaded()) {
            // mark as uploaded before the state is saved
            this.uploaded = true;
            Anything description = new Anything();
            saveState(description);
            getSession().addProxyDescription(description);
        }
        return new Anything(Oid.getOid(getId()));
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        if (this.oid != ULCProxy.NO_OID) {
            getSession().getRegistry().register(this);
        }
    }

    private void saveUploadState(final Anything description) {
        uploadingState = true;
        uploadStateUI();
        uploadingState = false;

        if (this.pendingUiCalls != null) {
            description.put(stringTable[25], (Object) this.pendingUiCalls);
        }
        description.put(stringTable[11], typeString());
        description.put(stringTable[24], Oid.getOid(getId()));
        description.put(stringTable[26], this.createStateArgs);
        this.pendingUiCalls = null;
        this.createStateArgs = null;
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Override
    @Deprecated
    public void handleRequest(final String methodName, final Anything parameters) {
        if (parameters.toObject() instanceof Object[]) {
            processInvokeULC(methodName, (Object[]) parameters.toObject());
        } else if (methodName.equals(stringTable[7])) {
            handleEvent(parameters.get(stringTable[11], -1), parameters.get(stringTable[12], -1),
                    parameters.get(stringTable[10]));
        } else if (methodName.equals(stringTable[9])) {
            handleMarkCollectable();
        } else {
            LOGGER.log(Level.WARNING, stringTable[8] + methodName + "" + parameters + "");
        }
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected void handleEvent(final int id, final int index, final Anything data) {
        if (id != 0) {
            LOGGER.log(Level.WARNING, stringTable[15] + id + stringTable[14] + index + ""
                    + data + "");
        }
    }

    /**
     * Add listeners
     */
    protected final void addListener(final String eventName, final EventListener listener) {
        if (listener == null) {
            return;
        }

        if (this.listenersByName == null) {
            this.listenersByName = new HashMap<String, Vector<EventListener>>(1);
        }

        Vector<EventListener> listeners = this.listenersByName.get(eventName);
        if (listeners == null) {
            listeners = new Vector<EventListener>();
            this.listenersByName.put(eventName, listeners);
            addStateUI(stringTable[17], eventName);
        }

        if (listener instanceof INamedPropertyChangeListener) {
            final PropertyChangeListenerMediator mediator;
            if (listeners.size() == 0) {
                mediator = new PropertyChangeListenerMediator();
                listeners.addElement(mediator);
            } else {
                mediator = (PropertyChangeListenerMediator) listeners.get(0);
            }
            mediator.addNamedPropertyChangeListener((INamedPropertyChangeListener) listener);

        } else {
            listeners.addElement(listener);
        }
    }

    /**
     * @return Current Session
     */
    protected static ULCSession getSession() {
        return ULCSession.currentSession();
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected static Anything internalConvertFromInsets(final Insets insets) {
        return new Anything(insets);
    }

    /**
     * Remove listeners
     */
    protected final void removeListener(final String eventName, final EventListener listener) {
        if (this.listenersByName != null) {
            final Vector<EventListener> listeners = this.listenersByName.get(eventName);
            if (listeners != null) {
                boolean isEmpty = true;
                if (listener instanceof INamedPropertyChangeListener) {
                    final int size = listeners.size();
                    if (size > 0) {
                        final PropertyChangeListenerMediator mediator = (PropertyChangeListenerMediator) listeners.get(0);
                        mediator.removeNamedPropertyChangeListener((INamedPropertyChangeListener) listener);
                        if (!mediator.hasNamedPropertyChangeListeners()) {
                            listeners.removeElement(mediator);
                        }
                        isEmpty = listeners.isEmpty();
                    }
                } else {
                    listeners.removeElement(listener);
                    isEmpty = listeners.isEmpty();
                }
                if (isEmpty) {
                    this.listenersByName.remove(eventName);
                    removeStateUI(stringTable[17], eventName);
                }
            }
            if (this.listenersByName.isEmpty()) {
                this.listenersByName = null;
            }
        }
    }

    /**
     * @return Returns whether the Proxy is Uploaded
     */
    public final boolean isUploaded() {
        return this.uploaded;
    }

    /**
     * To Create a State Description for a newly create proxy,
     * To be overwritten in Subclass
     *
     * @param description
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected void saveState(final Anything description) {
        saveUploadState(description);
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected void sendUI(final String ulcMethodName) {
        sendUI(ulcMethodName, ArrayUtilities.OBJECT_EMPTY_ARRAY);
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected void sendUI(final String ulcMethodName, final Object arg) {
        if (isUploaded()) {
            assertCorrectSession();
            getSession().send(getId(), ulcMethodName, toAnything(arg));
        }
    }

    /**
     * @return String of the type to instantiate from
     */
    protected abstract String typeString();

    @Override
    public final void upload() {
        if (!isUploaded()) {
            getSession().create(getRef());
        }
    }

    public final void resetUploaded() {
        this.uploaded = false;
    }

    public final int getEventDeliveryMode(final String eventName) {
        if (this.eventDeliveryModes != null && this.eventDeliveryModes.containsKey(eventName)) {
            return this.eventDeliveryModes.get(eventName);
        }
        return getDefaultEventDeliveryMode();
    }

    protected int getDefaultEventDeliveryMode() {
        return ClientContext.SYNCHRONOUS_MODE;
    }

    public void setEventDeliveryMode(final String eventType, final int deliveryMode) {
        AssertUtilities.assertNotNull(eventType, stringTable[27]);
        checkDeliveryMode(deliveryMode);

        if (this.eventDeliveryModes == null) {
            this.eventDeliveryModes = new HashMap<String, Integer>(1);
        }
        this.eventDeliveryModes.put(eventType, deliveryMode);
        addStateUI(stringTable[21], eventType, Integer.valueOf(deliveryMode));
    }

    private static void checkDeliveryMode(final int deliveryMode) {
        switch (deliveryMode) {
        case ClientContext.SYNCHRONOUS_MODE:
        case ClientContext.ASYNCHRONOUS_MODE:
        case ClientContext.DEFERRED_MODE:
            break;
        default:
            final String errMsg = String.format(stringTable[41], Integer.valueOf(deliveryMode));
            throw new IllegalArgumentException(errMsg);
        }
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    public static Anything internalConvertFromObject(final Object object) {
        if (object == null) {
            // null is passed through unchanged
            return null;
        }
        return toAnything(object);
    }

    private static Anything toAnything(final Object object) {
        if (!(object instanceof Anything)) {
            return new Anything(object);
        }
        return (Anything) object;
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected char update(final String ulcMethodName, final char current, final char newValue) {
        if (current != newValue) {
            sendUI(ulcMethodName, new Anything(newValue));
        }
        return newValue;
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected byte update(final String ulcMethodName, final byte current, final byte newValue) {
        if (current != newValue) {
            sendUI(ulcMethodName, new Anything(newValue));
        }
        return newValue;
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected short update(final String ulcMethodName, final short current, final short newValue) {
        if (current != newValue) {
            sendUI(ulcMethodName, new Anything(newValue));
        }
        return newValue;
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected int update(final String ulcMethodName, final int current, final int newValue) {
        if (current != newValue) {
            sendUI(ulcMethodName, new Anything(newValue));
        }
        return newValue;
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected long update(final String ulcMethodName, final long current, final long newValue) {
        if (current != newValue) {
            sendUI(ulcMethodName, new Anything(newValue));
        }
        return newValue;
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected double update(final String ulcMethodName, final double current, final double newValue) {
        if (current != newValue) {
            sendUI(ulcMethodName, new Anything(newValue));
        }
        return newValue;
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected float update(final String ulcMethodName, final float current, final float newValue) {
        if (current != newValue) {
            sendUI(ulcMethodName, new Anything(newValue));
        }
        return newValue;
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected boolean update(final String ulcMethodName, final boolean current, final boolean newValue) {
        if (current != newValue) {
            sendUI(ulcMethodName, new Anything(newValue));
        }
        return newValue;
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected Dimension update(final String ulcMethodName, final Dimension current, final Dimension newValue) {
        return (Dimension) update(ulcMethodName, (Object) current, (Object) newValue);
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected Font update(final String ulcMethodName, final Font current, final Font newValue) {
        return (Font) update(ulcMethodName, (Object) current, (Object) newValue);
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected Insets update(final String ulcMethodName, final Insets current, final Insets newValue) {
        return (Insets) update(ulcMethodName, (Object) current, (Object) newValue);
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected KeyStroke update(final String ulcMethodName, final KeyStroke current, final KeyStroke newValue) {
        return (KeyStroke) update(ulcMethodName, (Object) current, (Object) newValue);
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected Color update(final String ulcMethodName, final Color current, final Color newValue) {
        return (Color) update(ulcMethodName, (Object) current, (Object) newValue);
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected String update(final String ulcMethodName, final String current, final String newValue) {
        return (String) update(ulcMethodName, (Object) current, (Object) newValue);
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected IProxy update(final String ulcMethodName, final IProxy current, final IProxy newValue) {
        return (IProxy) update(ulcMethodName, (Object) current, (Object) newValue);
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected Object update(final String ulcMethodName, final Object current, final Object newValue) {
        if (!this.equals(current, newValue)) {
            sendUI(ulcMethodName, newValue);
        }
        return newValue;
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected void saveState(final Anything description, final String key, final int currentValue, final int defaultValue) {
        if (currentValue != defaultValue) {
            description.put(key, currentValue);
        }
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected void saveState(final Anything description, final String key, final double currentValue,
            final double defaultValue) {
        if (currentValue != defaultValue) {
            description.put(key, currentValue);
        }
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected void saveState(final Anything description, final String key, final boolean currentValue,
            final boolean defaultValue) {
        if (currentValue != defaultValue) {
            description.put(key, currentValue);
        }
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected void saveState(final Anything description, final String key, final IProxy currentValue) {
        saveState(description, key, currentValue, null);
    }

    /**
     * @deprecated internal use only, don't use this method.
     */
    @Deprecated
    protected void saveState(final Anything description, final String key, final Object currentValue, final Object defaultValue) {
        if (!this.equals(currentValue, defaultValue)) {
            Object valueToStore;
            if (currentValue instanceof IProxy) {
                final IProxy proxy = (IProxy) currentValue;
                valueToStore = proxy.getRef();
            } else {
                valueToStore = currentValue;
            }
            description.put(key, valueToStore);
        }
    }

    protected final boolean equals(final Object o1, final Object o2) {
        return ObjectUtilities.equals(o1, o2);
    }

    protected final boolean equals(final Object[] arr1, final Object[] arr2) {
        return ObjectUtilities.equals(arr1, arr2);
    }

    protected final boolean setStateUI(final String key, final boolean newValue) {
        sendStateChange(key, newValue ? Boolean.TRUE : Boolean.FALSE);
        return newValue;
    }

    protected final boolean setStateUI(final String key, final boolean oldValue, final boolean newValue) {
        if (isDeferredStateSet(key) || oldValue != newValue) {
            sendStateChange(key, newValue ? Boolean.TRUE : Boolean.FALSE);
        }
        return newValue;
    }

    protected final char setStateUI(final String key, final char newValue) {
        sendStateChange(key, new Character(newValue));
        return newValue;
    }

    protected final char setStateUI(final String key, final char oldValue, final char newValue) {
        if (isDeferredStateSet(key) || oldValue != newValue) {
            sendStateChange(key, new Character(newValue));
        }
        return newValue;
    }

    protected final byte setStateUI(final String key, final byte newValue) {
        sendStateChange(key, new Byte(newValue));
        return newValue;
    }

    protected final byte setStateUI(final String key, final byte oldValue, final byte newValue) {
        if (isDeferredStateSet(key) || oldValue != newValue) {
            sendStateChange(key, new Byte(newValue));
        }
        return newValue;
    }

    protected final short setStateUI(final String key, final short newValue) {
        sendStateChange(key, new Short(newValue));
        return newValue;
    }

    protected final short setStateUI(final String key, final short oldValue, final short newValue) {
        if (isDeferredStateSet(key) || oldValue != newValue) {
            sendStateChange(key, new Short(newValue));
        }
        return newValue;
    }

    protected final int setStateUI(final String key, final int newValue) {
        sendStateChange(key, new Integer(newValue));
        return newValue;
    }

    protected final int setStateUI(final String key, final int oldValue, final int newValue) {
        if (isDeferredStateSet(key) || oldValue != newValue) {
            sendStateChange(key, new Integer(newValue));
        }
        return newValue;
    }

    protected final double setStateUI(final String key, final double newValue) {
        sendStateChange(key, new Double(newValue));
        return newValue;
    }

    protected final double setStateUI(final String key, final double oldValue, final double newValue) {
        if (isDeferredStateSet(key) || oldValue != newValue) {
            sendStateChange(key, new Double(newValue));
        }
        return newValue;
    }

    protected final float setStateUI(final String key, final float newValue) {
        sendStateChange(key, new Float(newValue));
        return newValue;
    }

    protected final float setStateUI(final String key, final float oldValue, final float newValue) {
        if (isDeferredStateSet(key) || oldValue != newValue) {
            sendStateChange(key, new Float(newValue));
        }
        return newValue;
    }

    protected final long setStateUI(final String key, final long newValue) {
        sendStateChange(key, new Long(newValue));
        return newValue;
    }

    protected final long setStateUI(final String key, final long oldValue, final long newValue) {
        if (isDeferredStateSet(key) || oldValue != newValue) {
            sendStateChange(key, new Long(newValue));
        }
        return newValue;
    }

    protected final String setStateUI(final String key, final String newValue) {
        return (String) setStateUI(key, (Object) newValue);
    }

    protected final String setStateUI(final String key, final String oldValue, final String newValue) {
        return (String) setStateUI(key, (Object) oldValue, (Object) newValue);
    }

    protected final <T> T setStateUI(final String key, final T newValue) {
        sendStateChange(key, newValue);
        return newValue;
    }

    protected final <T> T setStateUI(final String key, final T oldValue, final T newValue) {
        if (isDeferredStateSet(key) || !this.equals(oldValue, newValue)) {
            sendStateChange(key, newValue);
        }
        return newValue;
    }

    protected final Object[] setCompositeStateUI(final String key, final Object[] newValues) {
        sendCompositeState(key, newValues);
        return newValues;
    }

    protected final Object[] setCompositeStateUI(final String key, final Object[] oldValues, final Object[] newValues) {
        if (isDeferredStateSet(key) || !this.equals(oldValues, newValues)) {
            sendCompositeState(key, newValues);
        }
        return newValues;
    }

    protected void addStateUI(final String key, final Object value) {
        addCompositeStateUI(key, new Object[] { value });
    }

    protected final void addStateUI(final String key, final Object column, final Object sortType) {
        addCompositeStateUI(key, new Object[] { column, sortType });
    }

    protected final void addCompositeStateUI(final String clientPropertyKey, final Object[] newValues) {
        addCompositeState(clientPropertyKey, newValues);
    }

    protected final void removeStateUI(final String key, final Object value) {
        removeCompositeStateUI(key, new Object[] { value });
    }

    protected final void removeCompositeStateUI(final String key, final Object[] oldValues) {
        removeCompositeState(key, oldValues);
    }

    protected final void addStatesUI(final String key, final Collection values) {
        for (final Object value : values) {
            addStateUI(key, value);
        }
    }

    protected final void addStatesUI(final String key, final Map values) {
        for (final Iterator it = values.entrySet().iterator(); it.hasNext();) {
            final Map.Entry entry = (Map.Entry) it.next();
            addStateUI(key, entry.getKey(), entry.getValue());
        }
    }

    private void sendStateChange(final String key, final Object value) {
        sendCompositeState(key, new Object[] { value });
    }

    private void sendCompositeState(final String key, final Object[] newValues) {
        invokeStateUpdate(stringTable[3], key, newValues);
    }

    private void addCompositeState(final String key, final Object[] newValues) {
        invokeStateUpdate(stringTable[4], key, newValues);
    }

    private void removeCompositeState(final String key, final Object[] oldValues) {
        invokeStateUpdate(stringTable[16], key, oldValues);
    }

    private void invokeStateUpdate(final String operation, final String key, final Object[] values) {
        if (!uploadingState) {
            markStateBit(key);
        }
        invokeUI(buildPropertyKey(operation, key), values);
    }

    private static String buildPropertyKey(final String operation, final String key) {
        final StringPair sp = new StringPair(operation, key);
        String newKey = PROPERTY_KEYS.get(sp);
        if (newKey == null) {
            newKey = key.isEmpty() ? operation : operation + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            PROPERTY_KEYS.put(sp, newKey);
        }
        return newKey;
    }

    protected static String getClientPropertyKey(final String elementId, final String name) {
        if (name == null) {
            throw new IllegalArgumentException(stringTable[37]);
        }
        if (elementId != null) {
            final StringPair sp = new StringPair(elementId, name);
            String clientKey = CLIENT_PROPERTY_KEYS.get(sp);
            if (clientKey == null) {
                clientKey = elementId + "" + name;
                CLIENT_PROPERTY_KEYS.put(sp, clientKey);
            }
            return clientKey;
        }

        return name;
    }

    public void invokeUI(final String ulcMethodName, final Object[] param) {
        assertCorrectSession();
        if (uploadingState) {
            if (pendingUiCalls == null) {
                this.pendingUiCalls = new ArrayList<Object>();
            }
            pendingUiCalls.add(new Object[] { ulcMethodName, param });
        } else if (isUploaded()) {
            getSession().send(this.getId(), ulcMethodName, new Anything(param));
        }
    }

    protected final void invokeUI(final String methodName) {
        invokeUI(methodName, ArrayUtilities.OBJECT_EMPTY_ARRAY);
    }

    /**
     * Adds a proxy to the dependents of this proxy.
     *
     * @param dependency
     *            the proxy to add.
     */
    public void addDependentProxyForMemoryMgmt(final ULCProxy dependency) {
        AssertUtilities.assertNotNull(dependency, stringTable[42]);
        dependentProxyList().add(dependency);
    }

    /**
     * Removes a proxy from the dependents of this proxy.
     *
     * @param dependency
     *            the proxy to remove.
     */
    public void removeDependentProxyForMemoryMgmt(final ULCProxy dependency) {
        AssertUtilities.assertNotNull(dependency, stringTable[42]);
        dependentProxyList().remove(dependency);
    }

    /**
     * @return the list of dependents, created on first use.
     */
    private List<ULCProxy> dependentProxyList() {
        if (this.dependentProxies == null) {
            this.dependentProxies = new ArrayList<ULCProxy>();
        }
        return this.dependentProxies;
    }

    /**
     * @return returns an empty list if no dependents were registered using {@link #addDependentProxyForMemoryMgmt(ULCProxy)}.
     */
    public List<ULCProxy> getDependentProxiesForUploadAndMemoryMgmt() {
        if (this.dependentProxies == null) {
            return Collections.emptyList();
        }
        return this.dependentProxies;
    }

    /**
     * Uploads the initial state of this proxy. Subclasses overriding this method should call the super method first.
     */
    protected void uploadStateUI() {
        createStateUI(ArrayUtilities.OBJECT_EMPTY_ARRAY);
        if (this.listenersByName != null) {
            addStatesUI(stringTable[17], this.listenersByName.keySet());
        }
        if (eventDeliveryModes != null) {
            addStatesUI(stringTable[21], eventDeliveryModes);
        }
    }

    /**
     * Sets the state elements passed on creation of the client side counterpart.
     *
     * @param constructorArgs
     *            the state elements used on creation on the client side
     */
    protected final void createStateUI(final Object[] constructorArgs) {
        AssertUtilities.assertNotNull(constructorArgs, stringTable[13]);
        this.createStateArgs = constructorArgs;
    }

    /**
     * Append elements to the "created" state of the proxy.
     *
     * @param additionalConstructorArgs
     *            the state elements used on creation on the client side
     */
    protected final void appendToCreateStateUI(final Object[] additionalConstructorArgs) {
        AssertUtilities.assertNotNull(additionalConstructorArgs, stringTable[13]);
        if (this.createStateArgs == null || this.createStateArgs.length == 0) {
            this.createStateArgs = additionalConstructorArgs;
        } else {
            this.createStateArgs = ArrayUtilities.addAll(this.createStateArgs, additionalConstructorArgs);
        }
    }

    protected void fireActionPerformed(final ActionEvent event) {
        dispatchEvent(stringTable[23], stringTable[22], event);
    }

    protected void fireSelectionChanged(final SelectionChangedEvent e) {
        dispatchEvent(stringTable[2], stringTable[2], e);
    }

    protected void fireFocusLost(final FocusEvent event) {
        dispatchEvent(stringTable[29], stringTable[28], event);
    }

    protected void fireFocusGained(final FocusEvent event) {
        dispatchEvent(stringTable[29], stringTable[30], event);
    }

    protected void fireValueChanged(final ValueChangedEvent event) {
        dispatchEvent(stringTable[31], stringTable[31], event);
    }

    protected void fireWindowClosing(final WindowEvent event) {
        dispatchEvent(stringTable[38], stringTable[39], event);
    }

    protected void fireKeyTyped(final KeyEvent event) {
        dispatchEvent(stringTable[0], stringTable[1], event);
    }

    protected void fireAdjustmentValueChanged(final AdjustmentEvent event) {
        dispatchEvent(stringTable[34], stringTable[33], event);
    }

    private void markStateBit(final String property) {
        if (this.stateBits == null) {
            this.stateBits = new BitSet();
        }
        this.stateBits.set(getSession().toBitIndex(getClass(), property));
    }

    private boolean isStateBitSet(final String property) {
        if (this.stateBits == null) {
            return false;
        }
        final int bitIndex = getSession().getPropertyIndex(this, property);
        return bitIndex >= 0 && this.stateBits.get(bitIndex);
    }

    private boolean isDeferredStateSet(final String property) {
        if (this.uploadingState) {
            if (isStateBitSet(property)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the dispatcher that handles the calls from the client.
     */
    protected IDispatcher createDispatcher() {
        return new ULCProxyDispatcher();
    }

    /**
     * Invokes the method requested by the client, looked up on the dispatcher first and then on the proxy itself.
     *
     * @param methodName
     * @param arguments
     */
    public void processInvokeULC(final String methodName, final Object[] arguments) {
        // first check if the method is present in the dispatch code itself
        Object target = createDispatcher();
        Method method = ReflectionUtilities.findMethod(target.getClass(), methodName, arguments);
        if (method == null) {
            // then look for the method on the proxy itself
            target = this;
            method = ReflectionUtilities.findMethod(target.getClass(), methodName, arguments);
        }
        if (method != null) {
            ReflectionUtilities.invokeMethod(this, method, target, arguments);
        } else {
            throw ReflectionUtilities.createExceptionForMethodNotFound(this, getClass(), methodName, arguments);
        }
    }

    private EventObject findEventObject(final String eventName, final Object[] arguments) {
        final String eventHandlerName = eventHandlerName(eventName);
        final IDispatcher dispatcher = createDispatcher();
        final Method method = ReflectionUtilities.findMethod(dispatcher.getClass(), eventHandlerName, arguments);
        if (method != null) {
            return (EventObject) ReflectionUtilities.invokeMethod(this, method, dispatcher, arguments);
        } else {
            throw ReflectionUtilities.createExceptionForMethodNotFound(this, dispatcher.getClass(), eventHandlerName, arguments);
        }
    }

    private String eventHandlerName(final String eventName) {
        return buildPropertyKey(stringTable[6], eventName) + stringTable[5];
    }

    private void dispatchHandledEvent(final String eventName, final String methodName, final EventObject event) {
        final String processorName = eventProcessorName(eventName);
        // process using dispatcher
        final IDispatcher dispatcher = createDispatcher();
        final Object[] handlerArgs = new Object[] { eventName, methodName, event };
        final Method method = ReflectionUtilities.findMethod(dispatcher.getClass(), processorName, handlerArgs);
        if (method != null) {
            ReflectionUtilities.invokeMethod(this, method, dispatcher, handlerArgs);
        } else {
            throw ReflectionUtilities.createExceptionForMethodNotFound(this, dispatcher.getClass(), processorName, handlerArgs);
        }
    }

    private String eventProcessorName(final String eventName) {
        return buildPropertyKey(stringTable[40], eventName) + stringTable[5];
    }

    private Class lookupListenerClass(final String eventName) {
        final String listenerClassMethodName = listenerClassMethodName(eventName);
        final IDispatcher dispatcher = createDispatcher();
        final Method method = ReflectionUtilities.findMethod(dispatcher.getClass(), listenerClassMethodName, ArrayUtilities.OBJECT_EMPTY_ARRAY);
        if (method != null) {
            return (Class) ReflectionUtilities.invokeMethod(this, method, dispatcher, ArrayUtilities.OBJECT_EMPTY_ARRAY);
        } else {
            throw ReflectionUtilities.createExceptionForMethodNotFound(this, dispatcher.getClass(), listenerClassMethodName, ArrayUtilities.OBJECT_EMPTY_ARRAY);
        }
    }

    private String listenerClassMethodName(final String eventName) {
        return buildPropertyKey(stringTable[35], eventName) + stringTable[36];
    }

    protected final void dispatchEvent(final String listenerClassName, final String methodName, final EventObject event) {
        AssertUtilities.assertNotNull(listenerClassName, stringTable[27]);
        AssertUtilities.assertNotNull(methodName, stringTable[32]);
        final Class listenerClass = lookupListenerClass(listenerClassName);
        final Object[] arguments = new Object[] { event };
        final Method method = ReflectionUtilities.findMethod(listenerClass, methodName, arguments);
        if (method != null) {
            final EventListener[] listeners = getListeners(listenerClassName);
            for (int i = 0; i < listeners.length; i++) {
                final EventListener listener = listeners[i];
                // handle dummy listeners indicating "no-listeners-really"
                if (!(listener instanceof DummyListener)) {
                    ReflectionUtilities.invokeMethod(this, method, listeners[i], arguments);
                }
            }
        } else {
            throw ReflectionUtilities.createExceptionForMethodNotFound(this, listenerClass, methodName, arguments);
        }
    }

    protected final void handleEvent(final String eventType, final String eventAction, final Object[] args) {
        final EventObject event = findEventObject(eventType, args);
        if (event != null) {
            dispatchHandledEvent(eventType, eventAction, event);
        }
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     *
     * @param actionCommand
     * @param when
     */
    protected ActionEvent createActionEvent(final String actionCommand, final int when) {
        return new ActionEvent(this, actionCommand, when);
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     *
     * @param eventName
     * @param eventAction
     * @param event
     */
    protected void processActionEvent(final String eventName, final String eventAction, final ActionEvent event) {
        dispatchEvent(eventName, eventAction, event);
    }

    /**
     * Override this method to provide attach a specific <code>ActionListener</code> class to the proxy.
     */
    protected Class getActionListenerClass() {
        return IActionListener.class;
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     */
    protected SelectionChangedEvent createSelectionChangedEvent() {
        return new SelectionChangedEvent(this);
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     */
    protected void processSelectionChangedEvent(final String eventName, final String eventAction,
            final SelectionChangedEvent event) {
        dispatchEvent(eventName, eventAction, event);
    }

    /**
     * Override this method to provide attach a specific <code>SelectionChangedListener</code> class to the proxy.
     */
    protected Class getSelectionChangedListenerClass() {
        return ISelectionChangedListener.class;
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     */
    protected FocusEvent createFocusEvent() {
        return new FocusEvent(this);
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     */
    protected void processFocusEvent(final String eventName, final String eventAction, final FocusEvent event) {
        dispatchEvent(eventName, eventAction, event);
    }

    /**
     * Override this method to provide attach a specific <code>FocusListener</code> class to the proxy.
     */
    protected Class getFocusListenerClass() {
        return IFocusListener.class;
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     */
    protected ValueChangedEvent createValueChangedEvent() {
        return new ValueChangedEvent(this);
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     */
    protected void processValueChangedEvent(final String eventName, final String eventAction, final ValueChangedEvent event) {
        dispatchEvent(eventName, eventAction, event);
    }

    /**
     * Override this method to provide attach a specific <code>ValueChangedListener</code> class to the proxy.
     */
    protected Class getValueChangedListenerClass() {
        return IValueChangedListener.class;
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     */
    protected WindowEvent createWindowEvent() {
        return new WindowEvent(this);
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     */
    protected void processWindowEvent(final String eventName, final String eventAction, final WindowEvent event) {
        dispatchEvent(eventName, eventAction, event);
    }

    /**
     * Override this method to provide attach a specific <code>WindowListener</code> class to the proxy.
     */
    protected Class getWindowListenerClass() {
        return IWindowListener.class;
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     */
    protected WindowEvent createWindowFocusEvent() {
        return new WindowEvent(this);
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     */
    protected void processWindowFocusEvent(final String eventName, final String eventAction, final WindowEvent event) {
        dispatchEvent(eventName, eventAction, event);
    }

    /**
     * Override this method to provide attach a specific <code>IWindowFocusListener</code> class to the proxy.
     */
    protected Class getWindowFocusListenerClass() {
        return IWindowFocusListener.class;
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     */
    protected KeyEvent createKeyEvent(final char keyChar, final int when) {
        return new KeyEvent(this, keyChar, when);
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     */
    protected void processKeyEvent(final String eventName, final String eventAction, final KeyEvent event) {
        dispatchEvent(eventName, eventAction, event);
    }

    private EventObject createNoModelUpdateEvent() {
        // no event object is created for model updates
        return null;
    }

    /**
     * Override this method to provide attach a specific <code>KeyListener</code> class to the proxy.
     */
    protected Class getKeyListenerClass() {
        return IKeyListener.class;
    }

    /**
     * Override this method if your subclass requires a custom event with a specific event handler method.
     */
    protected AdjustmentEvent createAdjustmentEvent() {
        return new AdjustmentEvent(this);
    }

    /**
     * Override this method if your subclass requires a customized treatment of a base event handler method.
     */
    protected void processAdjustmentEvent(final String eventName, final String eventAction, final AdjustmentEvent event) {
        dispatchEvent(eventName, eventAction, event);
    }

    /**
     * Override this method to provide attach a specific <code>AdjustmentListener</code> class to the proxy.
     */
    protected Class getAdjustmentListenerClass() {
        return IAdjustmentListener.class;
    }

    /**
     * Override this method if your subclass requires a customized treatment of a base event handler method.
     */
    protected PopupMenuEvent createPopupMenuEvent() {
        return new PopupMenuEvent(this);
    }

    /**
     * Override this method if your subclass requires a customized treatment of a base event handler method.
     */
    protected void processPopupMenuEvent(final String eventName, final String eventAction, final PopupMenuEvent event) {
        dispatchEvent(eventName, eventAction, event);
    }

    /**
     * Override this method to provide attach a specific <code>PopupMenuListener</code> class to the proxy.
     */
    protected Class getPopupMenuListenerClass() {
        return IPopupMenuListener.class;
    }

    /**
     * Override this method to provide attach a specific <code>PropertyChangeListener</code> class to the proxy.
     */
    protected Class<? extends IPropertyChangeListener> getPropertyChangeListenerClass() {
        return IPropertyChangeListener.class;
    }

    /**
     * Override this method if your subclass requires a customized treatment of a base event handler method.
     */
    protected PropertyChangeEvent createPropertyChangeEvent(final String propertyName, final Object oldValue, final Object newValue) {
        AssertUtilities.assertNotNull(propertyName, stringTable[43]);
        return new PropertyChangeEvent(this, propertyName, oldValue, newValue);
    }

    /**
     * Override this method if your subclass requires a customized treatment of a base event handler method.
     */
    protected void processPropertyChangeEvent(final String propertySpecificListener, final String propertyName, final PropertyChangeEvent event) {
        dispatchEvent(propertySpecificListener, propertyName, event);
    }

    private static char[] splitForDecode(final String str) {
        final char[] ca = str.toCharArray();
        if (ca.length == 1) {
            ca[0] = (char) (ca[0] ^ '!');
        }
        return ca;
    }

    private static String decodeStrings(final char[] ca) {
        for (int i = 0, max = ca.length; i < max; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 'u';
                break;
            case 1:
                key = '}';
                break;
            case 2:
                key = 'm';
                break;
            case 3:
                key = '2';
                break;
            case 4:
            default:
                key = '!';
            }
            ca[i] = (char) (ca[i] ^ key);
        }
        return new String(ca).intern();
    }

    // encoded strings used by this class
    private static final String[] stringTable;
    static {
        String[] table = new String[44];
        table[0] = decodeStrings(splitForDecode(""));
        table[1] = decodeStrings(splitForDecode(""));
        table[2] = decodeStrings(splitForDecode(""));
        table[3] = decodeStrings(splitForDecode(""));
        table[4] = decodeStrings(splitForDecode(""));
        table[5] = decodeStrings(splitForDecode(""));
        table[6] = decodeStrings(splitForDecode(""));
        table[7] = decodeStrings(splitForDecode(""));
        table[8] = decodeStrings(splitForDecode(""));
        table[9] = decodeStrings(splitForDecode(""));
        table[10] = decodeStrings(splitForDecode(""));
        table[11] = decodeStrings(splitForDecode(""));
        table[12] = decodeStrings(splitForDecode(""));
        table[13] = decodeStrings(splitForDecode(""));
        table[14] = decodeStrings(splitForDecode(""));
        table[15] = decodeStrings(splitForDecode(""));
        table[16] = decodeStrings(splitForDecode(""));
        table[17] = decodeStrings(splitForDecode(""));
        table[18] = decodeStrings(splitForDecode(""));
        table[19] = decodeStrings(splitForDecode(""));
        table[20] = decodeStrings(splitForDecode(""));
        table[21] = decodeStrings(splitForDecode(""));
        table[22] = decodeStrings(splitForDecode(""));
        table[23] = decodeStrings(splitForDecode(""));
        table[24] = decodeStrings(splitForDecode(""));
        table[25] = decodeStrings(splitForDecode(""));
        table[26] = decodeStrings(splitForDecode(""));
        table[27] = decodeStrings(splitForDecode(""));
        table[28] = decodeStrings(splitForDecode(""));
        table[29] = decodeStrings(splitForDecode(""));
        table[30] = decodeStrings(splitForDecode(""));
        table[31] = decodeStrings(splitForDecode(""));
        table[32] = decodeStrings(splitForDecode(""));
        table[33] = decodeStrings(splitForDecode(""));
        table[34] = decodeStrings(splitForDecode(""));
        table[35] = decodeStrings(splitForDecode(""));
        table[36] = decodeStrings(splitForDecode(""));
        table[37] = decodeStrings(splitForDecode(""));
        table[38] = decodeStrings(splitForDecode(""));
        table[39] = decodeStrings(splitForDecode(""));
        table[40] = decodeStrings(splitForDecode(""));
        table[41] = decodeStrings(splitForDecode(""));
        table[42] = decodeStrings(splitForDecode(""));
        table[43] = decodeStrings(splitForDecode(""));
        stringTable = table;
    }

    /**
     * Marker listener that is skipped when events are dispatched.
     */
    private static class DummyListener implements EventListener, Serializable {
        private static final long serialVersionUID = 1L;

        public DummyListener() {
        }
    }

    /**
     * Dispatcher forwarding the calls from the client to the corresponding methods of the enclosing {@link ULCProxy}.
     */
    public class ULCProxyDispatcher implements IDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCProxyDispatcher() {
        }

        public final void handleEvent(final String eventType, final String eventAction, final Object[] args) {
            ULCProxy.this.handleEvent(eventType, eventAction, args);
        }

        public final ActionEvent createActionEvent(final String actionCommand, final int when) {
            return ULCProxy.this.createActionEvent(actionCommand, when);
        }

        public final void processActionEvent(final String eventName, final String eventAction, final ActionEvent event) {
            ULCProxy.this.processActionEvent(eventName, eventAction, event);
        }

        public final Class getActionListenerClass() {
            return ULCProxy.this.getActionListenerClass();
        }

        public final SelectionChangedEvent createSelectionChangedEvent() {
            return ULCProxy.this.createSelectionChangedEvent();
        }

        public final void processSelectionChangedEvent(final String eventName, final String eventAction,
                final SelectionChangedEvent event) {
            ULCProxy.this.processSelectionChangedEvent(eventName, eventAction, event);
        }

        public final Class getSelectionChangedListenerClass() {
            return ULCProxy.this.getSelectionChangedListenerClass();
        }

        public final FocusEvent createFocusEvent() {
            return ULCProxy.this.createFocusEvent();
        }

        public final void processFocusEvent(final String eventName, final String eventAction, final FocusEvent event) {
            ULCProxy.this.processFocusEvent(eventName, eventAction, event);
        }

        public final Class getFocusListenerClass() {
            return ULCProxy.this.getFocusListenerClass();
        }

        public final ValueChangedEvent createValueChangedEvent() {
            return ULCProxy.this.createValueChangedEvent();
        }

        public final void processValueChangedEvent(final String eventName, final String eventAction, final ValueChangedEvent event) {
            ULCProxy.this.processValueChangedEvent(eventName, eventAction, event);
        }

        public final Class getValueChangedListenerClass() {
            return ULCProxy.this.getValueChangedListenerClass();
        }

        public final WindowEvent createWindowEvent() {
            return ULCProxy.this.createWindowEvent();
        }

        public final void processWindowEvent(final String eventName, final String eventAction, final WindowEvent event) {
            ULCProxy.this.processWindowEvent(eventName, eventAction, event);
        }

        public final Class getWindowListenerClass() {
            return ULCProxy.this.getWindowListenerClass();
        }

        public final WindowEvent createWindowFocusEvent() {
            return ULCProxy.this.createWindowFocusEvent();
        }

        public final void processWindowFocusEvent(final String eventName, final String eventAction, final WindowEvent event) {
            ULCProxy.this.processWindowFocusEvent(eventName, eventAction, event);
        }

        public final Class getWindowFocusListenerClass() {
            return ULCProxy.this.getWindowFocusListenerClass();
        }

        public final KeyEvent createKeyEvent(final char keyChar, final int when) {
            return ULCProxy.this.createKeyEvent(keyChar, when);
        }

        public final void processKeyEvent(final String eventName, final String eventAction, final KeyEvent event) {
            ULCProxy.this.processKeyEvent(eventName, eventAction, event);
        }

        public final Class getKeyListenerClass() {
            return ULCProxy.this.getKeyListenerClass();
        }

        public final AdjustmentEvent createAdjustmentEvent() {
            return ULCProxy.this.createAdjustmentEvent();
        }

        public final void processAdjustmentEvent(final String eventName, final String eventAction, final AdjustmentEvent event) {
            ULCProxy.this.processAdjustmentEvent(eventName, eventAction, event);
        }

        public final Class getAdjustmentListenerClass() {
            return ULCProxy.this.getAdjustmentListenerClass();
        }

        public final EventObject createModelUpdateEvent() {
            return ULCProxy.this.createNoModelUpdateEvent();
        }

        public final void processPopupMenuEvent(final String eventName, final String eventAction, final PopupMenuEvent event) {
            ULCProxy.this.processPopupMenuEvent(eventName, eventAction, event);
        }

        public final PopupMenuEvent createPopupMenuEvent() {
            return ULCProxy.this.createPopupMenuEvent();
        }

        public final Class getPopupMenuListenerClass() {
            return ULCProxy.this.getPopupMenuListenerClass();
        }

        public final void processPropertyChangeEvent(final String eventName, final String eventAction, final PropertyChangeEvent event) {
            ULCProxy.this.processPropertyChangeEvent(eventName, eventAction, event);
        }

        public final PropertyChangeEvent createPropertyChangeEvent(final String propertyName, final Object oldValue, final Object newValue) {
            return ULCProxy.this.createPropertyChangeEvent(propertyName, oldValue, newValue);
        }

        public final Class<? extends IPropertyChangeListener> getPropertyChangeListenerClass() {
            return ULCProxy.this.getPropertyChangeListenerClass();
        }
    }
}
