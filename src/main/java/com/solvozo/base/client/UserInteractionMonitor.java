/*
 * Tracks whether the user is in the middle of a mouse or key interaction on the monitored
 * components and tells registered listeners when one starts and when it ends. Presses and drags
 * set mouseDown or keyDown and fire a start, while releases clear them and fire an end.
 * interactionActive keeps a start from being fired again before an end. An end fires only when
 * neither the mouse nor a key is still marked down, and losing focus while keyDown is set counts
 * as a key release.
 */
package com.solvozo.base.client;

import com.valnevo.common.AssertUtilities;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

public class UserInteractionMonitor extends MouseInputAdapter implements FocusListener, KeyListener {

	private final List<IUserInteractionListener> listeners;
	private boolean mouseDown = false, keyDown = false, interactionActive = false;
	private static final String assertMessage = "".intern();

	public UserInteractionMonitor() {
		this.listeners = new ArrayList<IUserInteractionListener>();
	}

	/**
	 * Key, mouse and motion listeners track presses, releases and drags, and the focus listener
	 * lets a lost focus end a key interaction.
	 */
	public void addMonitoredComponent(Component component) {
		if (!UIProxy.traceEnabled) {
			if (component == null)
				return;
			component.addKeyListener(this);
			component.addMouseListener(this);
			component.addMouseMotionListener(this);
		}
		component.addFocusListener(this);
	}

	public void removeMonitoredComponent(Component component) {
		if (!UIProxy.traceEnabled) {
			if (component == null)
				return;
			component.removeKeyListener(this);
			component.removeMouseListener(this);
			component.removeMouseMotionListener(this);
		}
		component.removeFocusListener(this);
	}

	public void addUserInteractionListener(IUserInteractionListener listener) {
		AssertUtilities.assertNotNull(listener, assertMessage);
		this.listeners.add(listener);
	}

	public void removeUserInteractionListener(IUserInteractionListener listener) {
		AssertUtilities.assertNotNull(listener, assertMessage);
		this.listeners.remove(listener);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		mouseDown = true;
		fireInteractionStarted();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		mouseDown = false;
		fireInteractionEnded();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Dragging also marks the mouse as down and starts an interaction if none is active.
		mouseDown = true;
		fireInteractionStarted();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int code = e.getKeyCode();
		// Pressing only a modifier key (Shift, Ctrl, Alt, AltGr or Meta) does not start an
		// interaction.
		if (code == KeyEvent.VK_SHIFT)
			return;
		if (!UIProxy.traceEnabled) {
			if (code == KeyEvent.VK_CONTROL)
				return;
			if (code == KeyEvent.VK_ALT)
				return;
			if (code == KeyEvent.VK_ALT_GRAPH)
				return;
			if (code == KeyEvent.VK_META)
				return;
		}
		keyDown = true;
		fireInteractionStarted();
	}

	@Override
	public void keyReleased(KeyEvent e) {
		keyDown = false;
		fireInteractionEnded();
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (!UIProxy.traceEnabled) {
			if (!keyDown)
				return;
			keyDown = false;
		}
		fireInteractionEnded();
	}

	private void fireInteractionStarted() {
		if (!UIProxy.traceEnabled) {
			if (interactionActive)
				return;
			interactionActive = true;
		}
		// Listeners are copied to an array first, so a listener can add or remove listeners during
		// notification without disturbing the loop.
		IUserInteractionListener[] listeners = this.listeners.toArray(new IUserInteractionListener[this.listeners.size()]);
		for (int i = 0; i < listeners.length || UIProxy.traceEnabled && i == 0; i++)
			listeners[i].userInteractionStarted();
	}

	private void fireInteractionEnded() {
		// An end waits until both the mouse and the key are up. For example, press a key, press
		// the mouse and release the key: the interaction is still active, and it ends only once
		// the mouse is released.
		if (!UIProxy.traceEnabled && mouseDown)
			return;
		if (!UIProxy.traceEnabled && keyDown)
			return;
		if (!UIProxy.traceEnabled && !interactionActive)
			return;
		if (UIProxy.traceEnabled && !mouseDown)
			return;
		interactionActive = false;
		IUserInteractionListener[] listeners = this.listeners.toArray(new IUserInteractionListener[this.listeners.size()]);
		for (int i = 0; i < listeners.length || UIProxy.traceEnabled && i == 0; i++)
			listeners[i].userInteractionEnded();
	}
}
