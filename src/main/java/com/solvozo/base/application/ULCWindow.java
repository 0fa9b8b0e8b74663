package com.solvozo.base.application;

import com.solvozo.base.application.event.IWindowFocusListener;
import com.solvozo.base.application.event.IWindowListener;
import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.application.util.Point;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.RoundTripWeakList;
import com.solvozo.base.shared.IWindowConstants;
import com.solvozo.base.shared.modality.ModalExclusionType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * <code>ULCWindow</code> is a top-level window. It may have an owner window,
 * which keeps track of the windows it owns.
 */
@SuppressWarnings("unused")
public class ULCWindow extends ULCRootPane implements IWindowConstants {

    /** Zero length array of windows. */
    private static final ULCWindow[] noWindows = new ULCWindow[0];

    /**
     * The serial Version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Strings used by this class, stored XOR-encoded and decoded when the class is loaded.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * <code>Component</code> which this window is located relative to, or
     * <code>null</code>.
     */
    private ULCComponent relativeTo;

    /**
     * True if this window position is relative to some other component, false
     * otherwise.
     */
    private boolean relativeToSet;

    /**
     * True if this window is to be placed always above all other frames.
     */
    private boolean alwaysOnTop;

    /**
     * False after creation. It becomes true in {@link #addNotify()} and false
     * again in {@link #removeNotify()}.
     */
    private boolean displayable;

    /**
     * The (transient) list of owned windows. The windows <code>owner</code> is
     * referenced by its <code>parent</code> field.
     */
    private transient List<ULCWindow> ownedWindows;

    /** This window's modal exclusion type. */
    private ModalExclusionType modalExclusionType;

    /**
     * Creates a window without an owner.
     */
    public ULCWindow() {
        this(null);
    }

    /**
     * Creates a window with the specified owner.
     * 
     * @param owner
     *            the owner, may be <code>null</code>.
     */
    public ULCWindow(ULCWindow owner) {
        super();
        setParent(owner);
        relativeToSet = false;
        relativeTo = null;
        displayable = false;
        alwaysOnTop = false;
        modalExclusionType = ModalExclusionType.NO_EXCLUDE;

        addToParent(owner);
        internalSetVisible(false);
    }

    /**
     * Adds this {@link ULCWindow} instance to the provided {@code ULCWindow} instance's list of
     * owned windows {@code ownedWindows}, kept in a {@link RoundTripWeakList}.
     * 
     * @param ownerCandidate
     *            the candidate owner of this {@code ULCWindow}, may be {@code null}.
     */
    private void addToParent(ULCWindow ownerCandidate) {
        if (ownerCandidate != null) {
            ownerCandidate.getOwnedWindowList().add(this);
        }
    }

    /**
     * Returns <code>null</code>: this window uses no property prefix.
     */
    @Override
    protected String getPropertyPrefix() {
        return null;
    }

    @Override
    protected String typeString() {
        return strings[8];
    }

    /**
     * Adds the specified {@link com.solvozo.base.application.event.IWindowListener}
     * to receive window events from this window.
     * 
     * @param listener
     *            the listener.
     * 
     * @see #removeWindowListener(IWindowListener)
     */
    public void addWindowListener(IWindowListener listener) {
        addListener(strings[11], listener);
    }

    /**
     * Adds the specified {@link com.solvozo.base.application.event.IWindowFocusListener}
     * to receive window focus events from this window.
     * 
     * @param listener
     *            the listener to add.
     * @see #removeWindowFocusListener(IWindowFocusListener)
     */
    public void addWindowFocusListener(IWindowFocusListener listener) {
        addListener(strings[7], listener);
    }

    /**
     * Gets all the window listeners registered on this window.
     */
    public IWindowListener[] getWindowListeners() {
        return getListeners(strings[11], IWindowListener.class);
    }

    /**
     * Gets all the window focus listeners registered on this window.
     */
    public IWindowFocusListener[] getWindowFocusListeners() {
        return getListeners(strings[7], IWindowFocusListener.class);
    }

