/*
 * Stores an adapter under an adapter type and component pair, and looks it up by that pair.
 */
package com.solvozo.base.server;

import java.io.Serializable;

public interface IModelAdapterProvider extends Serializable {

	public void registerModelAdapter(Class adapterType, Object component, Object adapter);

	public Object getModelAdapter(Class adapterType, Object component);
}
