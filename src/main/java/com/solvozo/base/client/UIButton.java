/*
 * Proxy for a push button whose basic object is a plain JButton subclass; flushDirtyData reports
 * nothing to the server.
 */
package com.solvozo.base.client;

import javax.swing.JButton;

public class UIButton extends UIAbstractButton {

	@Override
	protected Object createBasicObject(Object[] remoteConstructorArgs) {
		return new BasicButton();
	}

	public BasicButton getBasicButton() {
		// The cast holds because createBasicObject always makes a BasicButton.
		return (BasicButton) getBasicObject();
	}

	@Override
	public void flushDirtyData() {
		// a push button has no selection state to report
	}

	public class BasicButton extends JButton {
		private static final long serialVersionUID = 1L;
	}
}
