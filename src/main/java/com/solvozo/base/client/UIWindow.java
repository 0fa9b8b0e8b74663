/*
 * Wraps a Swing JWindow, created with the parent window taken from args[0], and forwards window,
 * focus and shown/hidden events to fire...ULC calls or to the session's dirty-data list. Requests
 * made while state is still initializing are deferred: setVisible records visibleRequest, which
 * postInitializeState replays, and setLocationRelativeTo sets locationPending, which show applies
 * after the implicit pack. Shown, hidden or closed windows register as dirty-data owners, and
 * flushDirtyData marks them collectable only while invisible. The root pane is registered with
 * InputBlocker in postInitializeState and removed in dispose.
 */
package com.solvozo.base.client;

import com.solvozo.base.shared.IWindowConstants;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JWindow;

public class UIWindow extends UIRootPane implements WindowListener, WindowFocusListener, IDirtyDataOwner, IWindowConstants {

    /**
     * True until the first show packs the window or setSize gives an explicit size, so an explicit
     * size is never overwritten by pack.
     */
    protected boolean fPack = true;
    
    private UIComponent locationComponent;
    /**
     * Separate from locationComponent because a pending request with a null component is still a
     * request.
     */
    private boolean locationPending;
    /**
     * Null means setVisible was not called during initialization; otherwise the last call wins.
     */
    private Boolean visibleRequest;

    public UIWindow() {
    }

    @Override
    public void flushDirtyData() {
        // A visible window is left alone, even though componentShown also registered it.
        if (!getBasicWindow().isVisible()) {
            sendMarkCollectableULC();
        }
    }

    @Override
    protected Object createBasicObject(Object[] args) {
        final Window parentWindow = getBasicParentWindow(args);
        // Frame parents are tested first so they use the JWindow(Frame) constructor; other parents
        // use JWindow(Window), and no parent uses the no-owner constructor.
        if (parentWindow instanceof Frame) {
            return new BasicWindow((Frame) parentWindow);
        } else if (parentWindow != null) {
            return new BasicWindow(parentWindow);
        } else {
            return new BasicWindow();
        }
    }

    protected Window getBasicParentWindow(Object[] args) {
        // args must hold at least one element, and args[0] must be null or a UIWindow, or this
        // throws.
        final UIWindow parentWindow = (UIWindow) args[0];
        return parentWindow == null ? null : parentWindow.getBasicWindow();
    }

    public class BasicWindow extends JWindow {
        
        private static final long serialVersionUID = 1L;

        public BasicWindow() {
            super();
        }

        public BasicWindow(Frame parent) {
            super(parent);
        }

        public BasicWindow(Window parent) {
            super(parent);
        }

    }

    public Window getBasicWindow() {
        return (Window) getBasicObject();
    }

    protected void hide() {
        getBasicWindow().setVisible(false);
    }

    @Override
    protected void preInitializeState() {
        super.preInitializeState();
        // Listeners are attached before postInitializeState replays a deferred show, so that show
        // is reported.
        getBasicWindow().addComponentListener(createComponentListener());
        getBasicWindow().addWindowFocusListener(this);
        getBasicWindow().addWindowListener(this);
    }
    
    protected ComponentListener createComponentListener() {
        return new WindowComponentListener();
    }

    @Override
    protected void postInitializeState() {
        super.postInitializeState();
        if (visibleRequest != null) {
            // The stored Boolean is unboxed and then cleared, so the request is applied once.
            setVisible(visibleRequest);
            visibleRequest = null;
        }
        InputBlocker.addRootPaneToBlock(getSession(), getBasicRootPane());
    }
    
    public void setSize(Dimension size) {
        // An explicit size turns off the implicit pack in show.
        fPack = false;
        getBasicWindow().setSize(size);
    }

    public void setLocation(Point point) {
        // An absolute location cancels any pending relative placement, so show will not move the
        // window again.
        locationComponent = null;
        locationPending = false;
        getBasicWindow().setLocation(point);
    }
    
    public void setLocationRelativeTo(UIComponent component) {
        // While initializing, placement waits for show, where it runs after pack, because Swing's
        // relative placement uses the window's current size.
        if (isInitializingState()) {
            locationComponent = component;
            locationPending = true;
            return;
        }
        getBasicWindow().setLocationRelativeTo(component == null ? null : component.getBasicComponent());
    }

    @Override
    public void setVisible(boolean visible) {
        if (isInitializingState()) {
            // Example: setVisible(true) then setVisible(false) during initialization leaves FALSE,
            // so the window stays hidden when replayed.
            visibleRequest = visible ? Boolean.TRUE : Boolean.FALSE;
        } else if (visible) {
            show();
            // The root pane is laid out and repainted again after the window becomes visible.
            getBasicRootPane().revalidate();
            getBasicRootPane().repaint();
        } else {
            hide();
        }
    }

    protected void doImplicitPackIfRequired() {
        if (fPack) {
            // Packs only once; later shows keep the size from the first pack.
            getBasicWindow().pack();
            fPack = false;
        }
    }
    
    protected void show() {
        doImplicitPackIfRequired();
        // Runs after the pack above, so relative placement uses the packed size; the pending state
        // is then cleared.
        if (locationPending) {
            getBasicWindow().setLocationRelativeTo(locationComponent == null ? null : locationComponent.getBasicComponent());
            locationComponent = null;
            locationPending = false;
        }
        getBasicWindow().setVisible(true);
    }
    
    public void windowActivated(WindowEvent e) {
        fireWindowActivatedULC();
    }

    public void windowClosed(WindowEvent e) {
        // A closed window is registered so the next flush sees it invisible and marks it
        // collectable.
        getSession().addDirtyDataOwner(this);
    }

    public void windowClosing(WindowEvent e) {
        fireWindowClosingULC();
    }

    public void windowDeactivated(WindowEvent e) {
        fireWindowDeactivatedULC();
    }

    public void windowDeiconified(WindowEvent e) {
        fireWindowDeiconifiedULC();
    }

    public void windowIconified(WindowEvent e) {
        fireWindowIconifiedULC();
    }

    public void windowOpened(WindowEvent e) {
        fireWindowOpenedULC();
    }
    
    public void windowGainedFocus(WindowEvent e) {
        fireWindowGainedFocusULC();
    }

    public void windowLostFocus(WindowEvent e) {
        fireWindowLostFocusULC();
    }
    
    private class WindowComponentListener implements ComponentListener {

        public void componentResized(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }

        /**
         * Shown and hidden both register the window; flushDirtyData acts only on a hidden one.
         */
        public void componentShown(ComponentEvent e) {
            getSession().addDirtyDataOwner(UIWindow.this);
        }

        public void componentHidden(ComponentEvent e) {
            getSession().addDirtyDataOwner(UIWindow.this);
        }
    }
    
    public JComponent getBasicComponentForBorder() {
        // Borders go on the root pane rather than on the window itself.
        return getBasicRootPane();
    }
    
    @Override
    public void dispose() {
        // Parent cleanup runs first, then the Swing window is disposed, then the root pane is
        // removed from InputBlocker, undoing the registration made in postInitializeState.
        super.dispose();
        disposeWindow();
        InputBlocker.removeRootPaneToBlock(getSession(), getBasicRootPane());
    }
    
    public void disposeWindow() {
        getBasicWindow().dispose(); 
    }

}
