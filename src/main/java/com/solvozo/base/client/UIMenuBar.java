/*
 * Creates a JMenuBar subclass as the basic object of a container proxy and returns it typed
 * through getBasicMenuBar, while any layout constraints handed to the container are dropped.
 */
package com.solvozo.base.client;

import java.awt.Component;

import javax.swing.JMenuBar;

public class UIMenuBar extends UIContainer {

	@Override
	protected Object createBasicObject(Object[] args) {
		return new BasicMenuBar();
	}

	public BasicMenuBar getBasicMenuBar() {
		return (BasicMenuBar) getBasicObject();
	}

	@Override
	protected void setConstraints(Component component, Object constraints) {
		// menu entries are laid out by position only
	}

	public class BasicMenuBar extends JMenuBar {
		private static final long serialVersionUID = 1L;
	}
}
