/*
 * Operates a JFrame in tests. Every constructor forwards to JFrameOperator, and waitClosed is
 * changed so that it returns immediately for a frame that ignores close requests.
 */
package com.solvozo.testframework.jemmy;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.operators.JFrameOperator;
import org.netbeans.jemmy.operators.Operator;

public class ExtendedJFrameOperator extends JFrameOperator {

    public ExtendedJFrameOperator(ComponentChooser chooser, int index, Operator copyFrom) {
        super(chooser, index, copyFrom);
    }

    public ExtendedJFrameOperator(ComponentChooser chooser, int index) {
        super(chooser, index);
    }

    public ExtendedJFrameOperator(ComponentChooser chooser) {
        super(chooser);
    }

    public ExtendedJFrameOperator(JFrame frame) {
        super(frame);
    }

    public ExtendedJFrameOperator(String title, int index, Operator copyFrom) {
        super(title, index, copyFrom);
    }

    public ExtendedJFrameOperator(String title, int index) {
        super(title, index);
    }

    public ExtendedJFrameOperator(String title) {
        super(title);
    }

    public ExtendedJFrameOperator(int index) {
        super(index);
    }

    public ExtendedJFrameOperator() {
        super();
    }

    /**
     * Does not wait for the frame to be closed if the default close operation of the frame is {@link WindowConstants#DO_NOTHING_ON_CLOSE}.
     */
    @Override
    public void waitClosed() {
        // The close operation is checked when waitClosed runs. Returning here does not mean the
        // frame has closed; callers must check visibility themselves if they need that.
        if (getDefaultCloseOperation() == WindowConstants.DO_NOTHING_ON_CLOSE) {
            // trying to close the frame has no effect
            return;
        }
        // Every other close operation still waits for the inherited close condition.
        super.waitClosed();
    }

}
