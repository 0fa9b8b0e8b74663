package com.solvozo.base.client;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * A group of toggle buttons and toggle menu items of which at most one is selected. Reports the selected member to
 * the server.
 */
public class UIButtonGroup extends UIProxy implements IDirtyDataOwner {

	private static final String[] STRINGS = { "" };

	private final List<UIAbstractButton> members = new ArrayList<UIAbstractButton>();

	private UIAbstractButton currentSelection;

	@Override
	protected Object createBasicObject(Object[] args) {
		return this;
	}

	public void add(UIAbstractButton member) {
		if (!members.contains(member)) {
			members.add(member);
		}
		if (member.getBasicAbstractButton() != null && member.getBasicAbstractButton().isSelected()) {
			setCurrentSelection(member);
		}
	}

	public void remove(UIAbstractButton member) {
		members.remove(member);
		if (currentSelection == member) {
			currentSelection = null;
		}
	}

	public UIAbstractButton getCurrentSelection() {
		return currentSelection;
	}

	/**
	 * Makes the member specified the selected one and deselects the member selected before.
	 */
	public void setCurrentSelection(UIAbstractButton selection) {
		UIAbstractButton previous = currentSelection;
		currentSelection = selection;
		if (previous != null && previous != selection) {
			AbstractButton button = previous.getBasicAbstractButton();
			if (button != null && button.isSelected()) {
				button.setSelected(false);
			}
		}
	}

	public void clearSelection() {
		UIAbstractButton previous = currentSelection;
		currentSelection = null;
		if (previous != null && previous.getBasicAbstractButton() != null) {
			previous.getBasicAbstractButton().setSelected(false);
		}
	}

	@Override
	public void flushDirtyData() {
		updateStateULC(STRINGS[0], currentSelection);
	}
}
