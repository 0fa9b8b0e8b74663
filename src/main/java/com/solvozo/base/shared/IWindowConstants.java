package com.solvozo.base.shared;

/**
 * The close operations of windows, as {@link javax.swing.WindowConstants} numbers them.
 */
public interface IWindowConstants {

    /** Do nothing when the window is closed. */
    public static final int DO_NOTHING_ON_CLOSE = 0;

    /** Hide the window when it is closed. */
    public static final int HIDE_ON_CLOSE = 1;

    /** Dispose the window when it is closed. */
    public static final int DISPOSE_ON_CLOSE = 2;

}
