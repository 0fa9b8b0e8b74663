package com.solvozo.base.client;

import com.valnevo.common.ArrayUtilities;
import com.valnevo.common.AssertUtilities;
import com.solvozo.base.shared.ICallable;
import com.solvozo.base.shared.IDefaults;
import com.solvozo.base.shared.UlcEventCategories;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.ReflectionUtilities;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements common base functionality for all UI delegate objects.
 */
public abstract class UIProxy implements IDefaults, ICallable {
	
    private static final int UNSET_ID = -1;
    private int objectId = UNSET_ID;
    private UISession session = null;

    private Object basicObject = null;

    private Map<String, Integer> eventDeliveryModes = null;
    private List<String> optionalEventTypes = null;
    
    private boolean initializingState = false;

    // flags read by the guards and traces of this package; all stay false
    static boolean skipGuards = false;
    static boolean traceEnabled = false;
    static boolean TRACE = false;

    // string table, XOR-decoded at class initialization
    private static final String[] STRINGS = decodeAll(new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" });

    private static String[] decodeAll(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        return decoded;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Adopts the UI state identified by the arguments specified.
     *
     * @param state 
     * 		an object carrying information about the state to be adopted
     */
    @Deprecated
    public void restoreState(Anything state) {
    	try {
    		initializingState = true;
    		replayStateFrom(state);
    	} finally {
    		initializingState = false;
    	}
	}

    /**
     * Handles a request sent from the server-side delegate as specified
     * by the arguments. If the arguments carry an object array, the named
     * method is invoked with references replaced by proxies; otherwise an
     * <code>IllegalStateException</code> is thrown.
     * 
     * @see #sendULC(String, Anything)
     *
     * @param name
     *        remote method name 
     *
     * @param args 
     * 		transfer object with method arguments		
     */
    @Override
    @Deprecated
    public void handleRequest(String name, Anything args) {
    	Object arg = args.toObject();
        if (arg instanceof Object[]) {
            invokeWithProxies(name, (Object[]) arg);
        } else {
            throw new IllegalStateException(STRINGS[14] + name + STRINGS[13] + args + STRINGS[12] + this + "");
        }
    }

	private void invokeWithProxies(String name, Object[] args) {
		processInvokeUI(name, (Object[])UIProxyHelper.replaceRefsByProxies(getSession(), args));
	}

	/**
     * This method executes a specified method on this object or, if this object has no such
     * method, on its basic object.
     * @param name the method name
     * @param objects the arguments list
     */
    public void processInvokeUI(String name, Object[] objects) throws IllegalStateException {
        Method m = ReflectionUtilities.findMethod(this.getClass(), name, objects);

        Object target = this;
        if (m == null && getBasicObject() != null) {
            target = getBasicObject();
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] instanceof UIProxy) {
                    objects[i] = ((UIProxy) objects[i]).getBasicObject();
                }
            }
            m = ReflectionUtilities.findMethod(target.getClass(), name, objects);
        }

