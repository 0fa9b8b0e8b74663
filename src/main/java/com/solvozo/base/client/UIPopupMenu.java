/*
 * Wraps a JPopupMenu and listens to its own popup events once state has been initialized. Becoming
 * visible or invisible records the flag, registers this object as dirty with the session and fires
 * the matching event. Cancelling only fires an event. When the session flushes dirty data, the
 * invoker is sent as state, followed by the visible flag.
 */
package com.solvozo.base.client;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A popup menu: reports to the server its invoker and when it becomes visible, invisible or is canceled.
 */
public class UIPopupMenu extends UIContainer implements PopupMenuListener, IDirtyDataOwner {

	// hidden state names: invoker, visible
	private static final String[] STATE_NAMES = { "", "" };

	/**
	 * Written by the two visibility callbacks and read only in flushDirtyData, so the value sent
	 * is the latest one rather than the one at the time of the event.
	 */
	private boolean visible;

	@Override
	protected Object createBasicObject(Object[] args) {
		return new BasicPopupMenu();
	}

	public BasicPopupMenu getBasicPopupMenu() {
		return (BasicPopupMenu) getBasicObject();
	}

	@Override
	protected void postInitializeState() {
		super.postInitializeState();
		getBasicPopupMenu().addPopupMenuListener(this);
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		visible = true;
		getSession().addDirtyDataOwner(this);
		firePopupMenuHasBecomeVisibleULC();
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		visible = false;
		getSession().addDirtyDataOwner(this);
		firePopupMenuHasBecomeInvisibleULC();
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		firePopupMenuCanceledULC();
	}

	@Override
	public void flushDirtyData() {
		// The invoker is sent as the proxy that the session registry finds for its Swing
		// component, not as the Swing component itself.
		updateStateULC(STATE_NAMES[0], getSession().getRegistry().findByBasicObject(getBasicPopupMenu().getInvoker()));
		updateStateULC(STATE_NAMES[1], visible);
	}

	@Override
	protected void setConstraints(Component component, Object constraints) {
		// menu entries are laid out by position only
	}

	public class BasicPopupMenu extends JPopupMenu {
		private static final long serialVersionUID = 1L;
	}
}
