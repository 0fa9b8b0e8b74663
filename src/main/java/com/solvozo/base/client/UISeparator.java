/*
 * Client-side separator whose Swing peer is a BasicSeparator, a plain JSeparator subclass,
 * returned by getBasicSeparator.
 */
package com.solvozo.base.client;

import javax.swing.JSeparator;

public class UISeparator extends UIComponent
{
	@Override
    protected Object createBasicObject(Object[] remoteConstructorArgs)
	{
		return new BasicSeparator();
	}

	public JSeparator getBasicSeparator()
	{
		return (JSeparator) getBasicObject();
	}

	public class BasicSeparator extends JSeparator
	{
		private static final long serialVersionUID = 1L;
	}
}
