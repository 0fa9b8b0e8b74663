/*
 * Wraps a Jemmy table-header operator so tests can reach both sides of a tree-table header: the
 * server-side ULCTableTreeHeader and the client-side UITableTreeHeader. Every constructor hands
 * off to ULCTableHeaderOperator. The two accessors only narrow the callables that the superclass
 * returns.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.tabletree.ULCTableTreeHeader;
import com.solvozo.base.client.UITableTreeHeader;

import javax.swing.table.JTableHeader;

import org.netbeans.jemmy.operators.JTableHeaderOperator;

public class ULCTableTreeHeaderOperator extends ULCTableHeaderOperator {
    public ULCTableTreeHeaderOperator(JTableHeaderOperator theJTH) {
        super(theJTH);
    }

    public ULCTableTreeHeaderOperator(ULCTableTreeHeader th) {
        // Resolves the server-side header to its Swing component through getSourceForJemmy and
        // wraps that component. The cast throws ClassCastException if the component is not a
        // JTableHeader.
        this(new JTableHeaderOperator((JTableHeader) getSourceForJemmy(th)));
    }

    public ULCTableTreeHeaderOperator(AWTContainerOperator cont, IComponentChooser chooser, int index) {
        super(cont, chooser, index);
    }

    public ULCTableTreeHeaderOperator(AWTContainerOperator cont, IComponentChooser chooser) {
        super(cont, chooser);
    }

    public ULCTableTreeHeaderOperator(AWTContainerOperator cont, int index) {
        super(cont, index);
    }

    public ULCTableTreeHeaderOperator(AWTContainerOperator cont) {
        super(cont);
    }

    public ULCTableTreeHeader getULCTableTreeHeader() {
        // This narrowing cast throws ClassCastException if the server-side callable is not a
        // tree-table header.
        return (ULCTableTreeHeader) getServerSideCallable();
    }

    public UITableTreeHeader getUITableTreeHeader() {
        // The client-side counterpart follows the same rule: the cast fails unless the callable is
        // a UITableTreeHeader.
        return (UITableTreeHeader) getClientSideCallable();
    }
}
