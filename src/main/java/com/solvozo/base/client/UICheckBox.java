/*
 * Proxy for a check box whose basic object is a plain JCheckBox subclass; all other behaviour
 * comes from UIToggleButton.
 */
package com.solvozo.base.client;

import javax.swing.JCheckBox;

public class UICheckBox extends UIToggleButton {

	@Override
	protected Object createBasicObject(Object[] remoteConstructorArgs) {
		return new BasicCheckBox();
	}

	public BasicCheckBox getBasicCheckBox() {
		return (BasicCheckBox) getBasicObject();
	}

	public class BasicCheckBox extends JCheckBox {
		private static final long serialVersionUID = 1L;
	}
}
