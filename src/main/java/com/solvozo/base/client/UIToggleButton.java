/*
 * Mirrors a Swing toggle button and its optional UIButtonGroup. Selection set by the server is
 * applied with the item listener detached, so it is not reported back. Selection changes made by
 * the user set the group's current selection and queue the group with the session for reporting.
 */
package com.solvozo.base.client;

import java.awt.event.ItemEvent;

import javax.swing.JToggleButton;

public class UIToggleButton extends UIAbstractButton {

	private UIButtonGroup group;

	@Override
	protected Object createBasicObject(Object[] remoteConstructorArgs) {
		return new BasicToggleButton();
	}

	public JToggleButton getBasicToggleButton() {
		return (JToggleButton) getBasicObject();
	}

	public void setSelected(boolean selected) {
		if (getBasicToggleButton().isSelected() != selected) {
			// do not report a state the server has set
			getBasicToggleButton().removeItemListener(this);
			getBasicToggleButton().setSelected(selected);
			getBasicToggleButton().addItemListener(this);
		}
		// The group records this button as current even when the button was already selected.
		if (selected && group != null) {
			group.setCurrentSelection(this);
		}
		fireChanged();
		enableListeners();
	}

	public void setGroup(UIButtonGroup buttonGroup) {
		if (group != null) {
			group.remove(this);
		}
		group = buttonGroup;
		if (group != null) {
			group.add(this);
		}
	}

	public UIButtonGroup getGroup() {
		return group;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (group == null) {
			super.itemStateChanged(e);
		} else if (e.getStateChange() == ItemEvent.SELECTED) {
			group.setCurrentSelection(this);
			getSession().addDirtyDataOwner(group);
			super.itemStateChanged(e);
		} else if (!getSession().isHandlingRequest()) {
			super.itemStateChanged(e);
		} else {
			fireChanged();
			enableListeners();
		}
	}

	public class BasicToggleButton extends JToggleButton {
		private static final long serialVersionUID = 1L;
	}
}
