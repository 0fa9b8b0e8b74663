/*
 * Builds chains of action maps, one per class, each linked to the map of its superclass so that
 * lookups fall back to ancestor actions. The application's chain, from its runtime class up to
 * Application, is built on first request and cached. A chain for another object is built fresh on
 * each call and hung below the application chain.
 */
package com.solvozo.applicationframework.application;

import java.io.Serializable;

public class ActionManager implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ApplicationContext fContext;
	private ApplicationActionMap fApplicationActionMap;

	protected ActionManager(final ApplicationContext context) {
		if (context == null) {
			throw new IllegalArgumentException("context must not be null");
		}
		fContext = context;
	}

	public ApplicationActionMap getActionMap() {
		if (fApplicationActionMap == null) {
			fApplicationActionMap = createActionMapChain(getContext().getApplication(), getContext().getApplication().getClass(), Application.class, getContext().getResourceMap());
		}
		return fApplicationActionMap;
	}

	public <T> ApplicationActionMap getActionMap(final Class<? super T> actionsClass, final T actionsObject) {
		@SuppressWarnings("unchecked")
		final Class<? extends T> actionsObjectClass = (Class<? extends T>)actionsObject.getClass();
		final ApplicationActionMap actionMapChain = createActionMapChain(actionsObject, actionsObject.getClass(), actionsClass, getContext().getResourceMap(actionsObjectClass, actionsClass));
		ApplicationActionMap rootMap;
		// Walks to the top map of the new chain, the one for actionsClass, whose parent is still
		// null.
		for (rootMap = actionMapChain; rootMap.getParentMap() != null; rootMap = rootMap.getParentMap()) {
			/* wind to root */
		}
		// Linking here lets lookups that miss in the object's chain continue into the
		// application's actions.
		rootMap.setParentMap(getActionMap());
		return actionMapChain;
	}

	private ApplicationActionMap createActionMapChain(final Object actionsObject, final Class<?> startClass, final Class<?> endClass, final ResourceMap resourceMap) {
		// Makes sure endClass is startClass or one of its ancestors. For example, start MyApp
		// extending Application with end Application gives two maps: MyApp's, with Application's
		// as its parent.
		if (!endClass.isAssignableFrom(startClass)) {
			throw new IllegalArgumentException(endClass.toString() + " must be super class of " + startClass.toString());
		}
		Class<?> clazz = startClass;
		ApplicationActionMap map = new ApplicationActionMap(getContext(), clazz, actionsObject, resourceMap);
		final ApplicationActionMap result = map;
		ApplicationActionMap childMap = map;
		while (clazz != endClass) {
			clazz = clazz.getSuperclass();
			map = new ApplicationActionMap(getContext(), clazz, actionsObject, resourceMap);
			childMap.setParentMap(map);
			childMap = map;
		}
		return result;
	}

	protected ApplicationContext getContext() {
		return fContext;
	}
}
