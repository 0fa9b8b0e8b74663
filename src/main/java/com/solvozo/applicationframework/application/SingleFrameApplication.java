package com.solvozo.applicationframework.application;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.ClientContext;
import com.solvozo.base.application.IAction;
import com.solvozo.base.application.ULCButton;
import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCFrame;
import com.solvozo.base.application.ULCMenu;
import com.solvozo.base.application.ULCMenuBar;
import com.solvozo.base.application.ULCMenuItem;
import com.solvozo.base.application.ULCRootPane;
import com.solvozo.base.application.ULCToolBar;
import com.solvozo.base.application.event.IWindowListener;
import com.solvozo.base.application.event.WindowEvent;
import com.solvozo.environment.applet.application.ULCAppletPane;

import java.io.Serializable;

/**
 * This is the root class for a single frame UI application, i.e. an application that has one main view, either a
 * ULCFrame or a ULCAppletPane. Applications that fit into a single frame can directly subclass this class.
 */
@SuppressWarnings("serial")
public abstract class SingleFrameApplication extends Application {

    private static final long serialVersionUID = 1L;

    /**
     * Inner (non-static) class: getMenu needs the enclosing application for its resource map and
     * action map.
     */
    public class MenuBuilder implements Serializable {
        private final String[] fActions;
        private final static long serialVersionUID = 1L;
        private final String fTitle;

        /**
         * Builds a menu with the given title and items.
         * 
         * @param title
         *            the title of the menu
         * @param actions
         *            the names of the actions
         */
        public MenuBuilder(String title, String... actions) {
            // All checks run before any field is set, so an invalid spec never yields a half-built
            // builder.
            AssertUtilities.assertNotNull(title, "title");
            AssertUtilities.assertNotNull(actions, "items");
            if (actions.length == 0) {
                throw new IllegalArgumentException("actions must not be empty");
            }
            for (String action : actions) {
                if (action == null) {
                    throw new IllegalArgumentException("action must not be null");
                }
            }
            fTitle = title;
            // The array is stored as passed, so later changes to the caller's array show up in
            // getMenu.
            fActions = actions;
        }

        /**
         * Builds a new menu on every call, resolving resources and actions at that moment rather
         * than at construction.
         */
        public ULCMenu getMenu() {
            String title = fromResourceOrKeep(fTitle);

            ULCMenu result = new ULCMenu();
            MnemonicTextUtils.setMnemonicText(result, title);
            // and add the item now...
            for (String action : fActions) {
                // An entry made only of dashes, such as "-" or "---", becomes a separator; "-x"
                // does not match and is treated as an action name.
                if (action.matches("-+")) {
                    result.addSeparator();
                } else {
                    IAction actionById = getAction(action);
                    // Unknown names still produce an item, with resource or raw text but no action
                    // attached.
                    if (actionById == null) {
                        // no action => create a default menu item for the given
                        // action key
                        ULCMenuItem item = new ULCMenuItem();
                        MnemonicTextUtils.setMnemonicText(item, fromResourceOrKeep(action));
                        result.add(item);
                    } else {
                        // found the action
                        result.add(new ULCMenuItem(actionById));
                    }
                }
            }
            return result;
        }

        private String fromResourceOrKeep(String string) {
            // The key itself is the resource name; when no resource exists, the key is shown as
            // is.
            String fromResource = getContext().getResourceMap().getString(string);
            return fromResource != null ? fromResource : string;
        }
    }

    private View fMainView;
    private ToolBarFactory fToolBarFactory;

    /**
     * Each setter goes through getMainView, so the first one creates the view and its frame or
     * applet pane before any content is placed.
     */
    @Override
    protected void startup() {
        // here we allow subclasses to programmatically create startup views
        // override createStartupMainContent, createStartupToolBar... methods for the changed parts

        // now build the layout
        setMenuBar(createStartupMenuBar());
        setToolBar(createStartupToolBar());
        setStatusBar(createStartupStatusBar());
        // show runs last so all parts are in place before resources are injected and the view
        // becomes visible.
        setMainContent(createStartupMainContent());

        // show the main view
        show(getMainView());
    }

    /**
     * Creates the statusBar at startup.
     *
     * @return component to be displayed in statusbar
     */
    protected ULCComponent createStartupStatusBar() {
        // Returning null here adds nothing to the south of the content pane.
        return null;
    }

