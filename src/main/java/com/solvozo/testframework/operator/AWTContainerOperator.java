/*
 * Wraps a Jemmy ContainerOperator so that tests can create, find and wait for AWT containers and
 * their children through the shared TestContext. Each operation builds an anonymous TestCommand
 * whose proceed() makes the Jemmy call and stores the value with setResult.
 * TestContext.getInstance().runObjectCommand, runIntCommand or runBooleanCommand runs that command
 * and returns the stored value. Components and containers that come back are passed to
 * toFacadeObject and cast, so callers get operator facades rather than raw AWT objects, and
 * arguments are unwrapped back to their AWT source before Jemmy sees them.
 */
package com.solvozo.testframework.operator;

import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;

import org.netbeans.jemmy.operators.ContainerOperator;

/**
 * Holds no state of its own; every instance method reaches the ContainerOperator given to the
 * superclass through getJemmyContainerOperator.
 */
public class AWTContainerOperator extends AWTComponentOperator {

    /**
     * Wraps an operator that already exists, without running anything through TestContext; each
     * other constructor ends up here.
     */
    public AWTContainerOperator(ContainerOperator jco) {
        super(jco);
    }

    /**
     * Builds the Jemmy operator inside a command so that the lookup under cont runs through
     * TestContext. The chooser decides which containers match, and index picks one among the
     * matches. The resulting Object is cast and handed to the wrapping constructor.
     */
    public AWTContainerOperator(AWTContainerOperator cont, IComponentChooser chooser, int index) {
        this((ContainerOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() throws Throwable {
                setResult(new ContainerOperator(cont.getJemmyContainerOperator(), chooser, index));
            }
        }));
    }

    /**
     * Same as the indexed form, but without an index, so Jemmy picks the first container the
     * chooser accepts.
     */
    public AWTContainerOperator(AWTContainerOperator cont, IComponentChooser chooser) {
        this((ContainerOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() throws Throwable {
                setResult(new ContainerOperator(cont.getJemmyContainerOperator(), chooser));
            }
        }));
    }

    /**
     * Selects a container under cont by index alone, with no chooser to filter candidates.
     */
    public AWTContainerOperator(AWTContainerOperator cont, final int index) {
        this((ContainerOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() throws Throwable {
                setResult(new ContainerOperator(cont.getJemmyContainerOperator(), index));
            }
        }));
    }

    /**
     * Selects a container under cont with neither chooser nor index.
     */
    public AWTContainerOperator(AWTContainerOperator cont) {
        this((ContainerOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() throws Throwable {
                setResult(new ContainerOperator(cont.getJemmyContainerOperator()));
            }
        }));
    }

    /**
     * Unwraps cont to its AWT Container, runs Jemmy's static search beneath it and wraps the
     * container it finds. The find forms check once and do not wait; Jemmy returns null when
     * nothing matches.
     */
    public static AWTContainerOperator findContainer(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
        return (AWTContainerOperator) toFacadeObject((Container) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(ContainerOperator.findContainer((Container) cont.getJemmyContainerOperator().getSource(), chooser, index));
            }
        }));
    }

    /**
     * Chooser-only variant of the search beneath cont.
     */
    public static AWTContainerOperator findContainer(final AWTContainerOperator cont, final IComponentChooser chooser) {
        return (AWTContainerOperator) toFacadeObject((Container) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(ContainerOperator.findContainer((Container) cont.getJemmyContainerOperator().getSource(), chooser));
            }
        }));
    }

    /**
     * Index-only variant of the search beneath cont.
     */
    public static AWTContainerOperator findContainer(final AWTContainerOperator cont, final int index) {
        return (AWTContainerOperator) toFacadeObject((Container) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(ContainerOperator.findContainer((Container) cont.getJemmyContainerOperator().getSource(), index));
            }
        }));
    }

    /**
     * Variant of the search beneath cont with no chooser or index.
     */
    public static AWTContainerOperator findContainer(final AWTContainerOperator cont) {
        return (AWTContainerOperator) toFacadeObject((Container) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(ContainerOperator.findContainer((Container) cont.getJemmyContainerOperator().getSource()));
            }
        }));
    }

    /**
     * Searches upward from comp's AWT component for an enclosing container the chooser accepts.
     * The source needs no cast to Container here because the search starts from a plain Component.
     */
    public static AWTContainerOperator findContainerUnder(final AWTComponentOperator comp, final IComponentChooser chooser) {
        return (AWTContainerOperator) toFacadeObject((Container) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(ContainerOperator.findContainerUnder(comp.getJemmyComponentOperator().getSource(), chooser));
            }
        }));
    }

    /**
     * Same upward search from comp, with no chooser.
     */
    public static AWTContainerOperator findContainerUnder(final AWTComponentOperator comp) {
        return (AWTContainerOperator) toFacadeObject((Container) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(ContainerOperator.findContainerUnder(comp.getJemmyComponentOperator().getSource()));
            }
        }));
    }

    /**
     * Unlike findContainer, Jemmy's waitContainer keeps retrying until a match appears and throws
     * when its timeout runs out, so this call can block the test.
     */
    public static AWTContainerOperator waitContainer(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
        return (AWTContainerOperator) toFacadeObject((Container) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(ContainerOperator.waitContainer((Container) cont.getJemmyContainerOperator().getSource(), chooser, index));
            }
        }));
    }

    /**
     * Chooser-only variant of the blocking wait.
     */
    public static AWTContainerOperator waitContainer(final AWTContainerOperator cont, final IComponentChooser chooser) {
        return (AWTContainerOperator) toFacadeObject((Container) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(ContainerOperator.waitContainer((Container) cont.getJemmyContainerOperator().getSource(), chooser));
            }
        }));
    }

    /**
     * Index-only variant of the blocking wait.
     */
    public static AWTContainerOperator waitContainer(final AWTContainerOperator cont, final int index) {
        return (AWTContainerOperator) toFacadeObject((Container) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(ContainerOperator.waitContainer((Container) cont.getJemmyContainerOperator().getSource(), index));
            }
        }));
    }

    /**
     * Variant of the blocking wait with no chooser or index.
     */
    public static AWTContainerOperator waitContainer(final AWTContainerOperator cont) {
        return (AWTContainerOperator) toFacadeObject((Container) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(ContainerOperator.waitContainer((Container) cont.getJemmyContainerOperator().getSource()));
            }
        }));
    }

    /**
     * Searches this container's own child hierarchy and wraps the match as a component facade.
     */
    public AWTComponentOperator findSubComponent(final IComponentChooser chooser, final int index) {
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyContainerOperator().findSubComponent(chooser, index));
            }
        }));
    }

    public AWTComponentOperator findSubComponent(final IComponentChooser chooser) {
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyContainerOperator().findSubComponent(chooser));
            }
        }));
    }

    /**
     * Blocking counterpart of findSubComponent, which throws on timeout instead of returning
     * nothing.
     */
    public AWTComponentOperator waitSubComponent(final IComponentChooser chooser, final int index) {
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyContainerOperator().waitSubComponent(chooser, index));
            }
        }));
    }

    public AWTComponentOperator waitSubComponent(final IComponentChooser chooser) {
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyContainerOperator().waitSubComponent(chooser));
            }
        }));
    }

    /**
     * x and y are in this container's coordinate space; AWT returns the deepest visible child at
     * that point.
     */
    public AWTComponentOperator findComponentAt(final int x, final int y) {
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyContainerOperator().findComponentAt(x, y));
            }
        }));
    }

    /**
     * Point form of the coordinate lookup.
     */
    public AWTComponentOperator findComponentAt(final Point point) {
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyContainerOperator().findComponentAt(point));
            }
        }));
    }

    /**
     * Reads one direct child by its position; AWT's getComponent throws when index is outside 0 to
     * getComponentCount() - 1.
     */
    public AWTComponentOperator getComponent(final int index) {
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyContainerOperator().getComponent(index));
            }
        }));
    }

    /**
     * The count is boxed into an Integer because setResult stores an object, and runIntCommand
     * turns it back into an int.
     */
    public int getComponentCount() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {

            public void proceed() {
                setResult(new Integer(getJemmyContainerOperator().getComponentCount()));
            }
        });
    }

    /**
     * The whole Component array goes through toFacadeObject in a single call, and the result is
     * cast to an array of facades; for example, three children give a three-element
     * AWTComponentOperator array.
     */
    public AWTComponentOperator[] getComponents() {
        return (AWTComponentOperator[]) toFacadeObject((Component[]) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyContainerOperator().getComponents());
            }
        }));
    }

    /**
     * The result is cast back to Insets, so callers get the AWT top, left, bottom and right
     * margins rather than an operator.
     */
    public Insets getInsets() {
        return (Insets) toFacadeObject((Insets) TestContext.getInstance().runObjectCommand(new TestCommand() {

            public void proceed() {
                setResult(getJemmyContainerOperator().getInsets());
            }
        }));
    }

    /**
     * The argument is unwrapped to its AWT component; AWT's isAncestorOf follows the whole parent
     * chain, so a grandchild counts. The boolean is boxed for setResult, and runBooleanCommand
     * unboxes it.
     */
    public boolean isAncestorOf(final AWTComponentOperator component) {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {

            public void proceed() {
                setResult(new Boolean(getJemmyContainerOperator().isAncestorOf(component.getJemmyComponentOperator().getSource())));
            }
        });
    }

    /**
     * Every constructor here hands a ContainerOperator to the superclass, which is what lets this
     * cast hold.
     */
    public ContainerOperator getJemmyContainerOperator() {
        return (ContainerOperator) getJemmyComponentOperator();
    }

}
