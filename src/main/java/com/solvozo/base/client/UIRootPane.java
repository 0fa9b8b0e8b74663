/*
 * Adapts a Swing root pane container to the UIContainer model: children are attached as menu bar
 * or content pane according to a string constraint. The cursor, decoration style, default button
 * and enabled flag are forwarded to the JRootPane. After preInitializeState, a component listener
 * marks itself dirty with the session on every resize, move, show or hide. Its flushDirtyData then
 * reports location, size and visibility through updateStateULC.
 */
package com.solvozo.base.client;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

public abstract class UIRootPane extends UIContainer
{

    /**
     * Five-entry XOR key for the constraint and message strings in lookupStrings.
     */
    private static final int[] LOOKUP_KEY = { 122, 102, 42, 29, 123 };

    /**
     * Five-entry XOR key for the listener's state key strings.
     */
    private static final int[] STATE_KEY = { 112, 84, 52, 106, 120 };

    /**
     * Index 0 is matched against the content pane constraint, index 1 against the menu bar
     * constraint, and index 2 is the message for a missing component or constraint.
     */
    private static final String[] lookupStrings = { decode("", LOOKUP_KEY), decode("", LOOKUP_KEY), decode("", LOOKUP_KEY) };

    /**
     * XORs each character with the given key, cycling it modulo 5, and interns the result.
     */
    private static String decode(String encoded, int[] key)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    protected void addComponent(UIComponent component, Object constraint, int index)
    {
        // Both arguments are required, and the index argument is not used. The constraint is then
        // cast to String, so a constraint of any other type throws ClassCastException.
        if (component == null || constraint == null)
        {
            throw new IllegalArgumentException(lookupStrings[2]);
        }
        String constraintString = (String) constraint;
        // The menu bar branch validates and returns on its own. A constraint matching neither
        // string attaches nothing but still validates.
        if (constraintString.equals(lookupStrings[1]))
        {
            getBasicRootPane().setJMenuBar(((UIMenuBar) component).getBasicMenuBar());
            getBasicRootPane().validate();
            return;
        }
        else if (constraintString.equals(lookupStrings[0]))
        {
            // The component's basic component is cast to Container, so it must be one to become
            // the content pane.
            getBasicRootPane().setContentPane((Container) component.getBasicComponentForContainer());
        }
        getBasicRootPane().validate();
    }

    @Override
    protected void removeComponent(UIComponent component)
    {
        // Only the menu bar is detached; removing the content pane component leaves the content
        // pane in place.
        if (component.getBasicComponent() == getBasicRootPane().getJMenuBar())
        {
            getBasicRootPane().setJMenuBar(null);
        }
        getBasicRootPane().validate();
    }

    public JRootPane getBasicRootPane()
    {
        // The peer must implement RootPaneContainer, as JFrame and JDialog do.
        return ((RootPaneContainer) getBasicComponent()).getRootPane();
    }

    @Override
    public void setCursor(int cursorIdx)
    {
        // cursorIdx is a predefined Cursor type. It is applied to the root pane, the content pane
        // and the menu bar when one is present.
        Cursor cursor = Cursor.getPredefinedCursor(cursorIdx);
        getBasicRootPane().setCursor(cursor);
        getBasicRootPane().getContentPane().setCursor(cursor);
        JMenuBar menuBar = getBasicRootPane().getJMenuBar();
        if (menuBar == null)
        {
            return;
        }
        menuBar.setCursor(cursor);
    }

    public void setWindowDecorationStyle(int windowDecorationStyle)
    {
        getBasicRootPane().setWindowDecorationStyle(windowDecorationStyle);
    }

    @Override
    protected void preInitializeState()
    {
        super.preInitializeState();

        ContainerStateListener componentStateListener = new ContainerStateListener();
        getBasicContainer().addComponentListener(componentStateListener);
    }

	@Deprecated
    public void setDefaultButton(UIButton defaultButton)
    {
		// A null button clears the root pane's default button.
		final UIButton.BasicButton defaultButtonBasicButton = defaultButton == null ? null : defaultButton.getBasicButton();
		getBasicRootPane().setDefaultButton(defaultButtonBasicButton);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Besides the inherited handling, the peer itself is enabled or disabled directly.
        getBasicComponent().setEnabled(enabled);
    }

    private class ContainerStateListener implements ComponentListener, IDirtyDataOwner
    {
        /**
         * Index 0 is used for location, 1 for visibility and 2 for size in flushDirtyData.
         */
        private static final String[] stateKeys = { decode("", STATE_KEY), decode("", STATE_KEY), decode("", STATE_KEY) };

        @Override
        public void componentResized(ComponentEvent e)
        {
            // Each event only registers the listener with the session. The values are read in
            // flushDirtyData, so what is sent is the state at flush time.
            getSession().addDirtyDataOwner(this);
        }

        @Override
        public void componentMoved(ComponentEvent e)
        {
            getSession().addDirtyDataOwner(this);
        }

        @Override
        public void componentShown(ComponentEvent e)
        {
            getSession().addDirtyDataOwner(this);
        }

        @Override
        public void componentHidden(ComponentEvent e)
        {
            getSession().addDirtyDataOwner(this);
        }

        @Override
        public void flushDirtyData()
        {
            Container container = getBasicContainer();
            updateStateULC(stateKeys[0], container.getLocation());
            updateStateULC(stateKeys[2], container.getSize());
            updateStateULC(stateKeys[1], container.isVisible());
        }

    }
}
