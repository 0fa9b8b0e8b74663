/*
 * Wraps a Swing JDialog as a UIWindow. createBasicObject builds the dialog, and the other methods
 * reach it through getBasicDialog. Opacity and shape changes are refused with a logged warning
 * when the dialog is full-screen or the device lacks the needed translucency. Escape asks the
 * dialog to close. On Mac, under one Java version check, a location set during state
 * initialization is applied again after the implicit pack.
 */
package com.solvozo.base.client;

import com.valnevo.common.JdkUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.client.shape.ShapeFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class UIDialog extends UIWindow {
    private static final Logger logger = Logger.getLogger(UIDialog.class);

    /**
     * Set only by setLocation while state is initializing on Mac under the version check;
     * doImplicitPackIfRequired applies it and then clears it.
     */
    private Point pendingLocation;

    /**
     * Non-static inner class; each constructor only passes the owner, if any, to JDialog.
     */
    public class BasicDialog extends JDialog {
        private static final long serialVersionUID = 1L;

        public BasicDialog() {
            super();
        }

        public BasicDialog(Frame parent) {
            super(parent);
        }

        public BasicDialog(Dialog owner) {
            super(owner);
        }

    }

    @Override
    protected Object createBasicObject(Object[] basicArgs) {
        // The dialog constructor is chosen by the parent's runtime type. A null parent, or a
        // Window that is neither a Frame nor a Dialog, fails both instanceof tests and gives an
        // ownerless dialog.
        Window parent = getBasicParentWindow(basicArgs);
        if (parent instanceof Frame) {
            return new BasicDialog((Frame) parent);
        } else if (parent instanceof Dialog) {
            return new BasicDialog((Dialog) parent);
        } else {
            return new BasicDialog();
        }
    }

    /**
     * Attempts to set the opacity of the dialog. A warning is logged instead if the dialog is in full-screen mode or
     * the device does not support translucency.
     * 
     * @param opacity
     *            the new opacity of the dialog
     */
    public void setOpacity(float opacity) {
        GraphicsConfiguration gc = getBasicWindow().getGraphicsConfiguration();
        GraphicsDevice gd = gc.getDevice();

        // The full-screen test runs first, so a full-screen dialog logs the message at index 3
        // even if translucency is also unsupported.
        if (gd.getFullScreenWindow() == getBasicWindow()) {
            logger.log(Level.WARNING, strings[3]);
            return;
        }
        if (!gd.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT)) {
            logger.log(Level.WARNING, strings[2]);
            return;
        }

        // Reached only when the dialog is not full-screen and TRANSLUCENT is supported.
        getBasicDialog().setOpacity(opacity);
    }

    /**
     * Attempts to set the shape of this container.
     * 
     * @param shape
     *            the new shape of the container
     * @see GraphicsDevice#isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency)
     */
    public void setShape(Shape shape) {
        GraphicsConfiguration gc = getBasicWindow().getGraphicsConfiguration();
        GraphicsDevice gd = gc.getDevice();

        if (gd.getFullScreenWindow() == getBasicWindow()) {
            logger.log(Level.WARNING, strings[1]);
            return;
        }
        // Shaping needs PERPIXEL_TRANSPARENT, not the TRANSLUCENT level that opacity checks.
        if (!gd.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSPARENT)) {
            logger.log(Level.WARNING, strings[0]);
            return;
        }
        getBasicDialog().setShape(shape);
    }

    /**
     * Runs the same two checks as setShape, then passes the arguments unchanged to
     * ShapeFactory.getShape to build the shape.
     */
    public void setGeometricShape(Object[] anything) {
        GraphicsConfiguration gc = getBasicWindow().getGraphicsConfiguration();
        GraphicsDevice gd = gc.getDevice();

        if (gd.getFullScreenWindow() == getBasicWindow()) {
            logger.log(Level.WARNING, strings[1]);
            return;
        }
        if (!gd.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSPARENT)) {
            logger.log(Level.WARNING, strings[0]);
            return;
        }
        getBasicDialog().setShape(ShapeFactory.getShape(anything));
    }

    public BasicDialog getBasicDialog() {
        // The cast holds because createBasicObject returns a BasicDialog on every branch.
        return (BasicDialog) getBasicObject();
    }

    @Override
    protected void preInitializeState() {
        super.preInitializeState();
        // Escape dispatches WINDOW_CLOSING instead of disposing, so the dialog's close operation
        // and window listeners decide what happens. WHEN_IN_FOCUSED_WINDOW makes the key work
        // while any component in the dialog has focus.
        getBasicRootPane().registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getBasicDialog().dispatchEvent(new WindowEvent(getBasicDialog(), WindowEvent.WINDOW_CLOSING));
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Sets the location of the dialog. On Mac with a specific Java version, a location set while the state is being
     * initialized is remembered and applied again after the implicit pack.
     */
    @Override
    public void setLocation(Point point) {
        // All three conditions must hold for the point to be remembered.
        if (JdkUtilities.isMacPlatform() && JdkUtilities.isJavaVersion(strings[4]) && isInitializingState()) {
            pendingLocation = point;
        }
        // The location is always passed on at once; remembering it only adds a second application
        // after the pack.
        super.setLocation(point);
    }

    @Override
    protected void doImplicitPackIfRequired() {
        super.doImplicitPackIfRequired();
        // The remembered point is set on the window after the superclass pack step, so the pack
        // cannot leave the dialog elsewhere.
        if (pendingLocation != null) {
            getBasicWindow().setLocation(pendingLocation);
        }
        // Cleared on every call, so a remembered point is applied at most once.
        pendingLocation = null;
    }

    private static final String[] strings;
    static {
        // Builds the five message strings used by the warnings and the version check.
        String[] __strings = new String[5];
        int __index = 0;
        String __result = "";
        // __step starts at -1, and each pass stores one entry. The first switch visit takes the
        // default branch.
        for (int __step = -1;; __step++) {
            char[] __charArray = __result.toCharArray();
            int __length = __charArray.length;
            // Each character is XORed with a key that repeats every five positions, chosen by the
            // character index modulo 5.
            for (int __charIndex = 0; __length > __charIndex; __charIndex++)
                __charArray[__charIndex] = (char) (__charArray[__charIndex] ^ (__charIndex % 5 == 0 ? 79
                        : __charIndex % 5 == 1 ? 7 : __charIndex % 5 == 2 ? 28 : __charIndex % 5 == 3 ? 39 : 92));
            __result = new String(__charArray).intern();
            // Entries fill in index order: step -1 stores index 0, steps 0, 1 and 2 store indexes
            // 1 to 3, and step 3 stores index 4. Its break leaves the switch, and the break after
            // the switch ends the loop.
            switch (__step) {
            case 1:
                __strings[__index] = __result;
                __index = 3;
                __result = "";
                continue;
            case 3:
                __strings[__index] = __result;
                break;
            case 2:
                __strings[__index] = __result;
                __index = 4;
                __result = "";
                continue;
            case 0:
                __strings[__index] = __result;
                __index = 2;
                __result = "";
                continue;
            default:
                __strings[__index] = __result;
                __index = 1;
                __result = "";
                continue;
            }
            break;
        }
        strings = __strings;
    }

}
