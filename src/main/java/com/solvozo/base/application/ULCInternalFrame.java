package com.solvozo.base.application;

import com.solvozo.base.application.event.IInternalFrameListener;
import com.solvozo.base.application.event.InternalFrameEvent;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.IWindowConstants;

/**
 * The <code>ULCInternalFrame</code> represents a child window shown inside a <code>ULCDesktopPane</code>.
 *
 * <p/>
 *
 * <p>It supports a title, a frame icon, and can be made resizable, closable, maximizable and iconifiable.
 */
public class ULCInternalFrame extends ULCRootPane implements IWindowConstants {

    private static final long serialVersionUID = 1L;

    private boolean iconifiable, closable, maximizable, resizable, maximum, icon, selected, appearanceAnimationEnabled;

    private String title;

    private ULCIcon frameIcon;

    private int defaultCloseOperation;

    private static final String[] STRINGS;

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 56;
                        break;
                    case 2:
                        mask = 104;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    public ULCInternalFrame() {
        this("", false, false, false, false);
    }

    public ULCInternalFrame(final String title) {
        this(title, false, false, false, false);
    }

    public ULCInternalFrame(final String title, final boolean resizable) {
        this(title, resizable, false, false, false);
    }

    public ULCInternalFrame(final String title, final boolean resizable, final boolean closable) {
        this(title, resizable, closable, false, false);
    }

    public ULCInternalFrame(final String title, final boolean resizable, final boolean closable, final boolean maximizable) {
        this(title, resizable, closable, maximizable, false);
    }

    public ULCInternalFrame(final String title, final boolean resizable, final boolean closable, final boolean maximizable, final boolean iconifiable) {
        this.title = title;
        this.closable = closable;
        this.resizable = resizable;
        this.maximizable = maximizable;
        this.iconifiable = iconifiable;

        frameIcon = null;
        defaultCloseOperation = DISPOSE_ON_CLOSE;
        maximum = false;
        icon = false;
        selected = false;
        appearanceAnimationEnabled = false;
        internalSetVisible(false);
    }

    public ULCIcon getFrameIcon() {
        return frameIcon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClosable() {
        return closable;
    }

    /**
     * Returns <code>true</code> if the target <code>ULCInternalFrame</code> can be iconified.
     * By default this value is <code>false</code>.
     *
     * @return <code>true</code> if the target <code>ULCInternalFrame</code> can be iconified
     */
    public boolean isIconifiable() {
        return iconifiable;
    }

    /**
     * Returns <code>true</code> if the target <code>ULCInternalFrame</code> has been iconified.
     *
     * @return <code>true</code> if the target <code>ULCInternalFrame</code> has been iconified
     */
    public boolean isIcon() {
        return icon;
    }

    /**
     * Returns <code>true</code> if the target <code>ULCInternalFrame</code> can be maximized.
     *
     * @return <code>true</code> if the target <code>ULCInternalFrame</code> supports maximization
     */
    public boolean isMaximizable() {
        return maximizable;
    }

    /**
     * Returns <code>true</code> if the target <code>ULCInternalFrame</code> has been maximized.
     *
     * @return <code>true</code> if the target <code>ULCInternalFrame</code> has been maximized
     */
    public boolean isMaximum() {
        return maximum;
    }

    /**
     * Returns <code>true</code> if the user can resize the target <code>ULCInternalFrame</code>.
     *
     * @return <code>true</code> if the user can resize the target <code>ULCInternalFrame</code>
     */
    public boolean isResizable() {
        return resizable;
    }


    /**
     * Places this object behind other internal frames.
     */
    public void moveToBack() {
        invokeUI(STRINGS[16]);
    }


    /**
     * Places this object in front of all other frames.
     */
    public void moveToFront() {
        invokeUI(STRINGS[19]);
    }

    /**
     * Always returns <code>true</code>.
     * A <code>ULCInternalFrame</code> is a focus cycle root and has its own focus cycle.
     */
    @Override
    public final boolean isFocusCycleRoot() {
        return true;
    }

    /**
     * Sizes the target <code>ULCInternalFrame</code> on the client.
     * An iconified or maximized frame loses that state first.
     */
    public void pack() {
        boolean skipChecks = ULCProxy.skipChecks;
        boolean stateFlag = isIcon();
        if (!skipChecks) {
            if (stateFlag) {
                icon = false;
                invokeUI(STRINGS[20]);
                return;
            }
            stateFlag = isMaximum();
        }
        if (stateFlag) {
            maximum = false;
        }
        invokeUI(STRINGS[20]);
    }


    @Override
    protected String typeString() {
        return STRINGS[14];
    }

    /**
     * If you override this method, be sure to call <code>super.uploadStateUI()</code> to ensure that all inherited state is uploaded correctly.
     */
    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(STRINGS[5], false, iconifiable);
        setStateUI(STRINGS[9], false, maximizable);
        setStateUI(STRINGS[6], false, resizable);
        setStateUI(STRINGS[10], false, closable);
        setStateUI(STRINGS[7], false, maximum);
        setStateUI(STRINGS[2], false, icon);
        setStateUI(STRINGS[8], null, frameIcon);
        setStateUI(STRINGS[3], 2, defaultCloseOperation);
        setStateUI(STRINGS[11], "", title);
        setStateUI(STRINGS[1], false, appearanceAnimationEnabled);
        if (ULCProxy.skipChecks || isSelected()) {
            invokeUI(STRINGS[4]);
        }
    }

