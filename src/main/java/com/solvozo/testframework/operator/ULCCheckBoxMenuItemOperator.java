/*
 * Wraps a Jemmy JCheckBoxMenuItemOperator so that test code can drive a checkbox menu item through
 * the ULC menu item operator hierarchy. Every constructor ends in the single-operator constructor,
 * which hands the Jemmy operator to the superclass. The lookup constructors build that operator
 * inside a TestCommand run by the shared TestContext, then cast the object it returns. getState
 * reads through the same TestContext, while the typed getters only cast objects the superclass
 * already holds.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCCheckBoxMenuItem;
import com.solvozo.base.client.UICheckBoxMenuItem;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import javax.swing.JCheckBoxMenuItem;

import org.netbeans.jemmy.operators.JCheckBoxMenuItemOperator;

public class ULCCheckBoxMenuItemOperator extends ULCMenuItemOperator {

    /**
     * Every other constructor delegates here, so the superclass receives the Jemmy operator that
     * the typed getters later cast back.
     */
    public ULCCheckBoxMenuItemOperator(JCheckBoxMenuItemOperator opr) {
        super(opr);
    }

    /**
     * Wraps an existing ULC menu item without any search; if getSourceForJemmy yields anything but
     * a JCheckBoxMenuItem, the cast throws ClassCastException.
     */
    public ULCCheckBoxMenuItemOperator(final ULCCheckBoxMenuItem menuItem) {
        this(new JCheckBoxMenuItemOperator((JCheckBoxMenuItem) getSourceForJemmy(menuItem)));
    }

    public ULCCheckBoxMenuItemOperator(final AWTContainerOperator cont, final IComponentChooser chooser,
            final int index) {
        // The search runs as a TestCommand: proceed stores the new Jemmy operator with setResult,
        // runObjectCommand returns it, and the cast restores its type. Jemmy takes the match at
        // this zero-based index among the components the chooser accepts.
        this((JCheckBoxMenuItemOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JCheckBoxMenuItemOperator(cont.getJemmyContainerOperator(), chooser, index));
            }
        }));
    }

    public ULCCheckBoxMenuItemOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
        this((JCheckBoxMenuItemOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JCheckBoxMenuItemOperator(cont.getJemmyContainerOperator(), chooser));
            }
        }));
    }

    /**
     * text and index go unchanged to Jemmy, which picks the index-th checkbox menu item whose text
     * matches.
     */
    public ULCCheckBoxMenuItemOperator(final AWTContainerOperator cont, final String text, final int index) {
        this((JCheckBoxMenuItemOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JCheckBoxMenuItemOperator(cont.getJemmyContainerOperator(), text, index));
            }
        }));
    }

    public ULCCheckBoxMenuItemOperator(final AWTContainerOperator cont, final String text) {
        this((JCheckBoxMenuItemOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JCheckBoxMenuItemOperator(cont.getJemmyContainerOperator(), text));
            }
        }));
    }

    public ULCCheckBoxMenuItemOperator(final AWTContainerOperator cont, final int index) {
        this((JCheckBoxMenuItemOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JCheckBoxMenuItemOperator(cont.getJemmyContainerOperator(), index));
            }
        }));
    }

    /**
     * With no chooser, text or index, Jemmy takes the first checkbox menu item under the
     * container.
     */
    public ULCCheckBoxMenuItemOperator(final AWTContainerOperator cont) {
        this((JCheckBoxMenuItemOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JCheckBoxMenuItemOperator(cont.getJemmyContainerOperator()));
            }
        }));
    }

    public boolean getState() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            @Override
            public void proceed() {
                // The state is boxed into a Boolean so that setResult can carry it, and
                // runBooleanCommand returns it as a primitive.
                setResult(new Boolean(getJemmyJCheckBoxMenuItemOperator().getState()));
            }
        });
    }

    public JCheckBoxMenuItemOperator getJemmyJCheckBoxMenuItemOperator() {
        // The cast relies on the constructors, which all pass a JCheckBoxMenuItemOperator up to
        // the superclass.
        return (JCheckBoxMenuItemOperator) getJemmyJMenuItemOperator();
    }

    public ULCCheckBoxMenuItem getULCCheckBoxMenuItem() {
        // Narrows the superclass's server-side object to the ULC checkbox menu item type.
        return (ULCCheckBoxMenuItem) getServerSideCallable();
    }

    public UICheckBoxMenuItem getUICheckBoxMenuItem() {
        // Narrows the superclass's client-side object to the UI checkbox menu item type.
        return (UICheckBoxMenuItem) getClientSideCallable();
    }

}
