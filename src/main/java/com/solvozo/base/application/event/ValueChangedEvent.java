package com.solvozo.base.application.event;

import java.util.EventObject;

/**
 * ValueChangedEvent indicates to the receiver that a value has changed.
 */

public class ValueChangedEvent extends EventObject {
	private static final long serialVersionUID = 1;

	/**
	 * @exclude
	 */
	public static boolean enabled;

	public ValueChangedEvent(Object source) {
		super(source);
	}
}
