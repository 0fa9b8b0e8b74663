package com.solvozo.base.client.border;

import com.solvozo.base.client.UIProxy;

import javax.swing.border.Border;

/**
 * Base class of the UI delegates of borders: the basic object is a Swing {@link Border}.
 */
public abstract class UIAbstractBorder extends UIProxy {

	protected static int checkCounter;

	public Border getBasicBorder() {
		return (Border) getBasicObject();
	}
}
