/*
 * Callbacks for an internal frame's activation, deactivation, opening and iconify changes, each
 * given the InternalFrameEvent describing it.
 */
package com.solvozo.base.application.event;

public interface IInternalFrameExtendedListener extends IEventListener {
	void internalFrameActivated(InternalFrameEvent e);

	void internalFrameDeactivated(InternalFrameEvent e);

	void internalFrameOpened(InternalFrameEvent e);

	void internalFrameIconified(InternalFrameEvent e);

	void internalFrameDeiconified(InternalFrameEvent e);
}
