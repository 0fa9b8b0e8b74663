/*
 * Creates a JMenuItem subclass as the basic object of a button proxy, and getBasicMenuItem returns
 * it typed as JMenuItem.
 */
package com.solvozo.base.client;

import javax.swing.JMenuItem;

public class UIMenuItem extends UIAbstractButton {

	@Override
	protected Object createBasicObject(Object[] remoteConstructorArgs) {
		return new BasicMenuItem();
	}

	public JMenuItem getBasicMenuItem() {
		return (JMenuItem) getBasicObject();
	}

	public class BasicMenuItem extends JMenuItem {
		private static final long serialVersionUID = 1L;
	}
}
