/*
 * Turns one annotated method of an actions object into an action. At construction it reads display
 * values from the resource map under keys built from the action name. When an enabling property is
 * named, it binds the enabled state to that boolean bean property through its getter and setter,
 * and listens for its change events so they are re-fired as "enabled". Invoking the action fills
 * each method parameter by its type and calls the method reflectively. Method objects are not
 * serializable, so they sit in transient fields and are written and restored by hand as class,
 * name and parameter types.
 */
package com.solvozo.applicationframework.application;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.application.AbstractAction;
import com.solvozo.base.application.IAction;
import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.util.KeyStroke;
import com.solvozo.base.application.util.ULCIcon;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Application framework aware implementation of {@link IAction} based on {@link AbstractAction}.
 * Supports enabled property, central resource maps and event binding.
 */
public class ApplicationAction extends AbstractAction implements java.beans.PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private static final String ACTION_PREFIX = ".Action.";

	/**
	 * Suffixes appended to the action name; for an action named quit the text is looked up as
	 * quit.Action.text.
	 */
	private static final String ACTION_TEXT = ".Action.text";
	private static final String ACTION_SHORT_DESCRIPTION = ".Action.shortDescription";
	private static final String ACTION_LONG_DESCRIPTION = ".Action.longDescription";
	private static final String ACTION_ACCELERATOR = ".Action.accelerator";
	private static final String ACTION_ICON = ".Action.icon";
	private static final String ACTION_COMMAND = ".Action.command";
	private static final String ACTION_MNEMONIC = ".Action.mnemonic";
	private static final Logger LOG = Logger.getLogger(ApplicationAction.class);

	private final ApplicationActionMap fApplicationActionMap;
	private final ResourceMap fResourceMap;
	private final String fActionName;
	/**
	 * Transient because Method is not serializable; writeObject and readObject carry it as
	 * declaring class, name and parameter types.
	 */
	private transient Method fActionMethod;

	private final String fEnabledProperty;
	private final Object fActionTarget;
	/**
	 * Both stay null when no enabling property is given or its descriptor cannot be found, in
	 * which case the inherited enabled flag is used.
	 */
	private transient Method fEnabledPropertyReadMethod;
	private transient Method fEnabledPropertyWriteMethod;

	public ApplicationAction(final ApplicationActionMap applicationActionMap, final ResourceMap resourceMap, final String actionName, final Method actionMethod,
			final String enabledProperty) {

		if (applicationActionMap == null) {
			throw new IllegalArgumentException("applicationActionMap must not be null");
		}
		if (actionName == null) {
			throw new IllegalArgumentException("actionName must not be null");
		}
		if (actionMethod == null) {
			throw new IllegalArgumentException("actionMethod must not be null");
		}
		fApplicationActionMap = applicationActionMap;
		fActionTarget = applicationActionMap.getActionsObject();
		fResourceMap = resourceMap;
		fActionName = actionName;
		fActionMethod = actionMethod;
		fEnabledProperty = enabledProperty;

		// Binding runs before initProperties, and any failure in it escapes the constructor as
		// IllegalArgumentException.
		if (fEnabledProperty != null) {
			installEnabledBinding();
		} else {
			fEnabledPropertyReadMethod = null;
			fEnabledPropertyWriteMethod = null;
		}

		initProperties();
	}

	private void installEnabledBinding() {
		// Methods are resolved before the listener is registered, so a property that lacks a
		// getter or is not boolean fails before the actions object holds a reference to this
		// action.
		final Object actionsObject = getApplicationActionMap().getActionsObject();
		installMethods(actionsObject);
		installPCL(actionsObject);
	}

	private void installPCL(final Object actionsObject) {
		final Class<?> actionsClass = actionsObject.getClass();
		Method addPCLMethod = null;
		try {
			// Requires a public addPropertyChangeListener(PropertyChangeListener) on the actions
			// object's class; without one, binding fails with IllegalArgumentException rather than
			// running without change events.
			addPCLMethod = actionsClass.getMethod("addPropertyChangeListener", PropertyChangeListener.class);
			addPCLMethod.invoke(actionsObject, this);
		} catch (Exception e) {
			enablingPropertyError("PropertyChangeListener could not be installed", e);
		}
	}

	private void installMethods(final Object actionsObject) {
		PropertyDescriptor enablingProperty = null;
		try {
			enablingProperty = PropertyUtils.getPropertyDescriptor(actionsObject, getEnabledProperty());
		} catch (Exception e) {
			enablingPropertyError("Enabling property could not be accessed", e);
		}
		// A null descriptor leaves both methods null, so the action falls back to its own enabled
		// flag.
		if (enablingProperty != null) {
			final Class<?> propertyType = enablingProperty.getPropertyType();
			if (isBoolean(propertyType)) {
				final Method enablingPropertyReadMethod = PropertyUtils.getReadMethod(enablingProperty);
				if (enablingPropertyReadMethod == null) {
					// Throws, so a null getter is never stored.
					enablingPropertyError("Enabling property must be readable");
				}
				setEnabledPropertyReadMethod(enablingPropertyReadMethod);

				// A null setter is allowed and makes the binding read-only; setEnabled then
				// refuses changes.
				final Method enablingPropertyWriteMethod = PropertyUtils.getWriteMethod(enablingProperty);
				setEnabledPropertyWriteMethod(enablingPropertyWriteMethod);
			} else {
				enablingPropertyError("Enabling property must be of Type Boolean");
			}
		}
	}

	private void enablingPropertyError(final String message) {
		enablingPropertyError(message, null);
	}

	/**
	 * Always throws; callers rely on this to stop at the error.
	 */
	private void enablingPropertyError(final String message, final Throwable cause) {
		throw new IllegalArgumentException(message, cause);
	}

	private boolean isBoolean(final Class<?> propertyType) {
		if (propertyType == Boolean.class || propertyType == Boolean.TYPE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * There are three cases. Without a binding, the flag is stored in the superclass. A getter
	 * without a setter throws Error. Otherwise the value is written to the actions object, whose
	 * change event comes back here through propertyChange.
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		final Method enabledPropertyWriteMethod = getEnabledPropertyWriteMethod();
		if (enabledPropertyWriteMethod == null) {
			if (getEnabledPropertyReadMethod() != null) {
				throw new Error("Enabled Property should not be set - because enabling Property is read only");
			}
			super.setEnabled(enabled);
		} else {
			final Object actionsObject = getApplicationActionMap().getActionsObject();
			try {
				enabledPropertyWriteMethod.invoke(actionsObject, enabled);
			} catch (Exception e) {
				final String msg = String.format("%s.%s(%s) failed", actionsObject.getClass(), enabledPropertyWriteMethod, enabled);
				throw new Error("Error on setting enabled property : " + msg, e);
			}
		}
	}

	/**
	 * With a bound getter the value is read live from the actions object on each call. A failing
	 * getter, or one returning null that then fails unboxing inside the try, becomes an Error.
	 */
	@Override
	public boolean isEnabled() {
		final Method enabledPropertyReadMethod = getEnabledPropertyReadMethod();
		if (enabledPropertyReadMethod == null) {
			return super.isEnabled();
		} else {
			final Object actionsObject = getApplicationActionMap().getActionsObject();
			try {
				return (Boolean)enabledPropertyReadMethod.invoke(actionsObject);
			} catch (Exception e) {
				final String msg = String.format("%s.%s() failed", actionsObject.getClass(), enabledPropertyReadMethod);
				throw new Error("Error on getting enabled property : " + msg, e);
			}
		}
	}

	/**
	 * The displayed name defaults to the action name and is replaced by the resource text when
	 * present. Every other value is stored only when its key resolves to non-null, so absent keys
	 * add nothing. A null resource map skips all lookups.
	 */
	private void initProperties() {
		String name = getActionName();
		final ResourceMap resourceMap = getResourceMap();
		if (resourceMap != null) {
			final String actionName = getActionName();
			String text;
			text = resourceMap.getString(actionName + ACTION_TEXT);
			if (text != null) {
				name = text;
			}
			String shortDesc;
			shortDesc = resourceMap.getString(actionName + ACTION_SHORT_DESCRIPTION);
			if (shortDesc != null) {
				putValue("ShortDescription", shortDesc);
			}
			String longDesc;
			longDesc = resourceMap.getString(actionName + ACTION_LONG_DESCRIPTION);
			if (longDesc != null) {
				putValue("LongDescription", longDesc);
			}
			ULCIcon icon;
			icon = resourceMap.getULCIcon(actionName + ACTION_ICON);
			if (icon != null) {
				putValue("SmallIcon", icon);
			}
			KeyStroke accelerator;
			accelerator = resourceMap.getKeyStroke(actionName + ACTION_ACCELERATOR);
			if (accelerator != null) {
				putValue("AcceleratorKey", accelerator);
			}
			Integer mnemonic;
			mnemonic = resourceMap.getKeyCode(actionName + ACTION_MNEMONIC);
			if (mnemonic != null) {
				putValue("MnemonicKey", mnemonic);
			}
			String command;
			command = resourceMap.getString(actionName + ACTION_COMMAND);
			if (command != null) {
				putValue("ActionCommandKey", command);
			}
		}
		// Runs even without a resource map, and receives the plain action name in that case.
		MnemonicTextUtils.setMnemonicText(this, name);
	}

	/**
	 * Each parameter is filled by its declared type. For example, quit(ActionEvent e) receives the
	 * triggering event, and a no-argument method is called with an empty array.
	 */
	public void actionPerformed(final ActionEvent event) {
		final Method actionMethod = getActionMethod();
		final Class<?>[] parameterTypes = actionMethod.getParameterTypes();
		final Object[] parameters = new Object[parameterTypes.length];
		for (int i = 0; i < parameterTypes.length; i++) {
			parameters[i] = createActionParameter(parameterTypes[i], event);
		}
		try {
			// Any failure of the call, including an exception thrown by the action method itself,
			// is logged and rethrown as an Error.
			actionMethod.invoke(getActionTarget(), parameters);
		} catch (Exception e) {
			throwActionError(e, "action invocation failed");
		}
	}

	/**
	 * Logs at SEVERE and always throws, never returning normally.
	 */
	protected void throwActionError(final Throwable throwable, final String message) throws Error {
		LOG.log(Level.SEVERE, message, throwable);
		throw new Error(throwable);
	}

	protected Object createActionParameter(final Class<?> type, final ActionEvent event) {

		// Types are compared for identity, so a parameter declared as a subclass or another
		// interface of these types is rejected.
		if (type == ActionEvent.class) {
			return event;
		} else if ((type == IAction.class) || (type == AbstractAction.class)) {
			return this;
		} else if (type == ResourceMap.class) {
			return getResourceMap();
		} else if (type == ApplicationContext.class) {
			return getApplicationActionMap().getContext();
		} else if (type == Application.class) {
			return getApplicationActionMap().getContext().getApplication();
		} else {
			throwActionError(new IllegalArgumentException("Unsupported parameter type " + type.toString()), "Could not create parameter");
		}
		return null;
	}

	protected ApplicationActionMap getApplicationActionMap() {
		return fApplicationActionMap;
	}

	protected ResourceMap getResourceMap() {
		return fResourceMap;
	}

	public String getActionName() {
		return fActionName;
	}

	public Method getActionMethod() {
		return fActionMethod;
	}

	public Object getActionTarget() {
		return fActionTarget;
	}

	public String getEnabledProperty() {
		return fEnabledProperty;
	}

	private Method getEnabledPropertyReadMethod() {
		return fEnabledPropertyReadMethod;
	}

	private void setEnabledPropertyReadMethod(Method enablingPropertyReadMethod) {
		fEnabledPropertyReadMethod = enablingPropertyReadMethod;
	}

	private Method getEnabledPropertyWriteMethod() {
		return fEnabledPropertyWriteMethod;
	}

	private void setEnabledPropertyWriteMethod(Method enablingPropertyWriteMethod) {
		fEnabledPropertyWriteMethod = enablingPropertyWriteMethod;
	}

	/**
	 * Only events for the enabling property are forwarded, renamed to enabled so that listeners of
	 * this action see the change.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals(getEnabledProperty())) {
			firePropertyChange("enabled", evt.getOldValue(), evt.getNewValue());
		}
	}

	/**
	 * The three methods are written in a fixed order, and readObject must read them back in the
	 * same order.
	 */
	private void writeObject(final ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		writeMethod(out, fActionMethod);
		writeMethod(out, fEnabledPropertyReadMethod);
		writeMethod(out, fEnabledPropertyWriteMethod);
	}

	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		fActionMethod = readMethod(in);
		fEnabledPropertyReadMethod = readMethod(in);
		fEnabledPropertyWriteMethod = readMethod(in);
	}

	private void writeMethod(final ObjectOutputStream out, final Method aMethod) throws IOException {
		if (aMethod == null) {
			// A single null marks an absent method; readMethod sees it as a null declaring class
			// and stops there.
			out.writeObject(null);
		} else {
			final Class<?> declaringClass = aMethod.getDeclaringClass();
			out.writeObject(declaringClass);
			final String methodName = aMethod.getName();
			out.writeObject(methodName);
			final Class<?>[] parameterTypes = aMethod.getParameterTypes();
			out.writeObject(parameterTypes);
		}
	}

	private Method readMethod(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		final Class<?> declaringClass = (Class<?>)in.readObject();
		if (declaringClass == null) {
			return null;
		}
		final String methodName = (String)in.readObject();
		final Class<?>[] parameterTypes = (Class<?>[])in.readObject();
		try {
			// getMethod finds public methods only, so a restored method must be public on its
			// declaring class; a lookup miss becomes an IOException.
			return declaringClass.getMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			throw new IOException(e.getMessage());
		}
	}
}