    /**
     * Remove a listener from the list of registered window listeners.
     * 
     * @param listener
     *            the listener to remove.
     */
    public void removeWindowListener(IWindowListener listener) {
        removeListener(strings[11], listener);
    }

    /**
     * Remove a listener from the list of registered window focus listeners.
     * 
     * @param listener
     *            the listener to remove.
     */
    public void removeWindowFocusListener(IWindowFocusListener listener) {
        removeListener(strings[7], listener);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Moves this window to the given <code>topLeft</code> position.
     * <p>
     * To reposition a {@link ULCWindow} relative to another {@link ULCComponent} use
     * {@link #setLocationRelativeTo(ULCComponent)}.
     */
    @Override
    public void setLocation(Point topLeft) {
        relativeToSet = false;
        relativeTo = null;
        super.setLocation(topLeft);
    }

    /**
     * Sets the position relative to a specific Component.
     * <p>
     * Use {@link #setLocation(Point)} to reposition the {@link ULCWindow} to an
     * absolute location.
     * 
     * @param relativeTo
     *            the component to which the window position is relative.
     */
    public void setLocationRelativeTo(ULCComponent relativeTo) {
        this.relativeTo = relativeTo;
        relativeToSet = true;

        invokeUI(strings[13], new Object[] { this.relativeTo });
    }

    /**
     * Moves and resizes this {@link ULCWindow}.
     * <p>
     * To reposition a {@link ULCWindow} relative to another {@link ULCComponent} use
     * {@link #setLocationRelativeTo(ULCComponent)}.
     * 
     * @param x
     *            the x position.
     * @param y
     *            the y position.
     * @param width
     *            the new width.
     * @param height
     *            the new height.
     */
    public void setBounds(int x, int y, int width, int height) {
        setLocation(x, y);
        setSize(width, height);
    }

    /**
     * Returns this window's owned windows as an array, or an empty array if
     * this instance has no owned windows.
     * 
     * @return the array.
     */
    public ULCWindow[] getOwnedWindows(){
        return getOwnedWindowList().toArray(noWindows);
    }

    /**
     * Sizes the window according to its contents.
     */
    public void pack() {
        if (isUploaded()) {
            // reset the known size before packing
            updateSize(new Dimension(0,0));
        }
        invokeUI(strings[1]);
    }

    /**
     * Returns true between {@link #addNotify()} and {@link #removeNotify()}.
     */
    @Override
    public boolean isDisplayable() {
        return displayable;
    }

    /**
     * Makes this window displayable, making its owner displayable first if
     * it is not yet.
     */
    @Override
    protected void addNotify() {
        if (getParent() != null) {
            if (!((ULCWindow) getParent()).isDisplayable()) {
                getParent().addNotify();
            }
            displayable = true;
        } else {
            displayable = true;
        }
        super.addNotify();
    }

    /**
     * Shows or hides the window.
     * @param b True to show, False to hide the window.
     */
    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        if (isUploaded() && b) {
            toFront();
        }
        if (!b) {
            return;
        }
        markUncollectable();
        if (!displayable) {
            addNotify();
        }
    }

    /**
     * Specifies an {@link ModalExclusionType}.
     * 
     * @param mType
     *            the modality exclusion type to specify, <code>null</code> means
     *            {@link ModalExclusionType#NO_EXCLUDE}.
     */
    public void setModalExclusionType(ModalExclusionType mType) {
        if (mType == null) {
            mType = ModalExclusionType.NO_EXCLUDE;
        }

        modalExclusionType = setStateUI(strings[4], modalExclusionType, mType);
    }

    /**
     * Returns the {@link ModalExclusionType} for this window.
     * 
     * @return the modal exclusion type.
     */
    public ModalExclusionType getModalExclusionType() {
        return modalExclusionType;
    }

    /**
     * Brings this {@link ULCWindow} to the front.
     */
    public void toFront() {
        invokeUI(strings[6]);
    }

    /**
     * Moves this <code>ULCWindow</code> to the back.
     * 
     * If the window has <i>always on top</i> set, it is reverted before the
     * move.
     */
    public void toBack() {
        setAlwaysOnTop(false);
        invokeUI(strings[10]);
    }

    /**
     * Sets whether this window is placed always on top of other windows.
     * The default is false.
     * 
     * @param alwaysOnTop
     *            if true, then the window is placed at the <i>always-on-top</i>
     *            level.
     * 
     * @see #isAlwaysOnTop()
     * @see #toBack()
     * @see #toFront()
     */
    public void setAlwaysOnTop(boolean alwaysOnTop) {
        this.alwaysOnTop = setStateUI(strings[0], this.alwaysOnTop, alwaysOnTop);
    }

    /**
     * Returns true if the window's <i>always on top</i> state is set to true,
     * false otherwise, i.e., the window is normal.
     * 
     * @return true, if the window's <i>always on top</i> state is true.
     * 
     * @see #setAlwaysOnTop(boolean)
     */
    public boolean isAlwaysOnTop() {
        return alwaysOnTop;
    }

    /**
     * Unsupported operation.
     */
    @Override
    public float getAlignmentX() {
        String msg = strings[9];
        throw new UnsupportedOperationException(msg);
    }

    /**
     * Unsupported operation.
     */
    @Override
    public void setAlignmentX(float alignmentX) {
        String msg = strings[5];
        throw new UnsupportedOperationException(msg);
    }

    /**
     * Unsupported operation.
     */
    @Override
    public float getAlignmentY() {
        String msg = strings[14];
        throw new UnsupportedOperationException(msg);
    }

    /**
     * Unsupported operation.
     */
    @Override
    public void setAlignmentY(float alignmentY){
        String msg = strings[17];
        throw new UnsupportedOperationException(msg);
    }

    /**
     * Unsupported operation.
     */
    @Override
    public void setRequestFocusEnabled(boolean requestFocusEnabled) throws UnsupportedOperationException {
        throw new UnsupportedOperationException(
                strings[15]);
    }

    /**
     * Unsupported operation.
     */
    @Override
    public boolean isRequestFocusEnabled() throws UnsupportedOperationException {
        throw new UnsupportedOperationException(
                strings[12]);
    }

    /**
     * A window is always a focus cycle root.
     */
    @Override
    public final boolean isFocusCycleRoot() {
        return true;
    }

    /**
     * Unsupported operation.
     */
    @Override
    public void revalidate() {
        throw new UnsupportedOperationException(strings[2]);
    }

    /**
     * Closes and disposes this window. If it is not displayable nothing
     * happens.
     */
    public void dispose() {
        if (!displayable) {
            return;
        }
        invokeUI(strings[16]);
        removeNotify();
        localSetVisible(false);
    }

    /**
     * Reverse the effect of {@link #addNotify()}, resetting the {@link #isDisplayable()} flag.
     */
    @Override
    protected void removeNotify() {
        super.removeNotify();
        displayable = false;
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        createStateUI(new Object[] { getParent() });
        setStateUI(strings[0], false, alwaysOnTop);
        setStateUI(strings[4], modalExclusionType);
        if (relativeToSet) {
            setStateUI(strings[3], relativeTo);
            relativeTo = null;
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
       in.defaultReadObject();
       addToParent((ULCWindow) getParent());
    }

    /**
     * Lazily initializes and returns a {@link RoundTripWeakList} for this window's owned windows.
     * 
     * @return the windows list of owned windows.
     */
    private List<ULCWindow> getOwnedWindowList() {
        if (ownedWindows == null) {
            ownedWindows = new RoundTripWeakList<ULCWindow>();
        }
        return ownedWindows;
    }

    protected class ULCWindowDispatcher extends ULCRootPaneDispatcher {

        private static final long serialVersionUID = 1L;

    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCWindowDispatcher();
    }

    /**
     * XORs each character with a key that repeats every five characters.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
