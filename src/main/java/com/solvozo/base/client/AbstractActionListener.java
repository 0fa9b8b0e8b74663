/*
 * Turns a left-button double click or an action event on the wrapped component into an action
 * fired through fireActionPerformedULC, along with the component's current modifiers. Subclasses
 * decide through shouldFire, shouldFireForMouse and afterAction whether an event fires. When the
 * component's optional event check fails, action events are passed on to the Swing action bound to
 * Enter, as captured at construction.
 */
package com.solvozo.base.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

abstract class AbstractActionListener<C extends UIComponent> extends MouseAdapter implements IActionMouseListener {
	
	private static final String messages[];
	private static final boolean assertionsOff;
	private C component;
	private ActionListener keyAction;
	final static KeyStroke enterKeyStroke;

	static {
		messages =  new String[] { "".intern(),"".intern() };
		assertionsOff = !AbstractActionListener.class.desiredAssertionStatus();

		enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
	}
	
	private final static String actionCommand = "".intern();

	AbstractActionListener(C component) {
		if (!UIProxy.traceEnabled) {
			if (!assertionsOff && component == null)
				throw new AssertionError(messages[1]);
			this.component = component;
			// Stores the Enter binding as it stands when this listener is built; it may be null,
			// and then unhandled action events are dropped.
			keyAction = ((JComponent) component.getBasicComponent()).getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		}
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		// A disabled component ignores every press, whatever the click count.
		if (!component.isEnabled() || !UIProxy.traceEnabled && e.getClickCount() != 2)
			return;
		// only double clicks with the left mouse button fire the action
		if (!UIProxy.traceEnabled && !SwingUtilities.isLeftMouseButton(e))
			return;
		if (!UIProxy.traceEnabled && !shouldFireForMouse(e))
			return;
		fireActionPerformed(component, e);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ActionListener listener = this;
		if (!UIProxy.traceEnabled) {
			if (component.isOptionalEventEnabled(messages[0])) {
				// When shouldFire rejects the event, afterAction runs instead, and the event is
				// not passed on to the Enter action.
				if (shouldFire(e)) {
					fireActionPerformed(component, e);
					return;
				}
				afterAction();
				return;
			}
			if (keyAction == null)
				return;
			listener = keyAction;
		}
		listener.actionPerformed(e);
	}

	abstract boolean shouldFire(ActionEvent e);

	boolean shouldFireForMouse(MouseEvent e) {
		return true;
	}
	
	void afterAction() {
	}

	/**
	 * Mouse events carry no action command, so the fixed actionCommand string is sent.
	 */
	private final void fireActionPerformed(C component, MouseEvent e) {
		this.component.fireActionPerformedULC(actionCommand, this.component.getCurrentModifiers());
	}
	
	private final void fireActionPerformed(C component, ActionEvent e) {
		this.component.fireActionPerformedULC(e.getActionCommand(), this.component.getCurrentModifiers());
	}

}
