/*
 * Wraps a Swing JToolBar, which createBasicObject builds as a BasicToolBar. getBasicToolBar casts
 * getBasicObject, so it relies on that factory. The nested UISeparator does the same with a
 * JToolBar.Separator subclass.
 */
package com.solvozo.base.client;

import javax.swing.JToolBar;

public class UIToolBar extends UIContainer {

	public void setBorderPainted(boolean b) {
		getBasicToolBar().setBorderPainted(b);
		// Repainting makes the border change visible at once instead of at the next layout.
		getBasicToolBar().repaint();
	}

	@Override
	protected Object createBasicObject(Object[] args) {
		return new BasicToolBar();
	}

	public BasicToolBar getBasicToolBar() {
		return (BasicToolBar) getBasicObject();
	}

	public class BasicToolBar extends JToolBar {

		private static final long serialVersionUID = 1L;
	}
	
	public static class UISeparator extends com.solvozo.base.client.UISeparator {
		
		
		public class BasicToolBarSeparator extends JToolBar.Separator {
			private static final long serialVersionUID = 1L;
		}

		@Override
		protected Object createBasicObject(Object[] args) {
			return new BasicToolBarSeparator();
		}

		public BasicToolBarSeparator getBasicToolBarSeparator() {
			return (BasicToolBarSeparator) getBasicObject();
		}
	}
}
