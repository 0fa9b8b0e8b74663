/*
 * Gives tests a handle on a checkbox by wrapping Jemmy's JCheckBoxOperator within the ULC toggle
 * button operator hierarchy. Instances come either from constructors, which all end in the
 * single-operator constructor, or from the static find and wait helpers. Those helpers locate the
 * raw JCheckBox under a container and convert it with toFacadeObject. Every search runs as a
 * TestCommand through the shared TestContext: proceed stores its result with setResult, and
 * runObjectCommand returns it for the caller to cast. The find helpers use Jemmy's immediate
 * lookup, the wait helpers its waiting lookup, and the typed getters only cast objects the
 * superclass already holds.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCCheckBox;
import com.solvozo.base.client.UICheckBox;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Container;

import javax.swing.JCheckBox;

import org.netbeans.jemmy.operators.JCheckBoxOperator;

public class ULCCheckBoxOperator extends ULCToggleButtonOperator {

    /**
     * Every other constructor delegates here, so the superclass holds the Jemmy operator that
     * getJemmyJCheckBoxOperator later casts back.
     */
    public ULCCheckBoxOperator(JCheckBoxOperator opr) {
        super(opr);
    }

    /**
     * No search takes place; if getSourceForJemmy does not yield a JCheckBox, the cast throws
     * ClassCastException.
     */
    public ULCCheckBoxOperator(final ULCCheckBox checkBox) {
        this(new JCheckBoxOperator((JCheckBox) getSourceForJemmy(checkBox)));
    }

    public ULCCheckBoxOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
        // The Jemmy operator is built inside the command, and its constructor waits for a matching
        // checkbox and throws Jemmy's timeout exception if none appears. With an index of 0, the
        // first component the chooser accepts is taken.
        this((JCheckBoxOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JCheckBoxOperator(cont.getJemmyContainerOperator(), chooser, index));
            }
        }));
    }

    public ULCCheckBoxOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
        this((JCheckBoxOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JCheckBoxOperator(cont.getJemmyContainerOperator(), chooser));
            }
        }));
    }

    /**
     * text and index go unchanged to Jemmy, which takes the index-th checkbox whose text matches
     * under the container operator's own comparison rules.
     */
    public ULCCheckBoxOperator(final AWTContainerOperator cont, final String text, final int index) {
        this((JCheckBoxOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JCheckBoxOperator(cont.getJemmyContainerOperator(), text, index));
            }
        }));
    }

    public ULCCheckBoxOperator(final AWTContainerOperator cont, final String text) {
        this((JCheckBoxOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JCheckBoxOperator(cont.getJemmyContainerOperator(), text));
            }
        }));
    }

    /**
     * Without a chooser or text, any JCheckBox counts, so an index of 2 yields the third checkbox
     * Jemmy finds under the container.
     */
    public ULCCheckBoxOperator(final AWTContainerOperator cont, final int index) {
        this((JCheckBoxOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JCheckBoxOperator(cont.getJemmyContainerOperator(), index));
            }
        }));
    }

    /**
     * With no criteria at all, Jemmy takes the first JCheckBox under the container.
     */
    public ULCCheckBoxOperator(final AWTContainerOperator cont) {
        this((JCheckBoxOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() throws Throwable {
                setResult(new JCheckBoxOperator(cont.getJemmyContainerOperator()));
            }
        }));
    }

    /**
     * Unlike the constructors, this searches the raw AWT Container behind the Jemmy container
     * operator and returns at once, so Jemmy yields null when nothing matches. The JCheckBox cast
     * happens outside the command, after runObjectCommand returns. toFacadeObject then maps the
     * component to an operator, which is cast to this class.
     */
    public static ULCCheckBoxOperator findULCCheckBox(final AWTContainerOperator cont, final IComponentChooser chooser,
            final int index) {
        return (ULCCheckBoxOperator) toFacadeObject((JCheckBox) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {
                    @Override
                    public void proceed() {
                        setResult(JCheckBoxOperator.findJCheckBox((Container) cont.getJemmyContainerOperator()
                                .getSource(), chooser, index));
                    }
                }));
    }

    /**
     * Same immediate search as the indexed variant, taking the first component the chooser
     * accepts.
     */
    public static ULCCheckBoxOperator findULCCheckBox(final AWTContainerOperator cont, final IComponentChooser chooser) {
        return (ULCCheckBoxOperator) toFacadeObject((JCheckBox) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {
                    @Override
                    public void proceed() {
                        setResult(JCheckBoxOperator.findJCheckBox((Container) cont.getJemmyContainerOperator()
                                .getSource(), chooser));
                    }
                }));
    }

    /**
     * text, ce and ccs go to Jemmy unchanged, and index picks among the matches, counting from
     * zero.
     */
    public static ULCCheckBoxOperator findULCCheckBox(final AWTContainerOperator cont, final String text,
            final boolean ce, final boolean ccs, final int index) {
        return (ULCCheckBoxOperator) toFacadeObject((JCheckBox) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {
                    @Override
                    public void proceed() {
                        setResult(JCheckBoxOperator.findJCheckBox((Container) cont.getJemmyContainerOperator()
                                .getSource(), text, ce, ccs, index));
                    }
                }));
    }

    public static ULCCheckBoxOperator findULCCheckBox(final AWTContainerOperator cont, final String text,
            final boolean ce, final boolean ccs) {
        return (ULCCheckBoxOperator) toFacadeObject((JCheckBox) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {
                    @Override
                    public void proceed() {
                        setResult(JCheckBoxOperator.findJCheckBox((Container) cont.getJemmyContainerOperator()
                                .getSource(), text, ce, ccs));
                    }
                }));
    }

    /**
     * Same lookup as the matching findULCCheckBox, except that Jemmy's waitJCheckBox keeps
     * searching until a match appears and throws its timeout exception instead of returning null.
     * This makes it suited to checkboxes that are shown after some delay.
     */
    public static ULCCheckBoxOperator waitULCCheckBox(final AWTContainerOperator cont, final IComponentChooser chooser,
            final int index) {
        return (ULCCheckBoxOperator) toFacadeObject((JCheckBox) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {
                    @Override
                    public void proceed() {
                        setResult(JCheckBoxOperator.waitJCheckBox((Container) cont.getJemmyContainerOperator()
                                .getSource(), chooser, index));
                    }
                }));
    }

    public static ULCCheckBoxOperator waitULCCheckBox(final AWTContainerOperator cont, final IComponentChooser chooser) {
        return (ULCCheckBoxOperator) toFacadeObject((JCheckBox) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {
                    @Override
                    public void proceed() {
                        setResult(JCheckBoxOperator.waitJCheckBox((Container) cont.getJemmyContainerOperator()
                                .getSource(), chooser));
                    }
                }));
    }

    /**
     * Waiting counterpart of the text-based find with an index; the arguments reach Jemmy
     * unchanged.
     */
    public static ULCCheckBoxOperator waitULCCheckBox(final AWTContainerOperator cont, final String text,
            final boolean ce, final boolean ccs, final int index) {
        return (ULCCheckBoxOperator) toFacadeObject((JCheckBox) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {
                    @Override
                    public void proceed() {
                        setResult(JCheckBoxOperator.waitJCheckBox((Container) cont.getJemmyContainerOperator()
                                .getSource(), text, ce, ccs, index));
                    }
                }));
    }

    /**
     * Waiting counterpart of the text-based find that takes the first matching checkbox.
     */
    public static ULCCheckBoxOperator waitULCCheckBox(final AWTContainerOperator cont, final String text,
            final boolean ce, final boolean ccs) {
        return (ULCCheckBoxOperator) toFacadeObject((JCheckBox) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {
                    @Override
                    public void proceed() {
                        setResult(JCheckBoxOperator.waitJCheckBox((Container) cont.getJemmyContainerOperator()
                                .getSource(), text, ce, ccs));
                    }
                }));
    }

    public JCheckBoxOperator getJemmyJCheckBoxOperator() {
        // The cast relies on the constructors, which all pass a JCheckBoxOperator up to the
        // superclass.
        return (JCheckBoxOperator) getJemmyJToggleButtonOperator();
    }

    public ULCCheckBox getULCCheckBox() {
        // Narrows the superclass's server-side object to the ULC checkbox type.
        return (ULCCheckBox) getServerSideCallable();
    }

    public UICheckBox getUICheckBox() {
        // Narrows the superclass's client-side object to the UI checkbox type.
        return (UICheckBox) getClientSideCallable();
    }

}
