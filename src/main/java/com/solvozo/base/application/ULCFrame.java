package com.solvozo.base.application;

import com.solvozo.base.application.event.IWindowListener;
import com.solvozo.base.application.event.WindowEvent;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.RoundTripWeakList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class ULCFrame extends ULCWindow {

    private static final long serialVersionUID = 1L;

    public final static ULCFrame FRAME_EMPTY_ARRAY[] = new ULCFrame[0];

    private final static String frameListKey = decode("");

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("") };

    public static final int TERMINATE_ON_CLOSE = 3;

    public static final int NORMAL = 0;

    public static final int ICONIFIED = 1;

    public static final int MAXIMIZED_HORIZONTAL = 2;

    public static final int MAXIMIZED_VERTICAL = 4;

    public static final int MAXIMIZED_BOTH = 6;

    private final WindowCloseListener closeListener;

    private String title;

    private int defaultCloseOperation;

    private int defaultCloseOperationState;
    
    private int extendedState;

    private ULCIcon iconImage;

    private boolean resizable;

    private boolean undecorated;

    private boolean rootFrame;

    private static class WindowCloseListener implements IWindowListener {

        private static final long serialVersionUID = 1L;

        @Override
        public void windowClosing(WindowEvent e) {
            ApplicationContext.terminate();
        }
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a frame that is initially invisible.
     */
    public ULCFrame() {
        this("");
    }

    /**
     * Creates a frame that is initially invisible and has a title
     * 
     * @param title
     *            the title for the frame
     */
    public ULCFrame(String title) {
        this.title = title;
        defaultCloseOperation = HIDE_ON_CLOSE;
        defaultCloseOperationState = HIDE_ON_CLOSE;
        closeListener = new WindowCloseListener();
        resizable = true;
        extendedState = NORMAL;
        getFrameList().add(this);
    }
    
    /**
     * Get a list of all frames
     * 
     * @return list of frames
     */
    private static List<ULCFrame> getFrameList() {
        List<ULCFrame> frames = (List<ULCFrame>)ApplicationContext.getAttribute(frameListKey);
        if (!ULCProxy.skipChecks && frames == null) {
            frames = new RoundTripWeakList();
            ApplicationContext.setAttribute(frameListKey, frames, true);            
        }
        return frames;
    }
   
    /**
     * Returns the frames created in the current application context.
     * 
     * @return array with all frames
     */
    public static ULCFrame[] getFrames() {
        return getFrameList().toArray(FRAME_EMPTY_ARRAY);
    }

    /**
     * Gets the image to be displayed in the minimized icon for this frame.
     * 
     * @return the icon image
     */
    public ULCIcon getIconImage() {
        return iconImage;
    }

    /**
     * Returns true if the user can resize the frame.
     * 
     * @return the resizable flag
     */
    public boolean isResizable() {
        return resizable;
    }

    /**
     * Sets whether this frame is resizable by the user.
     * 
     * @param resizable
     *            the resizable flag
     */
    public void setResizable(boolean resizable) {
        this.resizable = setStateUI(STRINGS[1], this.resizable, resizable);
    }

    /**
     * Returns the extended state of this frame that is a bitwise-mask of {@code ICONIFIED}, {@code NORMAL},
     * {@code MAXIMIZED_HORIZONTAL}, {@code MAXIMIZED_VERTICAL}, {@code MAXIMIZED_BOTH}. In order
     * to test if the frame is in certain state, test the state mask like this:
     * 
     * <pre>
     * if ((frame.getExtendedState() &amp; MAXIMIZED_BOTH) != 0) {
     * 	// frame is maximized
     * } else {
     * 	// frame is not in the both directions maximized state
     * }
     * </pre>
     * 
     * @return extended state
     */
    public int getExtendedState() {
        return extendedState;
    }

    /**
     * Sets extended state to the given value. The state must be one of the following values:
     * 
     * <ul>
     * <li>{@code NORMAL}
     * <li>{@code ICONIFIED}
     * <li>{@code MAXIMIZED_HORIZONTAL}
     * <li>{@code MAXIMIZED_VERTICAL}
     * <li>{@code MAXIMIZED_BOTH}
     * </ul>
     * 
     * @param state
     *            the new extended state
     */
    public void setExtendedState(int state) {
        this.extendedState = setStateUI(STRINGS[5], this.extendedState, state);
    }
    
    protected void updateExtendedState(int extendedState) {
        this.extendedState = extendedState;        
    }

    /**
     * Returns whether this frame has no window decorations.
     * 
     * @return frame undecorated
     */
    public boolean isUndecorated() {
        return undecorated;
    }

    /**
     * @param undecorated
     *            the undecorated flag
     */
    public void setUndecorated(boolean undecorated) {
        if (!ULCProxy.skipChecks) {
            // cannot change in displayed state
            if (isDisplayable()) {
                throw new IllegalStateException(STRINGS[7]);
            }
        }
        this.undecorated = setStateUI(STRINGS[6], this.undecorated, undecorated);
    }

    @Override
    protected String typeString() {
        return STRINGS[4];
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(STRINGS[2], "", title);
        setStateUI(STRINGS[8], null, iconImage);
        setStateUI(STRINGS[1], true, resizable);
        setStateUI(STRINGS[3], 1, defaultCloseOperationState);
        setStateUI(STRINGS[5], NORMAL, extendedState);
        setStateUI(STRINGS[6], false, undecorated);
        if (ULCProxy.skipChecks || rootFrame) {
            invokeUI(STRINGS[0]);
        }
    }

    /**
     * Sets the image to be displayed as the icon for this frame.
     * 
     * @param iconImage
     *            the icon image
     */
    public void setIconImage(ULCIcon iconImage) {
        this.iconImage = setStateUI(STRINGS[8], this.iconImage, iconImage);
    }

    /**
     * Sets the operation that will happen by default when the user initiates a "close" on this frame. You must specify
     * one of the following choices:
     * 
     * <ul>
     * <li>{@link ULCFrame#DO_NOTHING_ON_CLOSE}
     * <li>{@link ULCFrame#HIDE_ON_CLOSE}
     * <li>{@link ULCFrame#DISPOSE_ON_CLOSE}
     * <li>{@link ULCFrame#TERMINATE_ON_CLOSE}
     * </ul>
     * 
     * @param op
     *            an operation value
     */
    public void setDefaultCloseOperation(int op) {
        boolean skip = ULCProxy.skipChecks;
        int value = op;
        int compared = defaultCloseOperation;
        if (!skip) {
            if (value == compared) {
                return;
            }
            defaultCloseOperation = op;
            if (skip) {
                defaultCloseOperationState = setStateUI(STRINGS[3], defaultCloseOperationState, op);
                return;
            }
            value = op;
            compared = TERMINATE_ON_CLOSE;
        }
        if (value == compared) {
            // terminating is done on the server, the client only disposes the frame
            addWindowListener(closeListener);
            defaultCloseOperationState = setStateUI(STRINGS[3], defaultCloseOperationState, 1);
            if (!skip) {
                return;
            }
        }
        removeWindowListener(closeListener);
        defaultCloseOperationState = setStateUI(STRINGS[3], defaultCloseOperationState, op);
    }

    /**
     * Returns the operation that happens when the user initiates a "close" on this frame.
     * 
     * @return the close operation
     */
    public int getDefaultCloseOperation() {
        return defaultCloseOperation;
    }

    /**
     * Returns the title for this frame.
     * 
     * @return the title for this frame
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title for this frame.
     * 
     * @param title
     *            the title of the current frame
     */
    public void setTitle(String title) {
        this.title = setStateUI(STRINGS[2], this.title, title);
    }

    /**
     * Returns the {@link IDispatcher} object created by {@link ULCFrame#createDispatcher()}
     * 
     * @see ULCComponent#createDispatcher()
     */
    @Override
    protected IDispatcher createDispatcher() {
        return new ULCFrameDispatcher();
    }

    public class ULCFrameDispatcher extends ULCWindowDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCFrameDispatcher() {
            // nothing
        }

        public final void updateExtendedState(int state){
            ULCFrame.this.updateExtendedState(state);
        }

    }

    public void setRootFrame() {
        invokeUI(STRINGS[0]);
        rootFrame = true;
    }
    
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException  {
        ois.defaultReadObject();
        getFrameList().add(this);
    }

}
