/*
 * Operates a JDialog in tests. Every constructor, including those taking an IComponentChooser,
 * passes its arguments straight to JDialogOperator, and only waitClosed changes behaviour. The
 * change lets a test that closed a dialog configured to ignore close requests continue, instead of
 * waiting for a close that will not happen.
 */
package com.solvozo.testframework.jemmy;

import com.solvozo.testframework.operator.IComponentChooser;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import org.netbeans.jemmy.operators.JDialogOperator;
import org.netbeans.jemmy.operators.WindowOperator;

public class ExtendedJDialogOperator extends JDialogOperator {

    public ExtendedJDialogOperator(JDialog dialog) {
        super(dialog);
    }

    public ExtendedJDialogOperator(WindowOperator oper, String title, int index) {
        super(oper, title, index);
    }

    public ExtendedJDialogOperator(WindowOperator oper, String title) {
        super(oper, title);
    }

    public ExtendedJDialogOperator(WindowOperator oper, int index) {
        super(oper, index);
    }

    public ExtendedJDialogOperator(String title, int index) {
        super(title, index);
    }

    public ExtendedJDialogOperator(WindowOperator oper) {
        super(oper);
    }

    public ExtendedJDialogOperator(String title) {
        super(title);
    }

    public ExtendedJDialogOperator(int index) {
        super(index);
    }

    public ExtendedJDialogOperator() {
        super();
    }

    public ExtendedJDialogOperator(IComponentChooser chooser, int index) {
        super(chooser, index);
    }

    public ExtendedJDialogOperator(IComponentChooser chooser) {
        super(chooser);
    }

    public ExtendedJDialogOperator(WindowOperator windowOper, IComponentChooser chooser, int index) {
        super(windowOper, chooser, index);
    }

    public ExtendedJDialogOperator(WindowOperator windowOper, IComponentChooser chooser) {
        super(windowOper, chooser);
    }

    /**
     * Does not wait for the dialog to be closed if the default close operation of the dialog is {@link WindowConstants#DO_NOTHING_ON_CLOSE}.
     */
    @Override
    public void waitClosed() {
        // The close operation is read at the moment waitClosed is called. A return from this
        // method therefore does not prove the dialog is closed, so callers must not rely on it for
        // that.
        if (getDefaultCloseOperation() == WindowConstants.DO_NOTHING_ON_CLOSE) {
            // trying to close the dialog has no effect
            return;
        }
        // For any other close operation, such as hide, dispose or exit, the inherited wait for the
        // dialog to close is kept.
        super.waitClosed();
    }
}
