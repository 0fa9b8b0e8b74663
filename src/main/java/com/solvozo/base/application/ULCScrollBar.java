package com.solvozo.base.application;

import com.solvozo.base.application.event.AdjustmentEvent;
import com.solvozo.base.application.event.IAdjustmentListener;
import com.solvozo.base.server.IDispatcher;

public class ULCScrollBar extends ULCComponent {

    private static final long serialVersionUID = 1L;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation;
    private double position;
    private int unitIncrement;
    private int blockIncrement;
    private boolean unitIncrementSet;
    private boolean blockIncrementSet;

    private static final String[] decodedStrings = {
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
                    key = 28;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a vertical scroll bar at position 0.
     */
    public ULCScrollBar() {
        this(VERTICAL, 0.0);
    }

    /**
     * Creates a scroll bar with the given orientation at position 0.
     * 
     * @param orientation
     *            HORIZONTAL or VERTICAL
     */
    public ULCScrollBar(int orientation) {
        this(orientation, 0.0);
    }

    /**
     * Creates a scroll bar with the given orientation and position. The unit increment is 1 and the block increment is 10.
     * 
     * @param orientation
     *            HORIZONTAL or VERTICAL
     * @param position
     *            the position
     * @throws IllegalArgumentException
     *             if the orientation is not valid
     */
    public ULCScrollBar(int orientation, double position) {
        checkOrientation(orientation);

        this.orientation = orientation;
        this.position = position;
        this.unitIncrement = 1;
        this.blockIncrement = 10;
        this.unitIncrementSet = false;
        this.blockIncrementSet = false;

        setRequestFocusEnabled(false);
    }

    protected void updatePosition(double position) {
        this.position = position;
    }

    /**
     * Sets the orientation of the scrollbar.
     * 
     * @param orientation
     *            int The orientation (0 = HORIZONTAL, 1 = VERTICAL)
     */
    public void setOrientation(int orientation) {
        checkOrientation(orientation);
        this.orientation = setStateUI(decodedStrings[3], this.orientation, orientation);
    }

    /**
     * @return the orientation of the scrollbar
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Sets the unit increment for scrolling.
     * 
     * @param increment
     *            the unit increment
     */
    public void setUnitIncrement(final int increment) {
        this.unitIncrementSet = true;
        this.unitIncrement = setStateUI(decodedStrings[1], increment);
    }

    /**
     * The default is 1.
     * 
     * @return the unit increment
     */
    public int getUnitIncrement() {
        return unitIncrement;
    }

    /**
     * Sets the block increment for scrolling.
     * 
     * @param increment
     *            the block increment
     */
    public void setBlockIncrement(int increment) {
        this.blockIncrementSet = true;
        this.blockIncrement = setStateUI(decodedStrings[2], increment);
    }

    /**
     * The default is 10.
     * 
     * @return the block increment
     */
    public int getBlockIncrement() {
        return blockIncrement;
    }

    /**
     * Sets the position for the scrollbar and notifies the adjustment listeners.
     * 
     * @param position
     *            of the scrollbar button
     * 
     */
    public void setPosition(double position) {
        this.position = setStateUI(decodedStrings[0], position);
        fireAdjustmentValueChanged(new AdjustmentEvent(this));
    }

    /**
     * @return The current position of the scrollbar button.
     */
    public double getPosition() {
        return position;
    }

    /**
     * Adds an AdjustmentListener to the ULCScrollBar .
     * 
     * @param adjustmentListener
     *            IAdjustmentListener
     */
    public void addAdjustmentListener(IAdjustmentListener adjustmentListener) {
        addListener(decodedStrings[4], adjustmentListener);
    }

    /**
     * Returns an array of all the <code>AdjustmentListener</code> s added to this <code>ULCScrollBar</code> with <code>addAdjustmentListener()</code> .
     * 
     * @return all of the <code>AdjustmentListener</code> s added
     */
    public IAdjustmentListener[] getAdjustmentListeners() {
        return getListeners(decodedStrings[4], IAdjustmentListener.class);
    }

    /**
     * Removes an AdjustmentListener from the ULCScrollBar .
     * 
     * @param adjustmentListener
     *            IAdjustmentListener
     */
    public void removeAdjustmentListener(IAdjustmentListener adjustmentListener) {
        removeListener(decodedStrings[4], adjustmentListener);
    }

    @Override
    protected void uploadStateUI() {
        boolean skip = ULCProxy.skipChecks;
        super.uploadStateUI();
        setStateUI(decodedStrings[3], VERTICAL, orientation);
        setStateUI(decodedStrings[0], 0.0, position);
        if (!skip && unitIncrementSet) {
            setStateUI(decodedStrings[1], -1, unitIncrement);
        }
        if (!skip && blockIncrementSet) {
            setStateUI(decodedStrings[2], -1, blockIncrement);
        }
    }

    @Override
    protected String getPropertyPrefix() {
        return decodedStrings[6];
    }

    @Override
    protected String typeString() {
        return decodedStrings[5];
    }

    private void checkOrientation(int orientation) {
        switch (orientation) {
        case HORIZONTAL:
        case VERTICAL:
            if (ULCProxy.skipChecks) {
                break;
            }
            return;
        }
        throw new IllegalArgumentException(new StringBuilder(decodedStrings[7]).append(orientation).toString());
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCScrollBarDispatcher();
    }

    protected class ULCScrollBarDispatcher extends ULCComponent.ULCComponentDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCScrollBarDispatcher() {
            super();
        }

        public final void updatePosition(double position) {
            ULCScrollBar.this.updatePosition(position);
        }
    }
}
