package com.solvozo.applicationframework.application;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCContainer;
import com.solvozo.base.application.ULCMenuBar;
import com.solvozo.base.application.ULCRootPane;

import java.io.Serializable;

@SuppressWarnings("serial")
public abstract class View implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Application fApplication;

    private ULCComponent fMainContent;
    private ULCComponent fStatusBar;
    private ULCMenuBar fMenuBar;
    private ULCComponent fToolBar;

    /**
     * A view always belongs to exactly one non-null application.
     */
    public View(Application application) {
        AssertUtilities.assertNotNull(application, "application");
        fApplication = application;
    }

    public final Application getApplication() {
        return fApplication;
    }

    public final ApplicationContext getContext() {
        return getApplication().getContext();
    }

    /**
     * Gets the main ULCRootPane of the view, which can be a ULCFrame or a ULCAppletPane
     * 
     * @return the main ULCRootPane
     */
    public abstract ULCRootPane getRootPane();

    /**
     * Gets the component that fills the center of the view.
     * 
     * @return the main content
     * @see #getMainContent()
     */
    @Deprecated
    public ULCComponent getComponent() {
        return getMainContent();
    }

    /**
     * Gets the component that fills the center of the view.
     * 
     * @return the main content
     */
    public ULCComponent getMainContent() {
        return fMainContent;
    }

    /**
     * Sets the component that shall fill the center of the view.
     * 
     * @param component
     *            the component to be set
     * @see #setMainContent(ULCComponent)
     */
    @Deprecated
    public void setComponent(ULCComponent component) {
        setMainContent(component);
    }

    /**
     * Sets the component that shall fill the center of the view.
     * 
     * @param mainContent
     *            the component to be set
     */
    public void setMainContent(ULCComponent mainContent) {
        // Must run before the field is overwritten, because the old component is needed to remove
        // it from the content pane.
        putIntoContentPane(mainContent, fMainContent, "Center");
        fMainContent = mainContent;
    }

    /**
     * Resources are injected here only when replacing an existing component; a first-time
     * component gets them from show, which injects into the whole root pane.
     */
    private void putIntoContentPane(ULCComponent component, ULCComponent oldComponent, String borderLayoutPaneConstraints) {
        ULCContainer contentPane = getRootPane().getContentPane();
        if (oldComponent != null) {
            contentPane.remove(oldComponent);
            if (component != null) {
                getResourceMap().injectComponents(component);
            }
        }
        // A null component only clears the slot.
        if (component != null) {
            contentPane.add(component, borderLayoutPaneConstraints);
        }
    }

    /**
     * Gets the component that fills the south of the view.
     * 
     * @return the status bar
     */
    public ULCComponent getStatusBar() {
        return fStatusBar;
    }

    /**
     * Sets the component that shall fill the south of the view.
     * 
     * @param statusBar
     *            the component to be set
     */
    public void setStatusBar(ULCComponent statusBar) {
        putIntoContentPane(statusBar, fStatusBar, "South");
        fStatusBar = statusBar;
    }

    /**
     * Gets the current menubar, never returns <code>null</code>.
     */
    public ULCMenuBar getMenuBar() {
        // Lazily installs an empty menu bar, so callers never receive null.
        if (fMenuBar == null) {
            setMenuBar(new ULCMenuBar());
        }
        return fMenuBar;
    }

    /**
     * Sets the menubar.
     * 
     * @param menuBar
     *            menuBar to be set
     */
    public void setMenuBar(ULCMenuBar menuBar) {
        ULCMenuBar oldMenuBar = getRootPane().getMenuBar();
        // As with content components, injection here happens only on replacement; the first bar is
        // covered by show.
        if (oldMenuBar != null && menuBar != null) {
            getResourceMap().injectComponents(menuBar);
        }
        getRootPane().setMenuBar(menuBar);
        fMenuBar = menuBar;
    }

    /**
     * Gets the component that fills the north of the view.
     * 
     * @return the tool bar
     */
    public ULCComponent getToolBar() {
        return fToolBar;
    }

    /**
     * Sets the component that shall fill the north of the view.
     * 
     * @param toolBar
     *            to be set
     */
    public void setToolBar(ULCComponent toolBar) {
        putIntoContentPane(toolBar, fToolBar, "North");
        fToolBar = toolBar;
    }

    /**
     * Shows the view.
     */
    public void show() {
        // Injection comes first so prepareShow overrides see localized components before the pane
        // becomes visible.
        getResourceMap().injectComponents(getRootPane());
        prepareShow();
        getRootPane().setVisible(true);
    }

    public ResourceMap getResourceMap() {
        // Looked up per call for the concrete view class, with View as the second argument.
        return getContext().getResourceMap(getClass(), View.class);
    }

    /**
     * Hook called after resource injection and before the root pane becomes visible; does nothing
     * by default.
     */
    protected void prepareShow() {
    }

    /**
     * Hides the view.
     */
    public void hide() {
        getRootPane().setVisible(false);
    }

}
