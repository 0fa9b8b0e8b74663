/*
 * Wraps a Swing Box.Filler as a layout spacer component: createBasicObject builds a BasicFiller
 * whose minimum, preferred and maximum sizes all start at zero, and getBasicFiller returns it by
 * casting the basic object, so it relies on that factory having run.
 */
package com.solvozo.base.client;

import java.awt.Dimension;

import javax.swing.Box;

public class UIFiller extends UIComponent {
    
	public class BasicFiller extends Box.Filler {

		private static final long serialVersionUID = 1L;

		public BasicFiller() {
			super(new Dimension(0, 0), new Dimension(0, 0),
					new Dimension(0, 0));
		}

		@Override
		public void setMinimumSize(Dimension pSize) {
			super.setMinimumSize(pSize);
			// The superclass setter stores the size first, so changeShape runs only when the size
			// read back differs from the one that was requested.
			if (getMinimumSize().equals(pSize)) {
				return;
			} 
			changeShape(pSize, getPreferredSize(), getMaximumSize());
		}

		@Override
		public void setMaximumSize(Dimension pSize) {
			super.setMaximumSize(pSize);
			if (getMaximumSize().equals(pSize)) {
				return;
			} 
			changeShape(getMinimumSize(), getPreferredSize(), pSize);
		}

		@Override
		public void setPreferredSize(Dimension pSize) {
			super.setPreferredSize(pSize);
			if (getPreferredSize().equals(pSize)) {
				return;
			} 
			changeShape(getMinimumSize(), pSize, getMaximumSize());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object createBasicObject(Object[] pValues) {
		return new BasicFiller();
	}

	public BasicFiller getBasicFiller() {
		return (BasicFiller) getBasicObject();
	}

	@Deprecated
	public void setShape(Dimension pMinimumSize, 
			Dimension pCurrentSize, 
			Dimension pMaximumSize) {
		getBasicFiller().changeShape(pMinimumSize, pCurrentSize, pMaximumSize);
	}

}
