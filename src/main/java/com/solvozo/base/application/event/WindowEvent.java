package com.solvozo.base.application.event;

import java.util.EventObject;

/**
 * Event concerning a window.
 */
public class WindowEvent extends EventObject {
	private static final long serialVersionUID = 1;

	/**
	 * Creates a WindowEvent
	 * 
	 * @param source
	 *            the source of the event
	 */
	public WindowEvent(Object source) {
		super(source);
	}
}
