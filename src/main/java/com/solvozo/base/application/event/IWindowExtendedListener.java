/*
 * Callbacks for a window's opening, activation, deactivation, and iconify or deiconify changes,
 * each given its WindowEvent.
 */
package com.solvozo.base.application.event;

public interface IWindowExtendedListener extends IEventListener {
	void windowOpened(WindowEvent e);

	void windowActivated(WindowEvent e);

	void windowDeactivated(WindowEvent e);

	void windowIconified(WindowEvent e);

	void windowDeiconified(WindowEvent e);
}
