package com.solvozo.base.application;

import com.solvozo.base.application.util.BorderedComponentUtilities;
import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.application.util.Point;
import com.solvozo.base.server.IDispatcher;

/**
 * Root container holding a content pane and an optional menu bar. Components added to the root pane go to its content pane.
 */

public abstract class ULCRootPane extends ULCContainer {

    private static final long serialVersionUID = 1L;
    private ULCMenuBar menuBar = null;
    private ULCButton defaultButton = null;
    private int windowDecorationStyle = NONE;
    private Point location = new Point(0, 0);
    private Dimension size = new Dimension(0, 0);
    private ULCContainer contentPane = new ULCBorderLayoutPane();

    public static final int NONE = 0;
    public static final int FRAME = 1;
    public static final int PLAIN_DIALOG = 2;
    public static final int INFORMATION_DIALOG = 3;
    public static final int ERROR_DIALOG = 4;
    public static final int COLOR_CHOOSER_DIALOG = 5;
    public static final int FILE_CHOOSER_DIALOG = 6;
    public static final int QUESTION_DIALOG = 7;
    public static final int WARNING_DIALOG = 8;

    private static final String decodedStrings[] = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    // Restores the obfuscated string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected ULCRootPane() {
        addImpl(contentPane, decodedStrings[1]);
    }

    /**
     * Sets the content pane
     *
     * @param contentPane
     *            the contentPane
     * @throws IllegalArgumentException
     *             if contentPane is null
     */
    public void setContentPane(ULCContainer contentPane) {
        if (ULCProxy.skipChecks) {
            return;
        }

        if (contentPane == null) {
            throw new IllegalArgumentException(decodedStrings[2]);
        }
        super.remove(getContentPane());
        this.contentPane = contentPane;
        addImpl(this.contentPane, decodedStrings[1]);
    }

    /**
     * Returns the contentPane object for this window.
     *
     * @return the contentPane object for this window
     *
     * @see #setContentPane
     */
    public ULCContainer getContentPane() {
        return contentPane;
    }

    @Override
    public ULCComponent add(ULCComponent component) {
        return getContentPane().add(component);
    }

    @Override
    public ULCComponent add(ULCComponent component, Object params) {
        return getContentPane().add(component, params);
    }

    /**
     * Adds the component wrapped in a bordered component with the given title and an empty border of 5 pixels.
     *
     * @param title
     *            the component title
     * @param component
     *            the component
     * @return the added component
     * 
     * @deprecated
     */
    @Deprecated
    public ULCComponent add(String title, ULCComponent component) {
        component = BorderedComponentUtilities.createBorderedComponent(component, title, BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return add(component);
    }

    /**
     * Returns the alignment of the first component inside the box pane at the top of the content pane.
     *
     * @return region of components
     * 
     * @deprecated
     */
    @Deprecated
    public String getAlignment() {
        ULCBoxPane cp = (ULCBoxPane) getContentPane().getComponents()[0];
        return cp.getAlignmentOf(cp.getComponents()[0]);
    }

    /**
     * Returns the menu bar.
     *
     * @return the menu bar
     */
    public ULCMenuBar getMenuBar() {
        return menuBar;
    }

    /**
     * @deprecated Use getContentPane() instead
     */
    @Deprecated
    public ULCComponent getComponent() {
        return getContentPane();
    }

    /**
     * @deprecated Use remove(ULCComponent comp) or removeAll()
     */
    @Deprecated
    public void remove() {
        removeAll();
    }

    /**
     * Removes all components from the content pane.
     */
    @Override
    public void removeAll() {
        getContentPane().removeAll();
    }

    /**
     * Removes the specified component from the content pane.
     * 
     * @param comp
     *            the component to be removed
     */
    @Override
    public void remove(ULCComponent comp) {
        getContentPane().remove(comp);
    }

    /**
     * Sets the default button.
     * 
     * @param defaultButton
     *            the default button.
     */
    public void setDefaultButton(ULCButton defaultButton) {
        this.defaultButton = setStateUI(decodedStrings[5], this.defaultButton, defaultButton);
    }

    /**
     * 
     * @return the default button
     */
    public ULCButton getDefaultButton() {
        return defaultButton;
    }

    /**
     * Removes the first component of the content pane and adds it again through add(String, ULCComponent).
     * 
     * @deprecated
     * @param region
     *            the value passed on to add(String, ULCComponent)
     */
    @Deprecated
    public void setAlignment(String region) {
        ULCComponent component = getContentPane().getComponents()[0];
        remove(component);
        add(region, component);
    }

    /**
     * Sets the menu bar, replacing the previous one.
     *
     * @param menuBar
     *            the menu bar
     */
    public void setMenuBar(ULCMenuBar menuBar) {
        boolean skip = ULCProxy.skipChecks;
        ULCMenuBar bar = getMenuBar();
        if (!skip) {
            if (bar != null) {
                super.remove(bar);
            }
            this.menuBar = menuBar;
            bar = menuBar;
        }
        if (!skip && bar != null) {
            addImpl(menuBar, decodedStrings[3]);
        }
    }

    /**
     * Changes the visibility of the component and uploads it when it becomes visible.
     *
     * @param b
     *            boolean, if true the component becomes visible otherwise invisible
     */
    @Override
    public void setVisible(boolean b) {
        if (!ULCProxy.skipChecks) {
            super.setVisible(b);
            if (!b) {
                return;
            }
        }
        upload();
    }

    public int getWindowDecorationStyle() {
        return windowDecorationStyle;
    }

    public void setWindowDecorationStyle(int windowDecorationStyle) {
        boolean skip = ULCProxy.skipChecks;
        if ((skip || this.windowDecorationStyle >= NONE) && this.windowDecorationStyle <= WARNING_DIALOG) {
            this.windowDecorationStyle = setStateUI(decodedStrings[6], this.windowDecorationStyle, windowDecorationStyle);
            return;
        }
        throw new IllegalArgumentException(decodedStrings[7]);
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(decodedStrings[5], null, defaultButton);
        setStateUI(decodedStrings[6], NONE, windowDecorationStyle);
        setStateUI(decodedStrings[4], new Point(0, 0), location);
        setStateUI(decodedStrings[0], new Dimension(0, 0), size);
    }

    protected void updateLocation(Point location) {
        this.location = location;
    }

    protected void updateSize(Dimension size) {
        this.size = size;
    }

    /**
     * Shows or hides the component depending on the visible parameter.
     *
     * @param visible
     *            boolean, if true, show the component, otherwise hide the component
     */
    protected void updateVisible(boolean visible) {
        localSetVisible(visible);
    }

    /**
     * Returns the <b>x</b> coordinate of the component's position.
     *
     * @return the component's <b>x</b> position
     * @see #setLocation(Point)
     *
     */
    public int getX() {
        return location.getX();
    }

    /**
     * Returns the <b>y</b> coordinate of the component's position.
     *
     * @return the component's <b>y</b> position
     *
     * @see #setLocation(Point)
     *
     */
    public int getY() {
        return location.getY();
    }

    public Dimension getSize() {
        return size;
    }

    public void setSize(Dimension p) {
        size = setStateUI(decodedStrings[0], size, p);
    }

    public void setSize(int x, int y) {
        setSize(new Dimension(x, y));
    }

    public void setLocation(int x, int y) {
        setLocation(new Point(x, y));
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point p) {
        location = setStateUI(decodedStrings[4], location, p);
    }

    public int getHeight() {
        return size.getHeight();
    }

    public int getWidth() {
        return size.getWidth();
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCRootPaneDispatcher();
    }

    public class ULCRootPaneDispatcher extends ULCContainer.ULCContainerDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCRootPaneDispatcher() {
            super();
        }

        public final void updateLocation(Point location) {
            ULCRootPane.this.updateLocation(location);
        }

        public final void updateSize(Dimension size) {
            ULCRootPane.this.updateSize(size);
        }

        public final void updateVisible(boolean visible) {
            ULCRootPane.this.updateVisible(visible);
        }
    }
}
