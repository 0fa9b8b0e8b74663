/*
 * Keeps, for each component, the error object last shown for it, and passes each shown error on to
 * the UI side. showError records the error locally and then invokes a UI method with the component
 * and the error. A null error removes the component's entry instead. The dispatcher's setErrorMap
 * replaces the whole record through the same path, and getError reads it.
 */
package com.solvozo.base.application.datatype;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.ErrorObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** <p>Base class for error managers.
 * An error manager keeps track of the error objects shown for components.
 */
public abstract class ULCAbstractErrorManager extends ULCProxy {

	private static final long serialVersionUID = 1L;
    /**
     * Stored as passed in; in this class only uploadStateUI reads it.
     */
    private final Map<String, String> messages;
    /**
     * Keyed by component, so lookups rely on the component's equals and hashCode.
     */
    private final Map<ULCComponent, ErrorObject> errors;
    

    public ULCAbstractErrorManager(Map<String, String> messages) {
        this.messages = messages;
        // The capacity of 25 is only an initial sizing hint; the map grows as needed.
        errors = new HashMap<>(25);
    }
    

    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(strings[1], messages);
    }

    public void showError(ULCComponent component, ErrorObject errorObject) {
        // The local map is updated before the UI call, so getError already returns the new error
        // even if invokeUI fails.
        recordError(component, errorObject);
        invokeUI(strings[0], new Object[]{component, errorObject} );
    }

    // A null error object clears the component's error
    private void recordError(ULCComponent component, ErrorObject errorObject) {
        if (errorObject == null) {
            errors.remove(component);
        } else {
            errors.put(component, errorObject);
        }
    }
    
    protected void setErrorMap(Map<ULCComponent, ErrorObject> errorMap) {
        // Clearing first drops components missing from the incoming map. For example, current {a,
        // b} plus incoming {a→null, c→x} leaves only {c→x}.
        errors.clear();
        for (Iterator iter = errorMap.entrySet().iterator(); iter.hasNext();) {
            Map.Entry e = (Map.Entry) iter.next();
            recordError((ULCComponent)e.getKey(),(ErrorObject)e.getValue());
        }
    }   
    
    /**
     * Returns null when no error is recorded for the component.
     */
    public ErrorObject getError(ULCComponent component) {
        return errors.get(component);
    }
    
    private static final String[] strings;

    static {
        String[] encoded = {"", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // Strings are stored masked with a repeating five-value XOR pattern
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    protected IDispatcher createDispatcher() {
        return new ULCAbstractErrorManagerDispatcher();
    }

    protected class ULCAbstractErrorManagerDispatcher extends ULCProxyDispatcher {
        private static final long serialVersionUID = 1L;
        public final void setErrorMap(Map<ULCComponent, ErrorObject> map){
            // Lets the dispatcher rebuild the outer manager's error map.
            ULCAbstractErrorManager.this.setErrorMap(map);
        }
        
    }
}
