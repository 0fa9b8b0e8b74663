/*
 * Abstract base for spinner models that keeps value-changed listeners in the proxy's listener
 * registry under one shared key, so adding, removing and listing all work on the same set.
 * createDispatcher returns a dispatcher subclass that adds nothing to the proxy dispatcher.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.event.IValueChangedListener;
import com.solvozo.base.server.IDispatcher;

abstract public class ULCAbstractSpinnerModel<T> extends ULCProxy implements ISpinnerModel<T>{

	private static final long serialVersionUID = 1L;

	/**
	 * The single key used by all three listener methods; they must share it to see the same
	 * listeners.
	 */
	private static final String valueChangedKey = "".intern();

	@Override
	public void addValueChangedListener(IValueChangedListener valueChangedListener) {
		addListener(valueChangedKey, valueChangedListener);
	}

	@Override
	public void removeValueChangedListener(IValueChangedListener valueChangedListener) {
		removeListener(valueChangedKey, valueChangedListener);
	}

	public IValueChangedListener[] getValueChangedListeners() {
		return getListeners(valueChangedKey, IValueChangedListener.class);
	}

	protected class ULCAbstractSpinnerModelDispatcher extends ULCProxyDispatcher{
		private static final long serialVersionUID = 1L;

		protected ULCAbstractSpinnerModelDispatcher (){
			super();
		}
	}

	@Override
	protected IDispatcher createDispatcher() {
		return new ULCAbstractSpinnerModelDispatcher();
	}
}
