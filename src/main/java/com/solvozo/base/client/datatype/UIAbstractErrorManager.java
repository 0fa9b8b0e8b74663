package com.solvozo.base.client.datatype;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.client.IDirtyDataOwner;
import com.solvozo.base.client.Registry;
import com.solvozo.base.client.UIComponent;
import com.solvozo.base.client.UIProxy;
import com.solvozo.base.shared.ErrorObject;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

/**
 * The error manager is responsible for showing and clearing error visualizers.
 * <p>
 * Mapping error codes to messages is done by a map.
 * If an error code has no mapping entry in the map, the code itself is used.
 * </p>
 * 
 * @see DefaultErrorVisualizer
 */
public abstract class UIAbstractErrorManager  extends UIProxy implements IDirtyDataOwner {

	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode("")
	};

	private final Map<JComponent, IErrorVisualizer> visualizers = new HashMap<JComponent, IErrorVisualizer>(25);

	private Map<String, String> messageByErrorCode;


	@Override
	protected Object createBasicObject(Object[] bean) {
		return this;
	}

	/**
	 * @param error The error.
	 * @deprecated use the other signature
	 */
	@Deprecated
	public void showError(ErrorObject error) {
		final Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		if(focusOwner instanceof JComponent){
			showError((JComponent) focusOwner, error);
		}
	}
	
	
    /**
	 * Show error for the specified component. A <code>null</code> error
	 * clears the error of the component.
	 * 
	 * @param component the component
	 * @param error the error
	 */
    public void showError(JComponent component, ErrorObject error) {
    	AssertUtilities.assertNotNull(component, STRINGS[1]);
    	 		
		IErrorVisualizer errorVisualizer = getVisualizer(component);
		if (errorVisualizer == null && error == null) {
			return;
		} else if (errorVisualizer == null) {
			errorVisualizer = createVisualizer(component);
			visualizers.put(component, errorVisualizer);
		} else if (error != null) {
			errorVisualizer.errorSet(error);
			getSession().addDirtyDataOwner(this);
			return;
		} else {
			errorVisualizer.errorCleared();
			visualizers.remove(component);
			getSession().addDirtyDataOwner(this);
			return;
		}

		errorVisualizer.errorSet(error);
		getSession().addDirtyDataOwner(this);
    }

	/**
	 * Creates the error visualizer for the component. Returns
	 * <code>null</code> here; subclasses override this method to supply
	 * a visualizer.
	 * 
	 * @param component the component
	 * @return an error visualizer
	 */
	protected IErrorVisualizer createVisualizer(JComponent component) {
		return null;
    }


	/**
	 * Returns the message mapped to the error's code, formatted with the
	 * error's parameters. The code itself is used if no message is mapped.
	 */
	public String getLocalizedMessage(ErrorObject errorObject) {
		String message = getMessageByErrorCode().get(errorObject.getCode());
		if (message == null) {
			message = errorObject.getCode(); 
		}
		return MessageFormat.format(message, errorObject.getParameter());
	}

	/**
	 * See {@link #setMessageByErrorCode(Map)}
	 * @return map of messages by error code.
	 */
	public Map<String, String> getMessageByErrorCode() {
		return messageByErrorCode;
	}

	/**
	 * Set mapping of messages for error codes. This map is
	 * used by {@link #getLocalizedMessage(ErrorObject)} for producing localized messages.
	 * 
	 * @param messageByErrorCode maps from error codes to messages
	 */

	public void setMessageByErrorCode(Map<String, String> messageByErrorCode) {
		AssertUtilities.assertNotNull(messageByErrorCode, STRINGS[2]);
		this.messageByErrorCode = messageByErrorCode;
	}

	@Override
	public void flushDirtyData() {
		Map dirtyValues = new HashMap<JComponent, ErrorObject>(visualizers.size() * 2);
		Registry registry = getSession().getRegistry();
		for (Iterator iter = visualizers.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			UIComponent component = (UIComponent) registry.findByBasicObject(entry.getKey());
			if (component == null) {
				continue;
			}
			dirtyValues.put(component, ((IErrorVisualizer) entry.getValue()).getVisualizedError());
		}
		invokeULC(STRINGS[0], new Object[] { dirtyValues });
	}
	
	IErrorVisualizer getVisualizer(JComponent component) {
    	return visualizers.get(component);
    }

	// Restores an obfuscated string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 48;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 124;
				break;
			case 3:
				key = 47;
				break;
			default:
				key = 5;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}
