/*
 * Client-side radio button whose Swing peer is a BasicRadioButton, a plain JRadioButton subclass,
 * reached by casting getBasicObject().
 */
package com.solvozo.base.client;

import javax.swing.JRadioButton;

public class UIRadioButton extends UIToggleButton
{

	@Override
	protected Object createBasicObject(Object[] remoteConstructorArgs)
	{
		return new BasicRadioButton();
	}

	public BasicRadioButton getBasicRadioButton()
	{
		return (BasicRadioButton) getBasicObject();
	}

	public class BasicRadioButton extends JRadioButton
	{
		private static final long serialVersionUID = 1L;

	}

}
