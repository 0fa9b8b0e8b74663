/*
 * Wraps a JDesktopPane so that its size and its closed internal frames reach the session state.
 * After postInitializeState, each resize registers the pane as dirty, and flushDirtyData sends the
 * pane's current size. A container listener collects the wrappers of frames that leave the desktop
 * outside request handling, and flushes a copy of them under the frames state key. Iconifying
 * swaps a frame for its desktop icon, so the handler tells a real close from an icon swap by
 * checking isIcon on each side.
 */
package com.solvozo.base.client;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class UIDesktopPane extends UILayeredPane implements IDirtyDataOwner {
	
	/**
	 * Keeps its own opaque flag, which starts as true.
	 */
	public class BasicDesktopPane extends JDesktopPane {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isOpaque() {
			return opaque;
		}

		@Override
		public void setOpaque(boolean opaque) {
			this.opaque = opaque;
		}

		@Override
		public void remove(Component comp) {
			// Before an iconified frame is removed, the desktop manager deiconifies it, and
			// super.remove then takes out the frame itself.
			if (comp instanceof JInternalFrame) {
				JInternalFrame iframe = (JInternalFrame) comp;
				if (iframe.isIcon()) {
					getBasicDesktopPane().getDesktopManager().deiconifyFrame(iframe);
				}
			}
			super.remove(comp);
		}

		private boolean opaque = true;
	}

	private static final String stateKey = decodeStateKey("");

	// state key of the frames handler, kept here as inner classes hold only constant statics
	private static final String framesStateKey = decodeFramesStateKey("");

	// restores a string constant that is stored in masked form
	private static String decodeStateKey(String encoded) {
		// Each character is XORed with one of five masks picked by its position modulo 5, and the
		// result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 98;
					break;
				case 2:
					mask = 69;
					break;
				case 3:
					mask = 17;
					break;
				default:
					mask = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	// restores a string constant that is stored in masked form
	private static String decodeFramesStateKey(String encoded) {
		// Works the same way as decodeStateKey but with its own set of five masks.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 14;
					break;
				case 1:
					mask = 84;
					break;
				case 2:
					mask = 104;
					break;
				case 3:
					mask = 39;
					break;
				default:
					mask = 9;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public class RemovedInternalFramesHandler implements IDirtyDataOwner, ContainerListener {
		/**
		 * Wrappers of frames removed since the last flush, found through the session registry.
		 */
		private final ArrayList<UIInternalFrame> pendingFrames = new ArrayList<UIInternalFrame>();

		@Override
		public void componentAdded(ContainerEvent e) {
			// Container changes made while a request is being handled are ignored here.
			if (getSession().isHandlingRequest()) {
				return;
			}
			final Component child = e.getChild();
			JInternalFrame iframe = null;
			if (child instanceof JInternalFrame) {
				iframe = (JInternalFrame) child;
			} else if (child instanceof JInternalFrame.JDesktopIcon) {
				iframe = ((JInternalFrame.JDesktopIcon) child).getInternalFrame();
			}
			if (iframe != null) {
				// A frame or its icon that comes back before the flush is no longer reported as
				// removed.
				pendingFrames.remove(getSession().getRegistry().findByBasicObject(iframe));
			}
		}

		@Override
		public void componentRemoved(ContainerEvent e) {
			if (getSession().isHandlingRequest()) {
				return;
			}
			final Component child = e.getChild();
			JInternalFrame iframe = null;
			if (child instanceof JInternalFrame) {
				iframe = (JInternalFrame) child;
				// A frame removed while iconified is being swapped for its icon, not closed.
				if (iframe.isIcon()) {
					return;
				}
				pendingFrames.add((UIInternalFrame) getSession().getRegistry().findByBasicObject(iframe));
				getSession().addDirtyDataOwner(this);
			} else if (child instanceof JInternalFrame.JDesktopIcon) {
				iframe = ((JInternalFrame.JDesktopIcon) child).getInternalFrame();
				// An icon removed while its frame is no longer iconified is a deiconify swap; only
				// a still-iconified frame losing its icon counts as removed.
				if (!iframe.isIcon()) {
					return;
				}
				pendingFrames.add((UIInternalFrame) getSession().getRegistry().findByBasicObject(iframe));
				getSession().addDirtyDataOwner(this);
			}
		}

		@Override
		public void flushDirtyData() {
			// A clone is sent so that the following clear does not empty the list that was handed
			// over.
			updateStateULC(framesStateKey, (pendingFrames.clone()));
			pendingFrames.clear();
		}
	}

	@Override
	protected void postInitializeState() {
		super.postInitializeState();
		// Each resize only marks the pane dirty; the size itself is read when flushDirtyData runs.
		getBasicDesktopPane().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(final ComponentEvent e) {
				getSession().addDirtyDataOwner(UIDesktopPane.this);
			}
		});
		getBasicDesktopPane().addContainerListener(createRemovedInternalFramesHandler());
	}

	/**
	 * A subclass can override this to supply its own handler.
	 */
	protected RemovedInternalFramesHandler createRemovedInternalFramesHandler() {
		return new RemovedInternalFramesHandler();
	}

	@Override
	protected Object createBasicObject(Object[] creationParams) {
		return new BasicDesktopPane();
	}

	
	public BasicDesktopPane getBasicDesktopPane() {
		return (BasicDesktopPane) getBasicObject();
	}

	@Override
	public void flushDirtyData() {
		updateStateULC(stateKey, getBasicDesktopPane().getSize());
	}
}
