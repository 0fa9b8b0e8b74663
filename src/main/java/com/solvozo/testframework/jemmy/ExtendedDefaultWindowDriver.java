/*
 * Closes a window under test by first checking that this driver supports the operator and then
 * dispatching a WINDOW_CLOSING event to the operator's source window.
 */
package com.solvozo.testframework.jemmy;

import java.awt.Window;
import java.awt.event.WindowEvent;

import org.netbeans.jemmy.drivers.input.EventDriver;
import org.netbeans.jemmy.drivers.windows.DefaultWindowDriver;
import org.netbeans.jemmy.operators.ComponentOperator;

/**
 * A driver that closes windows by dispatching a window closing event.
 *
 */
public class ExtendedDefaultWindowDriver extends DefaultWindowDriver {

    private final EventDriver eventDriver = new EventDriver();

    public void close(ComponentOperator oper) {
        checkSupported(oper);
        Window source = (Window) oper.getSource();
        // The event only asks the window to close; whether it actually goes away depends on its
        // own close handling, such as its default close operation.
        eventDriver.dispatchEvent(source, new WindowEvent(source, WindowEvent.WINDOW_CLOSING));
    }
}