    public void setBounds(final int x, final int y, final int width, final int height) {
        setLocation(x, y);
        setSize(width, height);
    }

    public void setClosable(final boolean closable) {
        this.closable = setStateUI(STRINGS[10], this.closable, closable);
    }

    public void setFrameIcon(final ULCIcon icon) {
        frameIcon = setStateUI(STRINGS[8], icon);
    }

    /**
     * Allows a window to be iconified.
     *
     * @param newIconifiableValue a boolean indicating if this frame can be iconified
     */
    public void setIconifiable(final boolean newIconifiableValue) {
        iconifiable = setStateUI(STRINGS[5], iconifiable, newIconifiableValue);
    }

    /**
     * Iconifies or uniconifies this internal frame.
     *
     * @param icon a boolean indicating the new icon value for this internal frame
     */
    public void setIcon(final boolean icon) {
        this.icon = setStateUI(STRINGS[2], this.icon, icon);
    }

    public void setTitle(final String value) {
        title = setStateUI(STRINGS[11], title, value);
    }


    public void setMaximizable(final boolean maximizable) {
        this.maximizable = setStateUI(STRINGS[9], this.maximizable, maximizable);
    }

    /**
     * Maximizes or restores this internal frame.
     *
     * @param newMaximum a boolean indicating the new maximum value for this internal frame
     */
    public void setMaximum(final boolean newMaximum) {
        maximum = setStateUI(STRINGS[7], maximum, newMaximum);
    }

    /**
     * Allows the window to be resized.
     *
     * @param newResizableValue a boolean indicating if this window can be resized
     */
    public void setResizable(final boolean newResizableValue) {
        resizable = setStateUI(STRINGS[6], resizable, newResizableValue);
    }

    /**
     * Makes this internal frame selected or de-selected.
     *
     * @param selected a boolean indicating the new selected state of the internal frame
     */
    public void setSelected(final boolean selected) {
        this.selected = setStateUI(STRINGS[0], this.selected, selected);
    }

    /**
     * Sets the internal frame default close operation.
     * When the internal frame is closed, the internal frame performs the default close action.
     * The default close operation is <code>DISPOSE_ON_CLOSE</code>. The value can be changed to one of the following values.
     *
     * <ul>
     * <li><code>DO_NOTHING_ON_CLOSE</code> <br>
     * Do nothing.
     *
     * <li><code>HIDE_ON_CLOSE</code> <br>
     * Hide the internal frame.
     *
     * <li><code>DISPOSE_ON_CLOSE</code> <br>
     * Dispose the internal frame.
     * </ul>
     *
     * @param operation an integer indicating what happens when the internal frame is closed; must be one of the values above
     *
     * @throws IllegalArgumentException if operation is a value other than one of the defined valid values described above
     */
    public void setDefaultCloseOperation(final int operation) {
        checkCloseOperation(operation);
        defaultCloseOperation = setStateUI(STRINGS[3], defaultCloseOperation, operation);
    }

    private static void checkCloseOperation(final int operation) {
        switch (operation) {
        case DO_NOTHING_ON_CLOSE:
        case HIDE_ON_CLOSE:
        case DISPOSE_ON_CLOSE:
            if (ULCProxy.skipChecks) {
                throw new IllegalArgumentException(String.format(STRINGS[18], Integer.valueOf(operation)));
            }
            break;
        default:
            throw new IllegalArgumentException(String.format(STRINGS[18], Integer.valueOf(operation)));
        }
    }

    /**
     * Returns the value set for the default close operation.
     *
     * @return the value set for the default close operation
     */
    public int getDefaultCloseOperation() {
        return defaultCloseOperation;
    }

    /**
     * Changes visibility state.
     * If the frame is uploaded and becomes visible, it is brought to the front.
     *
     * @param visible a boolean value, <code>true</code> to make the component visible, <code>false</code> to make it invisible
     */
    @Override
    public void setVisible(final boolean visible) {
        super.setVisible(visible);
        boolean bringToFront = isUploaded();
        if (!ULCProxy.skipChecks) {
            if (!bringToFront) {
                return;
            }
            bringToFront = visible;
        }
        if (bringToFront) {
            toFront();
        }
    }

    /**
     * Adds the specified <code>IInternalFrameListener</code> to receive <code>InternalFrameEvent</code>s from this internal frame.
     *
     * @param listener the <code>IInternalFrameListener</code> object.
     */
    public void addInternalFrameListener(final IInternalFrameListener listener) {
        addListener(STRINGS[13], listener);
    }

    public IInternalFrameListener[] getInternalFrameListeners() {
        return getListeners(STRINGS[13], IInternalFrameListener.class);
    }

