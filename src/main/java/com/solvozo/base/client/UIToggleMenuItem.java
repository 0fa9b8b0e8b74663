/*
 * Keeps a Swing menu item's selected flag in step with this wrapper and reports changes through
 * fireChanged. setSelected changes the Swing state without running this object's own item
 * listener, then fires a change. itemStateChanged sends each Swing item event down one of four
 * paths. The path depends on whether a UIButtonGroup is set, on the kind of event and on whether
 * the session is handling a request.
 */
package com.solvozo.base.client;

import java.awt.event.ItemEvent;

import javax.swing.JMenuItem;

public abstract class UIToggleMenuItem extends UIMenuItem {

	private UIButtonGroup group;

	public void setSelected(boolean selected) {
		// When traceEnabled is true, only enableListeners runs.
		if (!traceEnabled) {
			// The Swing item is left alone when it already matches, but fireChanged still runs.
			if (getBasicMenuItem().isSelected() != selected) {
				updateBasicSelected(selected);
			}
			fireChanged();
		}
		enableListeners();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// With no group, every event goes to the superclass. With a group, a SELECTED event first
		// records this item in the group. A deselection goes to the superclass only while the
		// session is idle; during a request it only fires a change.
		if (!traceEnabled && hasNoGroup()) {
			super.itemStateChanged(e);
		} else if (!traceEnabled && hasGroup() && isSelectedEvent(e)) {
			selectInGroup();
			super.itemStateChanged(e);
		} else if (!traceEnabled && hasGroup() && isDeselection(e) && isSessionIdle()) {
			super.itemStateChanged(e);
		} else if (hasGroup() && (traceEnabled || isDeselection(e) && isSessionHandlingRequest())) {
			fireChanged();
			enableListeners();
		}
	}

	private boolean isSessionIdle() {
		return !getSession().isHandlingRequest();
	}

	private boolean isSessionHandlingRequest() {
		return getSession().isHandlingRequest();
	}

	private void selectInGroup() {
		group.setCurrentSelection(this);
		// Marking the group dirty lets the session later ask it to flush the new selection.
		getSession().addDirtyDataOwner(group);
	}

	private boolean isDeselection(ItemEvent e) {
		return !isSelectedEvent(e);
	}

	private boolean isSelectedEvent(ItemEvent e) {
		return e.getStateChange() == ItemEvent.SELECTED;
	}

	private boolean hasGroup() {
		return group != null;
	}

	private boolean hasNoGroup() {
		return !hasGroup();
	}

	public void setGroup(UIButtonGroup bg) {
		group = bg;
	}

	// do not fire
	private void updateBasicSelected(boolean selected) {
		JMenuItem basicMenuItem = getBasicMenuItem();
		// Detaching this listener keeps the programmatic setSelected from re-entering
		// itemStateChanged.
		basicMenuItem.removeItemListener(this);
		basicMenuItem.setSelected(selected);
		basicMenuItem.addItemListener(this);
	}

}
