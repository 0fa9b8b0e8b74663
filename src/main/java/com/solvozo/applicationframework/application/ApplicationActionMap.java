/*
 * Holds the actions declared by one class for one actions object, keyed by action name, and can
 * point to a parent map for lookups it cannot answer. Only methods declared directly on the given
 * class are scanned, so inherited actions come from parent maps for the superclasses.
 */
package com.solvozo.applicationframework.application;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.StringUtilities;
import com.solvozo.base.application.IAction;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ApplicationActionMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ApplicationContext fContext;
	private final Class<?> fActionsClass;
	private final Object fActionsObject;
	private final ResourceMap fResourceMap;
	private final Map<String, ApplicationAction> fMap;
	/**
	 * Not final, so a chain can be assembled after construction; null marks the top of a chain.
	 */
	private ApplicationActionMap fParentMap;

	public ApplicationActionMap(final ApplicationContext context, final Class<?> actionsClass, final Object actionsObject, final ResourceMap resourceMap) {
		AssertUtilities.assertNotNull(context, "context");
		AssertUtilities.assertNotNull(actionsClass, "actions class");
		AssertUtilities.assertNotNull(actionsObject, "actions object");
		// The actions object must be an instance of the class, since the scanned methods are
		// invoked on that object.
		if (!actionsClass.isInstance(actionsObject)) {
			throw new IllegalArgumentException("actionsObject must be of type " + actionsClass.toString());
		}
		fContext = context;
		fActionsClass = actionsClass;
		fActionsObject = actionsObject;
		fResourceMap = resourceMap;
		fMap = new HashMap<String, ApplicationAction>();
		createActionsFromAnnotation(actionsClass);
	}

	private void createActionsFromAnnotation(final Class<?> actionsClass) {
		final Method[] methods = actionsClass.getDeclaredMethods();

		for (final Method method : methods) {
			Action action = method.getAnnotation(Action.class);
			if (action != null) {
				// A blank name or enabledProperty counts as undefined, and the action name then
				// falls back to the method name. When two methods end up with the same name, only
				// the one stored last is kept.
				final String actionName = isDefined(action.name()) ? action.name() : method.getName();
				final String enabledProperty = isDefined(action.enabledProperty()) ? action.enabledProperty() : null;

				final ApplicationAction applicationAction = new ApplicationAction(this, getResourceMap(), actionName, method, enabledProperty);
				fMap.put(actionName, applicationAction);
			}
		}
	}

	private static boolean isDefined(final String name) {
		return StringUtilities.isBlank(name) ? false : true;
	}

	public ApplicationContext getContext() {
		return fContext;
	}

	public Class<?> getActionsClass() {
		return fActionsClass;
	}

	public Object getActionsObject() {
		return fActionsObject;
	}

	public ResourceMap getResourceMap() {
		return fResourceMap;
	}

	public IAction get(final String key) {
		AssertUtilities.assertNotNull(key, "key");
		final IAction action = fMap.get(key);
		// Own actions shadow the parent's: a key present here never reaches the parent, and a key
		// found nowhere in the chain yields null.
		return action == null && getParentMap() != null ? getParentMap().get(key) : action;
	}

	public Set<String> allKeys() {
		// Works on a copy of the keys, so changing the returned set leaves the map untouched;
		// names from the whole parent chain are merged without duplicates.
		final Set<String> allKeys = new HashSet<String>(fMap.keySet());
		if (getParentMap() != null) {
			allKeys.addAll(getParentMap().allKeys());
		}
		return allKeys;
	}

	public ApplicationActionMap getParentMap() {
		return fParentMap;
	}

	public void setParentMap(final ApplicationActionMap parentMap) {
		fParentMap = parentMap;
	}

}