    /**
     * Removes the specified <code>IInternalFrameListener</code> so that it no longer receives <code>InternalFrameEvent</code>s from this internal frame.
     *
     * @param listener the <code>IInternalFrameListener</code> to remove
     */
    public void removeInternalFrameListener(final IInternalFrameListener listener) {
        removeListener(STRINGS[13], listener);
    }

    protected void updateSelected(final boolean selected) {
        this.selected = selected;
    }

    protected void updateIcon(final boolean icon) {
        this.icon = icon;
    }

    protected void updateMaximum(final boolean maximum) {
        this.maximum = maximum;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isAppearanceAnimationEnabled() {
        return appearanceAnimationEnabled;
    }

    /**
     * Enables or disables appearance animations of this {@code ULCInternalFrame}.
     *
     * @param enabled <code>true</code> if animations should be shown, <code>false</code> otherwise
     */
    public void setAppearanceAnimationEnabled(final boolean enabled) {
        appearanceAnimationEnabled = setStateUI(STRINGS[1], appearanceAnimationEnabled, enabled);
    }


    /**
     * Moves this component to the front.
     */
    public void toFront() {
        moveToFront();
    }

    /**
     * Moves this component to the back.
     */
    public void toBack() {
        moveToBack();
    }

    /**
     * Returns the desktop pane this <code>ULCInternalFrame</code> currently belongs to or <code>null</code> if it does not belong to any desktop pane.
     *
     * @return the desktop pane.
     */
    public ULCDesktopPane getDesktopPane() {
        return (ULCDesktopPane) UlcUtilities.getAncestorOfClass(ULCDesktopPane.class, this);
    }

    /**
     * Hides and deselects this <code>ULCInternalFrame</code>, removes it from its desktop pane and disposes it on the client.
     *
     * @see ULCRootPane#dispose()
     */
    public void dispose() {
        boolean skipChecks = ULCProxy.skipChecks;
        boolean condition = isVisible();
        if (!skipChecks) {
            if (condition) {
                setVisible(false);
            }
            condition = isSelected();
            if (condition) {
                setSelected(false);
            }
            condition = getParent() instanceof ULCDesktopPane;
        }
        if (condition) {
            getParent().remove(this);
        }
        invokeUI(STRINGS[15]);
    }

    /**
     * Performs the <code>defaultCloseOperation</code> on this <code>ULCInternalFrame</code>.
     * The default implementation is called when the user initiates closing the <code>ULCInternalFrame</code>.
     */
    public void doDefaultCloseAction() {
        boolean skipChecks = ULCProxy.skipChecks;
        fireInternalFrameClosing(createInternalFrameEvent());
        switch (defaultCloseOperation) {
        case DO_NOTHING_ON_CLOSE:
            if (!skipChecks) {
                return;
            }
            break;
        case HIDE_ON_CLOSE:
            break;
        case DISPOSE_ON_CLOSE:
            dispose();
            return;
        default:
            return;
        }
        setVisible(false);
        if (!skipChecks && !isSelected()) {
            return;
        }
        setSelected(false);
        if (skipChecks) {
            dispose();
        }
    }

    // -----------------------------------------------------------------------------
    // Framework
    // -----------------------------------------------------------------------------


    @Override
    protected String getPropertyPrefix() {
        return STRINGS[17];
    }

    /**
     * Notifies the internal frame listeners that this frame is closing.
     *
     * @param evt event to process
     */
    protected void fireInternalFrameClosing(final InternalFrameEvent evt) {
        dispatchEvent(STRINGS[13], STRINGS[12], evt);
    }

    protected InternalFrameEvent createInternalFrameEvent() {
        return new InternalFrameEvent(this);
    }

    protected void processInternalFrameEvent(final String eventType, final String methodName, final InternalFrameEvent evt) {
        dispatchEvent(eventType, methodName, evt);
    }


    @Override
    protected IDispatcher createDispatcher() {
        return new ULCInternalFrameDispatcher();
    }

    protected class ULCInternalFrameDispatcher extends ULCRootPaneDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCInternalFrameDispatcher() {
        }

        public final void updateSelected(final boolean selected) {
            ULCInternalFrame.this.updateSelected(selected);
        }

        public final void updateIcon(final boolean icon) {
            ULCInternalFrame.this.updateIcon(icon);
        }

        public final void updateMaximum(final boolean maximum) {
            ULCInternalFrame.this.updateMaximum(maximum);
        }

        public final InternalFrameEvent createInternalFrameEvent() {
            return ULCInternalFrame.this.createInternalFrameEvent();
        }

        public final void processInternalFrameEvent(final String eventType, final String methodName, final InternalFrameEvent evt) {
            ULCInternalFrame.this.processInternalFrameEvent(eventType, methodName, evt);
        }

        public final Class getInternalFrameListenerClass() {
            return ULCInternalFrame.this.getInternalFrameListenerClass();
        }
    }

    protected Class getInternalFrameListenerClass() {
        return IInternalFrameListener.class;
    }

}