        if (m == null) {
            throw ReflectionUtilities.createExceptionForMethodNotFound(this, getClass(), name, objects);
        } else {
            try {
                m.invoke(target, objects);
            } catch (InvocationTargetException e) {
                final Throwable targetEx = e.getTargetException();
                if (targetEx instanceof RuntimeException) {
                    throw (RuntimeException) targetEx;
                } else if (targetEx instanceof Error) {
                    throw (Error) targetEx;
                } else {
                    throw ReflectionUtilities.createExceptionForInvocationFailure(this, m, target, objects, targetEx);
                }
            } catch (Exception e) {
                // throw runtime exception wrapping cause
                throw ReflectionUtilities.createExceptionForInvocationFailure(this, m, target, objects, e);
            }
        }
    }

    /**
     * Returns <code>true</code> if this UI delegate is registered.
     * 
     * @return <code>true</code> if this UI delegate is registered
     */
    protected boolean isRegistered(){
    	return getSession().getRegistry().isRegistered(getId());
    }

    @Deprecated
	protected Object createBasicObject(Anything _args){
    	return createBasicObject((Object[]) UIProxyHelper.replaceRefsByProxies(getSession(), _args.getObject(STRINGS[23])));
	}
    
    protected Object createBasicObject(Object[] params) {
        return null;
    }
    
    /**
	 * Sends a notification to the ULC server to mark this object as being ready
	 * for garbage collection.
	 * 
	 * @see #dispose()
	 */
	public void sendMarkCollectableULC() {
		sendULC(STRINGS[2]);
	}
	
    /**
	 * Sends an asynchronous request to the ULC server indicating the type of
	 * request by the name specified.
	 * 
	 * @param methodName
	 *        the name of the remote method on the server-side delegate
	 * @see #sendBlockingULC
	 * @deprecated
	 */
	@Deprecated
    public void sendULC(String methodName) {
    	sendULC(methodName, new Anything());
    }
    
    /**
     * Sends an asynchronous request to the ULC server indicating the type of
     * request by the name specified and delivering "additional information"
     * to the server-side delegate by the arguments specified.
     * 
     * @param methodName
     *          The name of the remote method on the server-side delegate
     * @param args
     *          A transfer object carrying "additional information" for the server-side delegate
     * @see #sendBlockingULC
     * @deprecated
     */
	@Deprecated
    public void sendULC(String methodName, Anything args) {
        session.send(objectId, methodName, args);
    }
    
    /**
     * Sends a blocking request to the ULC server.
     * 
     * @param methodName
     *          The name of the remote method on the server-side delegate
     * @param args
     *          A transfer object carrying "additional information" for the server-side delegate
     * @see #sendULC
     * @deprecated
     */
	@Deprecated
    public void sendBlockingULC(String methodName, Anything args) {
        session.sendBlocking(objectId, methodName, args);
    }
    
    /**
     * Sends an asynchronous request to the ULC server indicating the type of
     * request by the name specified and delivering "additional information"
     * to the server-side delegate by the arguments specified.
     * In distinction to <code>sendULC</code>, this method allows to specify 
     * a key under which the information is stored in a transfer object.
     * 
     * @see #sendULC
     * 
     * @param methodName
     *          The name of the remote method on the server-side delegate
     * @param key
     *          The key under which the information is stored
     * @param args
     *          A transfer object carrying "additional information" for the server-side delegate
     */
	@Deprecated
    public void sendULC(String methodName, String key, Anything args) {
        Anything newArgs = new Anything();
        newArgs.put(key, args);
        sendULC(methodName, newArgs);
    }

    /**
     * Sets the session used to send requests and the id identifying this delegate.
     * 
     * @param session the session through which requests of this delegate are sent
     * @param objectId the id which identifies this instance
     */
    public void setSessionAndId(UISession session, int objectId) {
        this.session = session;
        this.objectId = objectId;
    }

    @Override
    public int getId() {
        return objectId;
    }
    
    public UISession getSession() {
    	return session;
    }
    
	/**
	 * Returns <code>true</code> if the optional event with the specified event
	 * category must be transmitted to the ULC server.
	 * 
	 * @param eventCategory the event category of the optional event.
	 * @return <code>true</code> if the optional event with the specified
	 * type must be transmitted.
	 * @see #addOptionalEventType(String)
	 * @deprecated use {@link #isOptionalEventEnabled(String)}
	 */
	@Deprecated
	protected boolean isOptionalEventEnabled(int eventCategory) {
		return isOptionalEventEnabled(UlcEventCategories.getEventCategoryName(eventCategory));
	}

	/**
	 * Returns <code>true</code> if the optional event with the specified event
	 * type must be transmitted to the ULC server.
	 * 
	 * @param eventCategory the event category of the optional event.
	 * @return <code>true</code> if the optional event with the specified
	 * type must be transmitted.
	 * @see #addOptionalEventType(String)
	 */
	protected boolean isOptionalEventEnabled(String eventCategory) {
		return optionalEventTypes != null && optionalEventTypes.contains(eventCategory);
	}
	
	/**
     * Adds an optional event type to this delegate.
	 * 
     * @param eventCategory The event category.
     * @see UlcEventCategories
     */
	public void addOptionalEventType(String eventCategory) {
		if (optionalEventTypes == null) {
			optionalEventTypes = new ArrayList<String>();
		}
		optionalEventTypes.add(eventCategory);
	}

	/**
     * Removes an optional event type from this delegate.
	 * 
     * @param eventCategory The event category.
     * @see UlcEventCategories
     */
	public void removeOptionalEventType(String eventCategory) {
		if (optionalEventTypes != null) {
			optionalEventTypes.remove(eventCategory);
		}
	}

	/**
     * Sets the event delivery mode for an event category of this delegate.
     * 
     * @param eventCategory The event category.
     * @param eventDeliveryMode Any event delivery mode supported by the
     * framework.
     * @see UlcEventCategories
     */
	public void addEventDeliveryMode(String eventCategory, int eventDeliveryMode) {
	    if (eventDeliveryModes == null) {
	        eventDeliveryModes = new HashMap<String, Integer>();
	    }
        eventDeliveryModes.put(eventCategory, eventDeliveryMode);
	}

	/**
	 * Returns the (SwingSet) modifier keys such as ALT, CTRL, SHIFT
	 * for the current event.  
	 * @return current modifier keys or 0 if the current event carries none.
	 */
	protected int getCurrentModifiers() {
		int modifiers = 0;

		final AWTEvent eventObject = FilteringEventQueue.getCurrentEvent();
		if (eventObject instanceof InputEvent) {
			modifiers = ((InputEvent) eventObject).getModifiers();
		} else if (eventObject instanceof ActionEvent) {
			modifiers = ((ActionEvent) eventObject).getModifiers();
		}
		
		return modifiers;
	}

	/**
	 * Transmits an action to the ULC server that corresponds to the corresponding delegate of
	 * the UI component.
	 * 
	 * @param actionCommand
	 *            the action command associated with the occurred action or
	 *            <code>null</code> if no such command exists
	 * @param modifiers
	 *            the modifiers which were pressed when the action occurred
	 */
	protected void fireActionPerformedULC(String actionCommand, int modifiers) {
		fireEventULC(STRINGS[16], STRINGS[15], new Object[] {actionCommand, modifiers });
	}

	/**
	 * Transmits a selection change of the underlying model / basic object object to the server. 
	 */
	protected void fireSelectionChangedULC() {
		fireEventULC(STRINGS[27], STRINGS[27], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	/**
	 * Transmits a "focus lost" notification to the server. 
	 */
	protected void fireFocusLostULC() {
		fireEventULC(STRINGS[25], STRINGS[31], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	/**
	 * Transmits a "focus gained" notification to the server. 
	 */
	protected void fireFocusGainedULC() {
		fireEventULC(STRINGS[25], STRINGS[26], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	/**
	 * Transmits a value change of the underlying model / basic object object to the server. 
	 */
	protected void fireValueChangedULC() {
		fireEventULC(STRINGS[18], STRINGS[18], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}
	
	/**
	 * Transmits a "window closing" notification to the server. 
	 */
	protected void fireWindowClosingULC() {
		fireEventULC(STRINGS[21], STRINGS[22], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	// window event types (hidden strings): activated, deactivated, deiconified, iconified, opened
	private static final String[] WINDOW_EVENT_TYPES = decodeAll(new String[] { "", "", "", "", "" });

	/**
	 * Transmits a "window activated" notification to the server.
	 */
	protected void fireWindowActivatedULC() {
		fireEventULC(STRINGS[21], WINDOW_EVENT_TYPES[0], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	/**
	 * Transmits a "window deactivated" notification to the server.
	 */
	protected void fireWindowDeactivatedULC() {
		fireEventULC(STRINGS[21], WINDOW_EVENT_TYPES[1], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	/**
	 * Transmits a "window deiconified" notification to the server.
	 */
	protected void fireWindowDeiconifiedULC() {
		fireEventULC(STRINGS[21], WINDOW_EVENT_TYPES[2], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	/**
	 * Transmits a "window iconified" notification to the server.
	 */
	protected void fireWindowIconifiedULC() {
		fireEventULC(STRINGS[21], WINDOW_EVENT_TYPES[3], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	/**
	 * Transmits a "window opened" notification to the server.
	 */
	protected void fireWindowOpenedULC() {
		fireEventULC(STRINGS[21], WINDOW_EVENT_TYPES[4], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	/**
	 * Transmits a notification that a window has gained its focus to the ULC server.
	 */
	protected void fireWindowGainedFocusULC() {
		fireEventULC(STRINGS[9], STRINGS[8], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}
	
	/**
	 * Transmits a notification that a window has lost its focus to the ULC server.
	 */
	protected void fireWindowLostFocusULC() {
		fireEventULC(STRINGS[9], STRINGS[30], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}
	
	/**
	 * Transmits a notification that a character key has been typed to the ULC server.
	 */
	protected void fireKeyTypedULC(char keyChar, int modifiers) {
		fireEventULC(STRINGS[0], STRINGS[1], new Object[] {keyChar, modifiers});
	}

	/**
	 * Transmits a value change of the underlying adjustable model / basic object object to the server. 
	 */
	protected void fireAdjustmentValueChangedULC() {
		fireEventULC(STRINGS[11], STRINGS[10], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	/**
	 * Transmits a "popup menu has become visible" notification to the server. 
	 */
	protected void firePopupMenuHasBecomeVisibleULC() {
		fireEventULC(STRINGS[4], STRINGS[17], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	/**
	 * Transmits a "popup menu has become invisible" notification to the server. 
	 */
	protected void firePopupMenuHasBecomeInvisibleULC() {
		fireEventULC(STRINGS[4], STRINGS[20], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	/**
	 * Transmits a "popup menu has been canceled" notification to the server. 
	 */
	protected void firePopupMenuCanceledULC() {
		fireEventULC(STRINGS[4], STRINGS[3], ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	/**
	 * Transmits a property change of one of the underlying model / basic object object objects to the ULC server.
	 * 
	 * @param propertyName
	 *            the name of the property that has been changed
	 * @param oldVal
	 *            the old value of the property before it has been changed
	 * @param newVal
	 *            the new value of the property after it has been changed
	 */
	protected void firePropertyChangeULC(String propertyName, Object oldVal, Object newVal) {
		AssertUtilities.assertNotNull(propertyName, STRINGS[6]);
		Object[] args = new Object[] { propertyName, oldVal, newVal };
		fireEventULC(STRINGS[7], STRINGS[7], args);
	}

	/**
	 * Transmits an event to the server if its category is enabled as optional event. 
	 */
	protected void fireEventULC(String eventCategory, String eventType, Object[] args) {
		if (isOptionalEventEnabled(eventCategory)) {
			fireMandatoryEventULC(eventCategory, eventType, args);
		}
	}

	/**
	 * Transmits an event to the server using the delivery mode of its category. 
	 */
	protected void fireMandatoryEventULC(String eventCategory, String eventType, Object[] args) {
		invokeULC(getEventDeliveryMode(eventCategory), STRINGS[24], new Object[] {eventCategory, eventType, args });
	}

	/**
	 * Returns the event delivery mode for the event with the specified category.
	 * 
	 * @param eventCategory the category of the event to be delivered.
	 * @return An arbitrary event delivery mode supported by the framework.
	 * @see com.solvozo.base.shared.IDefaults
	 * @deprecated use {@link #getEventDeliveryMode(String)}
	 */
	@Deprecated
    protected int getEventDeliveryMode(int eventCategory) {
        return getEventDeliveryMode(UlcEventCategories.getEventCategoryName(eventCategory));
	}

	/**
	 * Returns the event delivery mode for the event with the specified type.
	 * 
	 * @param eventCategory the category of the event to be delivered.
	 * @return An arbitrary event delivery mode supported by the framework.
	 * @see com.solvozo.base.shared.IDefaults
	 */
	final protected int getEventDeliveryMode(String eventCategory) {
	    return eventDeliveryModes != null && eventDeliveryModes.containsKey(eventCategory) ? 
	    		eventDeliveryModes.get(eventCategory) : getDefaultEventDeliveryMode();
	}

	protected int getDefaultEventDeliveryMode() {
        return 0;
    }
	
	/**
	 * Transmits a model update event to the server.
	 * 
	 * @see #fireMandatoryEventULC(String, String, Object[])
	 */
	protected void fireModelUpdateULC() {
		fireMandatoryEventULC(STRINGS[19], null, ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}
	
	/** 
	 * Releases this delegate. Does nothing by default.
	 */
	public void dispose() {
	}

	public Object getBasicObject() {
		return basicObject;
	}

	public void init(Anything args) {
		basicObject = createBasicObject(args);
		
		preInitializeState();
		restoreState(args);
		postInitializeState();
	}
	
	/**
	 * This method is invoked just prior to the replaying of deployment arguments sent from the server-side.
	 * Usually no state is valid at this point of time and therefore the setting of any property should be avoided.
	 * This method is especially well suited for registering any listeners (except Java listeners!). Subclasses should override this method  to
	 * provide any initialization code. However, the new implementation 
	 * must ensure that this implementation is also called.
	 */
	protected void preInitializeState() {
		// do nothing by default
	}

	
	/**
	 * This method is invoked just after having replayed the deployment state sent from the server-side as part of the construction of this UI object.
	 * This method is especially well suited for registering any invisible listeners (except Java listeners!) which might prevent an early initial update of the state. 
	 * Subclasses should override this method  to
	 * provide any initialization code. However, the new implementation 
	 * must ensure that this implementation is also called.
	 */
	protected void postInitializeState() {
		// do nothing by default
	}
	
	/**
	 * Informs whether this object is initializing its state by replaying the restore method.
	 * In more detail, this method returns false while executing preInitializeState() or postInitializeState() but true while executing restoreState().   
	 * 
	 * @return true if this object is initializing its state
	 */
	final protected boolean isInitializingState() {
		return initializingState;
	}
	
	/**
	 * Sends an asynchronous request to the ULC server indicating the type of
	 * request by the name specified. 
	 * 
	 * @param methodName
	 *        The name of the remote method on the server-side delegate.
	 */
	protected final void invokeULC(String methodName) {
		invokeULC(methodName, ArrayUtilities.OBJECT_EMPTY_ARRAY);
	}

	/**
	 * Sends an asynchronous request to the ULC server indicating the type of
	 * request by the name specified and delivering "additional information"
	 * to the server-side delegate by the arguments specified.
	 * 
	 * @param methodName
	 *        The name of the remote method on the server-side delegate.
	 * @param args
	 *        Arguments describing "additional information" for the server-side delegate 
	 *        which are serializeable by the default framework policy.
	 */
	protected final void invokeULC(String methodName, Object[] args) {
		invokeULC(1, methodName, args);
	}

	/**
	 * Sends a request to the ULC server indicating the type of
	 * request by the name specified and delivering "additional information"
	 * to the server-side delegate by the arguments specified using an event
	 * delivery mode specified.
	 * 
	 * @param eventDeliveryMode
	 *        Any event delivery mode supported by the framework.
	 * @param methodName
	 *        The name of the remote method on the server-side delegate.
	 * @param args
	 *        Arguments describing "additional information" for the server-side delegate 
	 *        which are serializeable by the default framework policy.
	 */
	public void invokeULC(int eventDeliveryMode, String methodName, Object[] args) {
		final Anything anything = toAnything(args);
		if (eventDeliveryMode == 1) {
			// asynchronous
			getSession().send(getId(), methodName, anything);
		} else if (eventDeliveryMode == 2) {
			// deferred
			getSession().sendDeferredRequest(getId(), methodName, anything);
		} else if (eventDeliveryMode == 0) {
			// blocking
			getSession().sendBlocking(getId(), methodName, anything);
		} else {
			throw new IllegalArgumentException(STRINGS[5]);
		}
	}

	private static Anything toAnything(Object args) {
		return !(args instanceof Anything) ? new Anything(args) : (Anything)args;
	}

	protected final boolean updateStateULC(String name, boolean state) {
		sendStateUpdate(name, state ? Boolean.TRUE : Boolean.FALSE);
		return state;
	}

	protected final char updateStateULC(String name, char state) {
		sendStateUpdate(name, new Character(state));
		return state;
	}

	protected final byte updateStateULC(String name, byte state) {
		sendStateUpdate(name, new Byte(state));
		return state;
	}

	protected final short updateStateULC(String name, short state) {
		sendStateUpdate(name, new Short(state));
		return state;
	}

	protected final int updateStateULC(String name, int state) {
		sendStateUpdate(name, state);
		return state;
	}

	protected final double updateStateULC(String name, double state) {
		sendStateUpdate(name, state);
		return state;
	}

	protected final float updateStateULC(String name, float state) {
		sendStateUpdate(name, state);
		return state;
	}

	protected final long updateStateULC(String name, long state) {
		sendStateUpdate(name, state);
		return state;
	}

	protected final String updateStateULC(String name, String state) {
		return (String) updateStateULC(name, (Object)state);
	}

	protected final Object updateStateULC(String name, Object state) {
		sendStateUpdate(name, state);
		return state;
	}
	
	private void sendStateUpdate(String propertyName, Object value) {
		invokeULC(toMethodName(STRINGS[29], propertyName), new Object[] {value});
	}
	
	private String toMethodName(String methodNamePrefix, String propertyName) {
		return String.valueOf(methodNamePrefix) + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
	}
	
	private void replayStateFrom(Anything deploymentInfo) {
		List<Object[]> methodCalls = (List)deploymentInfo.getObject(STRINGS[28]);
		if (methodCalls == null) {
			return;
		}
		for (Iterator<Object[]> methodCallIt = methodCalls.iterator(); methodCallIt.hasNext();) {
			Object[] methodCall = methodCallIt.next();
			invokeWithProxies((String)methodCall[0], (Object[])methodCall[1]);
		}
	}


}
