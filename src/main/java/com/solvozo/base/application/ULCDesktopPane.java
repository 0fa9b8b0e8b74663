package com.solvozo.base.application;

import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.server.IDispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * A container used to create a multiple-document interface or a virtual desktop.
 * You create ULCInternalFrame objects and add them to the ULCDesktopPane.
 * ULCDesktopPane extends ULCLayeredPane to manage the potentially overlapping
 * internal frames.
 * </p>
 * 
 * @see ULCInternalFrame
 */
public class ULCDesktopPane extends ULCLayeredPane {

    private static final long serialVersionUID = 1L;

    // string constants are stored XOR-masked and unmasked once at class load
    private static final String[] uiKeys = decode(new String[]{"", "", ""});

    public static final int LIVE_DRAG_MODE = 0;

    public static final int OUTLINE_DRAG_MODE = 1;

    private int dragMode = LIVE_DRAG_MODE;

    private Dimension size;

    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static String[] decode(String[] masked) {
        String[] result = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            result[i] = decode(masked[i]);
        }
        return result;
    }

    @Override
    protected String typeString() {
        return uiKeys[1];
    }

    /**
     * Constructs a desktop object and makes it the focus cycle root.
     */
    public ULCDesktopPane() {
        setFocusCycleRoot(true);
    }

    /**
     * Returns the set of all ULCInternalFrame children in this ULCDesktopPane.
     * This includes all frames in the various layers. If no children exist,
     * this method returns a zero length array.
     * @return an array of ULCInternalFrame objects.
     */
    public ULCInternalFrame[] getAllFrames() {
        List<ULCInternalFrame> frames = new ArrayList<ULCInternalFrame>();
        ULCComponent[] arr = getComponents();
        for (int i = 0, n = arr.length; i < n; i++) {
            ULCComponent next = arr[i];
            if (next instanceof ULCInternalFrame) {
                frames.add((ULCInternalFrame) next);
            }
        }
        return frames.toArray(new ULCInternalFrame[frames.size()]);
    }

    public Dimension getSize() {
        return size;
    }

    @Override
    public boolean isOpaque() {
        return true; // always opaque
    }

    @Override
    protected String getPropertyPrefix() {
        return uiKeys[0];
    }

    /**
     * Returns the currently selected <code>ULCInternalFrame</code> in 
     * this <code>ULCDesktopPane</code>, or <code>null</code>
     * if no <code>ULCInternalFrame</code> is currently selected.
     * 
     * @return a <code>ULCInternalFrame</code> object or <code>null</code>
     * @see #setSelectedFrame
     */
    public ULCInternalFrame getSelectedFrame() {
        ULCInternalFrame[] allFrames = getAllFrames();
        for (int i = 0; i < allFrames.length; i++) {
            ULCInternalFrame frame = allFrames[i];
            if (frame.isSelected()) {
                return frame;
            }
        }
        return null;
    }

    /**
     * Deselects the currently selected internal frame and selects the <code>given</code> one.
     * Does nothing if given is null.
     * @param given the <code>ULCInternalFrame</code> to set as selected
     *
     * @see #getSelectedFrame 
     */
    public void setSelectedFrame(final ULCInternalFrame given) {
        if (given == null) {
            return;
        }

        ULCInternalFrame current = getSelectedFrame();
        if (current != null) {
            current.setSelected(false);
        }
        given.setSelected(true);
    }

    /** 
     * Sets the drag mode used in the desktop pane. 
     * @param dragMode one of the following values: {@link #LIVE_DRAG_MODE} or
     * {@link #OUTLINE_DRAG_MODE}, default is {@link #LIVE_DRAG_MODE}.
     */
    public void setDragMode(int dragMode) {
        this.dragMode = setStateUI(uiKeys[2], this.dragMode, dragMode);
    }

    /** 
     * Returns the drag mode used in the desktop pane. 
     * @return the drag mode - either LIVE_DRAG_MODE or OUTLINE_DRAG_MODE
     */
    public int getDragMode() {
        return dragMode;
    }

    /**
     * Returns the set of all ULCInternalFrame children in the specified layer
     * of this ULCDesktopPane. If no children exist in the specified layer,
     * this method returns a zero length array.
     * @param layer an int specifying the layer to query
     * @return an array of ULCInternalFrame objects in the layer
     */
    public ULCInternalFrame[] getAllFramesInLayer(int layer) {
        List<ULCInternalFrame> frames = new ArrayList<ULCInternalFrame>();
        ULCComponent[] arr = getComponentsInLayer(layer);
        for (int i = 0, n = arr.length; i < n; i++) {
            ULCComponent next = arr[i];
            if (next instanceof ULCInternalFrame) {
                frames.add((ULCInternalFrame) next);
            }
        }
        return frames.toArray(new ULCInternalFrame[frames.size()]);
    }

    protected void updateRemovedInternalFrames(List<ULCInternalFrame> frameIds) {
        for (Iterator<ULCInternalFrame> iterator = frameIds.iterator(); iterator.hasNext();) {
            remove(iterator.next());
        }
    }

    protected void updateSize(Dimension size) {
        this.size = size;
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(uiKeys[2], LIVE_DRAG_MODE, dragMode);
    }

    protected class ULCDesktopPaneDispatcher extends ULCLayeredPaneDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCDesktopPaneDispatcher() {
            super();
        }

        public final void updateSize(Dimension size) {
            ULCDesktopPane.this.updateSize(size);
        }

        public final void updateRemovedInternalFrames(List<ULCInternalFrame> frameIds) {
            ULCDesktopPane.this.updateRemovedInternalFrames(frameIds);
        }

    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCDesktopPaneDispatcher();
    }

}
