/*
 * Wraps a Jemmy JComponentOperator so tests can find, wait for and query a Swing component through
 * the shared TestContext. Each query method builds an anonymous TestCommand whose proceed calls
 * Jemmy and stores the answer with setResult, then runs it with one of TestContext's
 * runObjectCommand, runIntCommand, runBooleanCommand or runVoidCommand. Object results then pass
 * through toFacadeObject and are cast to the declared return type, so a Swing component found by
 * Jemmy comes back as one of the framework's operators. Constructors and static finders share this
 * route: a chooser, tooltip text or index picks the component inside a container operator's Jemmy
 * source. The wrapped operator is kept by the superclass and read back through
 * getJemmyJComponentOperator.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.client.UIComponent;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JToolTip;

import org.netbeans.jemmy.operators.JComponentOperator;

public class ULCComponentOperator extends AWTContainerOperator {

    /**
     * Every other constructor chains to this one, so the operator the superclass stores is always
     * a JComponentOperator; getJemmyJComponentOperator relies on this for its cast.
     */
    public ULCComponentOperator(JComponentOperator source) {
        super(source);
    }

    public ULCComponentOperator(ULCComponent source) {
        // The Jemmy source of the ULC component must be a JComponent, or the cast throws
        // ClassCastException before any operator is built.
        this(new JComponentOperator((JComponent) getSourceForJemmy(source)));
    }

    /**
     * Runs the Jemmy lookup inside a TestCommand and casts the command's result back to
     * JComponentOperator. Jemmy's operator constructors wait for a matching component and fail
     * with a timeout, so this constructor throws rather than yielding an empty operator.
     */
    public ULCComponentOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
        // The anonymous command uses only the final parameters, because no instance exists yet
        // while the argument to this(...) is being evaluated.
        this((JComponentOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new JComponentOperator(cont.getJemmyContainerOperator(), chooser, index));
            }
        }));
    }

    /**
     * Same as the indexed form, but takes the first component the chooser accepts.
     */
    public ULCComponentOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
        this((JComponentOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new JComponentOperator(cont.getJemmyContainerOperator(), chooser));
            }
        }));
    }

    /**
     * Picks the component by its index alone, with no chooser, inside the container.
     */
    public ULCComponentOperator(final AWTContainerOperator cont, final int index) {
        this((JComponentOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new JComponentOperator(cont.getJemmyContainerOperator(), index));
            }
        }));
    }

    /**
     * Takes the first JComponent Jemmy finds in the container.
     */
    public ULCComponentOperator(final AWTContainerOperator cont) {
        this((JComponentOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new JComponentOperator(cont.getJemmyContainerOperator()));
            }
        }));
    }

    /**
     * Searches the container's Jemmy source once, with no waiting, so a component not yet shown is
     * missed; waitULCComponent covers that case. The JComponent found is turned into an operator
     * by toFacadeObject. What comes back when nothing matches depends on how toFacadeObject treats
     * Jemmy's null.
     */
    public static ULCComponentOperator findULCComponent(final AWTContainerOperator cont,
            final IComponentChooser chooser, final int index) {
        return (ULCComponentOperator) toFacadeObject((JComponent) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(JComponentOperator.findJComponent((Container) cont.getJemmyContainerOperator()
                                .getSource(), chooser, index));
                    }
                }));
    }

    /**
     * Chooser-only form of the immediate search; the first accepted component is used.
     */
    public static ULCComponentOperator findULCComponent(final AWTContainerOperator cont,
            final IComponentChooser chooser) {
        return (ULCComponentOperator) toFacadeObject((JComponent) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(JComponentOperator.findJComponent((Container) cont.getJemmyContainerOperator()
                                .getSource(), chooser));
                    }
                }));
    }

    /**
     * Matches by tooltip text; ce and ccs are passed unchanged to Jemmy's text comparison, and
     * index selects among several matches.
     */
    public static ULCComponentOperator findULCComponent(final AWTContainerOperator cont, final String toolTipText,
            final boolean ce, final boolean ccs, final int index) {
        return (ULCComponentOperator) toFacadeObject((JComponent) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(JComponentOperator.findJComponent((Container) cont.getJemmyContainerOperator()
                                .getSource(), toolTipText, ce, ccs, index));
                    }
                }));
    }

    /**
     * Tooltip-text search without an index, so the first match is used.
     */
    public static ULCComponentOperator findULCComponent(final AWTContainerOperator cont, final String toolTipText,
            final boolean ce, final boolean ccs) {
        return (ULCComponentOperator) toFacadeObject((JComponent) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(JComponentOperator.findJComponent((Container) cont.getJemmyContainerOperator()
                                .getSource(), toolTipText, ce, ccs));
                    }
                }));
    }

    /**
     * Unlike findULCComponent, Jemmy's waitJComponent keeps searching until a match appears or its
     * timeout expires. A timeout is raised inside the command, so how it reaches the caller
     * depends on TestContext.
     */
    public static ULCComponentOperator waitULCComponent(final AWTContainerOperator cont,
            final IComponentChooser chooser, final int index) {
        return (ULCComponentOperator) toFacadeObject((JComponent) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(JComponentOperator.waitJComponent((Container) cont.getJemmyContainerOperator()
                                .getSource(), chooser, index));
                    }
                }));
    }

    /**
     * Waits for the first component the chooser accepts.
     */
    public static ULCComponentOperator waitULCComponent(final AWTContainerOperator cont,
            final IComponentChooser chooser) {
        return (ULCComponentOperator) toFacadeObject((JComponent) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(JComponentOperator.waitJComponent((Container) cont.getJemmyContainerOperator()
                                .getSource(), chooser));
                    }
                }));
    }

    /**
     * Waits for a component whose tooltip text matches under the ce and ccs comparison flags,
     * picking the index-th match.
     */
    public static ULCComponentOperator waitULCComponent(final AWTContainerOperator cont, final String toolTipText,
            final boolean ce, final boolean ccs, final int index) {
        return (ULCComponentOperator) toFacadeObject((JComponent) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(JComponentOperator.waitJComponent((Container) cont.getJemmyContainerOperator()
                                .getSource(), toolTipText, ce, ccs, index));
                    }
                }));
    }

    /**
     * Waits for the first component whose tooltip matches.
     */
    public static ULCComponentOperator waitULCComponent(final AWTContainerOperator cont, final String toolTipText,
            final boolean ce, final boolean ccs) {
        return (ULCComponentOperator) toFacadeObject((JComponent) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(JComponentOperator.waitJComponent((Container) cont.getJemmyContainerOperator()
                                .getSource(), toolTipText, ce, ccs));
                    }
                }));
    }

    /**
     * setResult takes an object, so the int is boxed here and runIntCommand returns it as a
     * primitive int.
     */
    public int getCenterXForClick() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {
            public void proceed() {
                setResult(new Integer(getJemmyJComponentOperator().getCenterXForClick()));
            }
        });
    }

    /**
     * Y counterpart of getCenterXForClick, boxed and unboxed the same way.
     */
    public int getCenterYForClick() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {
            public void proceed() {
                setResult(new Integer(getJemmyJComponentOperator().getCenterYForClick()));
            }
        });
    }

    /**
     * Jemmy shows the tooltip and returns the JToolTip component. Since JToolTip is itself a
     * JComponent, toFacadeObject wraps it as a ULCComponentOperator rather than as the component
     * it belongs to.
     */
    public ULCComponentOperator showToolTip() {
        return (ULCComponentOperator) toFacadeObject((JToolTip) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(getJemmyJComponentOperator().showToolTip());
                    }
                }));
    }

    /**
     * Waits for the tooltip instead of triggering it, and wraps the JToolTip the same way
     * showToolTip does.
     */
    public ULCComponentOperator waitToolTip() {
        return (ULCComponentOperator) toFacadeObject((JToolTip) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(getJemmyJComponentOperator().waitToolTip());
                    }
                }));
    }

    /**
     * Swing writes the visible rectangle into the caller's object rather than returning one, so
     * runVoidCommand carries no result and the caller reads the rectangle after this returns.
     */
    public void computeVisibleRect(final java.awt.Rectangle rectangle) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyJComponentOperator().computeVisibleRect(rectangle);
            }
        });
    }

    /**
     * Boolean results are boxed for setResult and unboxed by runBooleanCommand.
     */
    public boolean getAutoscrolls() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJComponentOperator().getAutoscrolls()));
            }
        });
    }

    /**
     * The result is cast to Border both before and after toFacadeObject, so toFacadeObject must
     * hand a Border back as a Border.
     */
    public javax.swing.border.Border getBorder() {
        return (javax.swing.border.Border) toFacadeObject((javax.swing.border.Border) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {
                    public void proceed() {
                        setResult(getJemmyJComponentOperator().getBorder());
                    }
                }));
    }

    /**
     * Neither the key nor the value is typed, so whatever toFacadeObject makes of the stored value
     * is returned as it is, without a cast.
     */
    public Object getClientProperty(final Object object) {
        return toFacadeObject(TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJComponentOperator().getClientProperty(object));
            }
        }));
    }

    /**
     * The int condition Swing reports for the key stroke is boxed for setResult and returned
     * unboxed by runIntCommand.
     */
    public int getConditionForKeyStroke(final javax.swing.KeyStroke keyStroke) {
        return TestContext.getInstance().runIntCommand(new TestCommand() {
            public void proceed() {
                setResult(new Integer(getJemmyJComponentOperator().getConditionForKeyStroke(keyStroke)));
            }
        });
    }

    public int getDebugGraphicsOptions() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {
            public void proceed() {
                setResult(new Integer(getJemmyJComponentOperator().getDebugGraphicsOptions()));
            }
        });
    }

    /**
     * Swing reinitialises and returns the given Insets when it is non-null, so the caller's object
     * may be the one handed back.
     */
    public java.awt.Insets getInsets(final java.awt.Insets insets) {
        return (java.awt.Insets) toFacadeObject((java.awt.Insets) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(getJemmyJComponentOperator().getInsets(insets));
                    }
                }));
    }

    /**
     * A java.awt.Component result is cast to AWTComponentOperator, so toFacadeObject must map any
     * component Swing returns to an operator of that kind.
     */
    public com.solvozo.testframework.operator.AWTComponentOperator getNextFocusableComponent() {
        return (AWTComponentOperator) toFacadeObject((java.awt.Component) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(getJemmyJComponentOperator().getNextFocusableComponent());
                    }
                }));
    }

    /**
     * The array is cast on both sides of toFacadeObject, so toFacadeObject must return it as a
     * KeyStroke array.
     */
    public javax.swing.KeyStroke[] getRegisteredKeyStrokes() {
        return (javax.swing.KeyStroke[]) toFacadeObject((javax.swing.KeyStroke[]) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {
                    public void proceed() {
                        setResult(getJemmyJComponentOperator().getRegisteredKeyStrokes());
                    }
                }));
    }

    /**
     * Swing's JRootPane is a JComponent, so it comes back as a ULCComponentOperator. When the
     * component has no root pane ancestor, Swing gives null, and the result depends on
     * toFacadeObject.
     */
    public ULCComponentOperator getRootPane() {
        return (ULCComponentOperator) toFacadeObject((JRootPane) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(getJemmyJComponentOperator().getRootPane());
                    }
                }));
    }

    /**
     * The mouse event is built by the caller and passed unchanged into the command; the Point
     * result goes through toFacadeObject like any other object result.
     */
    public java.awt.Point getToolTipLocation(final java.awt.event.MouseEvent mouseEvent) {
        return (java.awt.Point) toFacadeObject((java.awt.Point) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(getJemmyJComponentOperator().getToolTipLocation(mouseEvent));
                    }
                }));
    }

    /**
     * The cast back to String requires toFacadeObject to return a String as a String.
     */
    public String getToolTipText() {
        return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJComponentOperator().getToolTipText());
            }
        }));
    }

    /**
     * Tooltip text as Swing computes it for the given mouse event, cast back to String the same
     * way as the no-argument form.
     */
    public String getToolTipText(final java.awt.event.MouseEvent mouseEvent) {
        return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJComponentOperator().getToolTipText(mouseEvent));
            }
        }));
    }

    /**
     * The top-level Container is wrapped as an AWTContainerOperator. Swing returns null when the
     * component is not yet in a container hierarchy.
     */
    public AWTContainerOperator getTopLevelAncestor() {
        return (AWTContainerOperator) toFacadeObject((java.awt.Container) TestContext.getInstance()
                .runObjectCommand(new TestCommand() {
                    public void proceed() {
                        setResult(getJemmyJComponentOperator().getTopLevelAncestor());
                    }
                }));
    }

    public String getUIClassID() {
        return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJComponentOperator().getUIClassID());
            }
        }));
    }

    /**
     * Returns the visible rectangle as a new value, whereas computeVisibleRect fills a rectangle
     * the caller passes in.
     */
    public java.awt.Rectangle getVisibleRect() {
        return (java.awt.Rectangle) toFacadeObject((java.awt.Rectangle) TestContext.getInstance().runObjectCommand(
                new TestCommand() {
                    public void proceed() {
                        setResult(getJemmyJComponentOperator().getVisibleRect());
                    }
                }));
    }

    /**
     * Like the other boolean getters, the Swing answer is read inside the command and unboxed by
     * runBooleanCommand.
     */
    public boolean isFocusCycleRoot() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJComponentOperator().isFocusCycleRoot()));
            }
        });
    }

    public boolean isManagingFocus() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJComponentOperator().isManagingFocus()));
            }
        });
    }

    public boolean isOptimizedDrawingEnabled() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJComponentOperator().isOptimizedDrawingEnabled()));
            }
        });
    }

    public boolean isPaintingTile() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJComponentOperator().isPaintingTile()));
            }
        });
    }

    public boolean isRequestFocusEnabled() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJComponentOperator().isRequestFocusEnabled()));
            }
        });
    }

    public boolean isValidateRoot() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJComponentOperator().isValidateRoot()));
            }
        });
    }

    /**
     * Runs outside any TestCommand; the query methods call it from inside proceed, so the Jemmy
     * call itself goes through TestContext. The cast holds for instances built by this class's
     * constructors.
     */
    public JComponentOperator getJemmyJComponentOperator() {
        return (JComponentOperator) getJemmyContainerOperator();
    }

    /**
     * Casts whatever server-side object the superclass holds; a non-ULCComponent there throws
     * ClassCastException.
     */
    public ULCComponent getULCComponent() {
        return (ULCComponent) getServerSideCallable();
    }

    /**
     * Client-side counterpart of getULCComponent, cast from the superclass's client-side object.
     */
    public UIComponent getUIComponent() {
        return (UIComponent) getClientSideCallable();
    }

}