    /**
     * Creates the toolBar at startup.
     *
     * @return component to be displayed in toolbar
     */
    protected ULCComponent createStartupToolBar() {
        return null;
    }

    /**
     * Creates the mainContent at startup.
     *
     * @return mainContent Panel
     */
    protected ULCComponent createStartupMainContent() {
        return null;
    }

    /**
     * Creates the menuBar
     *
     * @return menuBar
     */
    protected ULCMenuBar createStartupMenuBar() {
        // A null menu bar is handed to the root pane as is; getMenuBar later replaces it with an
        // empty one.
        return null;
    }

    public ULCComponent getMainContent() {
        return getMainView().getMainContent();
    }

    public ULCComponent getStatusBar() {
        return getMainView().getStatusBar();
    }

    /**
     * Never null, because View creates an empty menu bar on demand.
     */
    public ULCMenuBar getMenuBar() {
        return getMainView().getMenuBar();
    }

    public ULCComponent getToolBar() {
        return getMainView().getToolBar();
    }

    /**
     * Sets the main content
     */
    public void setMainContent(ULCComponent component) {
        getMainView().setMainContent(component);
    }

    /**
     * Sets the statusBar
     */
    public void setStatusBar(ULCComponent statusBar) {
        getMainView().setStatusBar(statusBar);
    }

    /**
     * Sets the menuBar
     */
    public void setMenuBar(ULCMenuBar menuBar) {
        getMainView().setMenuBar(menuBar);
    }

    /**
     * Sets the toolBar
     */
    public void setToolBar(ULCComponent toolBarComponent) {
        getMainView().setToolBar(toolBarComponent);
    }

    // ----------
    // view management, main view for both frame and applet
    // ----------
    /**
     * Gets the main view of the application, which is used by the framework to
     * create a ULCFrame or ULCApplet.
     * 
     * @return the main view
     */
    public View getMainView() {
        // Created once, on first access; every getter and setter of the main parts passes through
        // here.
        if (fMainView == null) {
            fMainView = createMainView();
        }

        return fMainView;
    }

    protected View createMainView() {
        // The applet environment type selects the applet view; any other value yields a frame view.
        if (ClientContext.getClientEnvironmentType() != ClientContext.APPLET) {
            FrameView mainView = createFrameView();
            // fMainView is still null here, so overrides of initFrame or initAppletView must not
            // call getMainView or its delegates; doing so would re-enter createMainView and
            // recurse.
            initFrame(mainView.getFrame());
            return mainView;
        } else {
            AppletView mainView = createAppletView();
            initAppletView(mainView);
            return mainView;
        }
    }

    /**
     * Gets the frame or applet pane of the application
     * 
     */
    public ULCRootPane getRootPane() {
        return getMainView().getRootPane();
    }

    /**
     * Gets the ULCFrame (or null if the application runs in ULC applet mode)
     */
    public ULCFrame getFrame() {
        // Null in applet mode, because the root pane is then a ULCAppletPane.
        return getRootPane() instanceof ULCFrame ? (ULCFrame) getRootPane() : null;
    }

    /**
     * Gets the ULCAppletPane (or null if the application does not run in ULC
     * applet mode)
     */
    public ULCAppletPane getAppletPane() {
        return getRootPane() instanceof ULCAppletPane ? (ULCAppletPane) getRootPane() : null;
    }

    /**
     * Creates a default applet view. Called by {@link #createMainView()} in ULC
     * applet mode.
     */
    protected AppletView createAppletView() {
        return new AppletView(this);
    }

    /**
     * Creates a default frame view. Called by {@link #createMainView()} when not
     * in ULC applet mode.
     */
    protected FrameView createFrameView() {
        return new FrameView(this);
    }

    /**
     * Initializes the applet view of the application. Per default, calls
     * {@link #initAppletPane(ULCAppletPane)} with the applet pane of the view.
     * 
     * @param appletView
     *            applet view of the application, not <code>null</code>
     */
    protected void initAppletView(AppletView appletView) {
        initAppletPane(appletView.getAppletPane());
    }

