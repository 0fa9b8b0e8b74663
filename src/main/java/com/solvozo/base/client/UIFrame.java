/*
 * Wraps a Swing JFrame and tracks one root frame that every instance shares through static fields.
 * The first BasicFrame shown while no root exists makes its owner the root, and updateRootFrame
 * notifies each registered IRootFrameChangeListener only when the root actually changes. After
 * initialization, a window state listener registers the frame with the session on each state
 * change, and the later flush sends the extended state through updateStateULC.
 */
package com.solvozo.base.client;

import com.valnevo.common.AssertUtilities;

import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

public class UIFrame extends UIWindow {

    public interface IRootFrameChangeListener extends EventListener {
        void setRootFrame(UIFrame uiFrame);
    }

    private static UIFrame rootFrame;
    private static final List<IRootFrameChangeListener> rootFrameListeners = new ArrayList<IRootFrameChangeListener>();

    public class BasicFrame extends JFrame {
        private static final long serialVersionUID = 1L;

        @Override
        public void setVisible(boolean pVisible) {
            // Only showing, not hiding, can claim the root role; once a root is set, frames shown
            // later stay non-root unless setRootFrame is called on them.
            if (pVisible) {
                UIFrame rootFrame = getRootFrame();
                if (rootFrame == null) {
                    rootFrame = UIFrame.this;
                	rootFrame.setRootFrame();
                }
            }
			super.setVisible(pVisible);
        }
    }

    private class DirtyWindowStateListener implements IDirtyDataOwner, WindowStateListener {

        private static final String extendedStateKey;

        // XOR-decoded string constant
        static {
            char[] chars = "".toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 124;
                        break;
                    case 1:
                        key = 87;
                        break;
                    case 2:
                        key = 62;
                        break;
                    case 3:
                        key = 18;
                        break;
                    default:
                        key = 28;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            extendedStateKey = new String(chars).intern();
        }

        @Override
        public void flushDirtyData() {
            updateStateULC(extendedStateKey, getBasicFrame().getExtendedState());
        }

        @Override
        public void windowStateChanged(WindowEvent pEvent) {
            // Rather than sending the state here, the listener registers itself so that
            // flushDirtyData reads the extended state at flush time.
            getSession().addDirtyDataOwner(this);
        }

    }

    @Override
    protected void postInitializeState() {
        super.postInitializeState();
        // Attached after the superclass initialization, so state changes made while the frame is
        // being set up are not observed and do not mark it dirty.
        getBasicFrame().addWindowStateListener(new DirtyWindowStateListener());
    }

    public void setIcon(UIIcon pIcon) {
        // A null icon passes null to setIconImage instead of being dereferenced.
        getBasicFrame().setIconImage((pIcon == null) ? null : pIcon.getBasicIcon().getImage());
    }

    @Override
    protected Object createBasicObject(Object[] pValues) {
        return new BasicFrame();
    }

    public BasicFrame getBasicFrame() {
        return (BasicFrame) getBasicObject();
    }

    public void setDefaultCloseOperation(int pMode) {
        getBasicFrame().setDefaultCloseOperation(pMode);
    }

    public void setResizable(boolean pResizable) {
        getBasicFrame().setResizable(pResizable);
    }
    
	private static final String nullMessage;

	// XOR-decoded string constant
	static {
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 35;
					break;
				default:
					key = 7;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		nullMessage = new String(chars).intern();
	}
    
    public static void addRootFrameChangeListener(
			IRootFrameChangeListener pRootFrameChangeListener) {
		// Null listeners are rejected by the assertion before they can reach the list that
		// updateRootFrame iterates.
		AssertUtilities.assertNotNull(pRootFrameChangeListener, nullMessage);
		rootFrameListeners.add(pRootFrameChangeListener);
	}
    
    public static void removeRootFrameWindowListener(
			IRootFrameChangeListener pRootFrameChangeListener) {
		AssertUtilities.assertNotNull(pRootFrameChangeListener, nullMessage);
		rootFrameListeners.remove(pRootFrameChangeListener);
	}

    public void setRootFrame() {
    	// Makes this frame the root even if another frame already is; listeners hear of it only if
    	// the root actually changed.
    	updateRootFrame(this);
    }
    
    public boolean isRootFrame() {
        if (getRootFrame() == this) {
        	return true;
        }
        return false;
    }
    
	@Override
	protected void doImplicitPackIfRequired() {
		// save the state (normal, minimized, maximized)
		int extendedState = getBasicFrame().getExtendedState();
		// The state read before the superclass pack is written back afterwards, so a frame that
		// was maximized or minimized keeps that state whatever the pack did to it.
		super.doImplicitPackIfRequired();
		getBasicFrame().setExtendedState(extendedState );
	}

    private static UIFrame getRootFrame() {
        return UIFrame.rootFrame;
    }
    
    private static void updateRootFrame(UIFrame pUIFrame) {
        // The identity check keeps repeated calls with the current root from notifying listeners
        // again; listeners are called in registration order on the calling thread.
        if (rootFrame != pUIFrame) {
        	rootFrame = pUIFrame;
			for (Iterator iterator = rootFrameListeners.iterator(); iterator
					.hasNext();) {
				IRootFrameChangeListener rootFrameWindow = (IRootFrameChangeListener) iterator
						.next();
				rootFrameWindow.setRootFrame(pUIFrame);
			}
        }
    }

}