    /**
     * Initializes the applet pane of the application. Override to customize
     * applet pane. Per default does nothing.
     * 
     * @param appletPane
     *            the applet pane for the application, not <code>null</code>
     */
    protected void initAppletPane(ULCAppletPane appletPane) {
    }

    /**
     * Initializes the frame of the application. Override to customize frame.
     * 
     * @param frame
     *            the main ULCFrame, not <code>null</code>.
     */
    protected void initFrame(ULCFrame frame) {
        // default close operation
        frame.setDefaultCloseOperation(ULCFrame.DO_NOTHING_ON_CLOSE);
        // add window listener
        frame.addWindowListener(new IWindowListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the window hands the event to exit rather than closing the frame
                // directly.
                exit(e);
            }
        });
    }

    /**
     * Built lazily from the context's action map on first use and reused afterwards.
     */
    protected ToolBarFactory getToolBarFactory() {
        if (fToolBarFactory == null) {
            fToolBarFactory = createToolBarFactory();
        }
        return fToolBarFactory;
    }

    public ToolBarFactory createToolBarFactory() {
        ApplicationContext context = getContext();
        return new ToolBarFactory(context.getActionMap());
    }

    public ULCToolBar buildToolBar(String... actionKeys) {
        return getToolBarFactory().createToolBar(actionKeys);
    }

    /**
     * Creates a toolbar button for the action with the given name.
     */
    public ULCButton createToolBarButton(String name) {
        return getToolBarFactory().createToolBarButton(name);
    }

    protected IAction getAction(String actionName) {
        return getContext().getActionMap().get(actionName);
    }

    /**
     * Builds a menubar according to the spec. For example {{"menu1","item1",
     * "item2"}, {"menu2", "item3"}} would define 2 menus ('menu1' and 'menu2').
     * The first menu contains 2 items ('item1' and 'item2'), the second one
     * item 'item3'. For all these names (menus and items) it is tried to load
     * the string from the resourceMap (automatic localization). If this fails
     * the name is used directly. The same thing is true for actions: For every
     * action name that is referenced we try to find the action for the given
     * name. if no action is found we assume that it is not an action and
     * create a normal menu item with this name i.e. for 'item1' as show above.
     * 
     * @param menuSpec
     *            the menus, each given as title followed by its entries
     * @return menubar
     */
    public ULCMenuBar buildMenuBar(String[]... menuSpec) {
        // Each row is a title followed by entries, e.g. {"File","open","-","quit"} gives menu
        // "File" with open, a separator and quit.
        if (menuSpec == null) {
            throw new IllegalArgumentException("menues must not be null");
        }
        if (menuSpec.length == 0) {
            throw new IllegalArgumentException("there must be at least one menu");
        }
        MenuBuilder[] subSpecs = new MenuBuilder[menuSpec.length];
        for (int i = 0; i < menuSpec.length; i++) {
            String[] subSpec = menuSpec[i];
            if (subSpec == null) {
                throw new IllegalArgumentException("a single menu must not be null");
            }
            // A row of length 1 has a title but no entries and is rejected.
            if (subSpec.length < 2) {
                throw new IllegalArgumentException("a single menu must have a at least two elements (title and one entry)");
            }
            String[] rest = new String[subSpec.length - 1];
            System.arraycopy(subSpec, 1, rest, 0, rest.length);
            // All rows are validated and converted before any menu is built, so a bad row fails
            // before anything is added to a bar.
            subSpecs[i] = new MenuBuilder(subSpec[0], rest);
        }
        return buildMenuBar(subSpecs);
    }

    /**
     * Builds a menu bar.
     * 
     * @param menus
     *            for which the bar should be built
     * @return the build menu bar
     */
    public ULCMenuBar buildMenuBar(MenuBuilder... menus) {
        // A null element in menus throws NullPointerException at getMenu.
        ULCMenuBar result = new ULCMenuBar();
        if (menus == null) {
            throw new IllegalArgumentException("menues must not be null");
        }
        if (menus.length == 0) {
            throw new IllegalArgumentException("there must be at least one menu");
        }
        for (MenuBuilder menu : menus) {
            result.add(menu.getMenu());
        }
        return result;
    }

    @Override
    public void resume() {
        super.resume();
        // After resuming, the main view is shown again, which also re-injects resources.
        getMainView().show();
    }

}
