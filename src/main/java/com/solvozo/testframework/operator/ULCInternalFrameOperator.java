/*
 * Drives a Swing internal frame in tests by forwarding each call to the Jemmy
 * JInternalFrameOperator held by the parent ULCComponentOperator. Each method wraps its Jemmy call
 * in an anonymous TestCommand and hands it to the shared TestContext singleton. It picks
 * runVoidCommand, runObjectCommand, runIntCommand or runBooleanCommand by the kind of result.
 * Inside proceed, a value is passed out with setResult, and the run method returns it. Object
 * results then go through toFacadeObject, so callers get operators such as AWTContainerOperator or
 * ULCMenuBarOperator rather than raw Swing components. The static find and wait methods build new
 * operators the same way.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCInternalFrame;
import com.solvozo.base.client.UIInternalFrame;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;

import org.netbeans.jemmy.operators.JInternalFrameOperator;

/**
 * Operator to control  {@link com.solvozo.base.application.ULCInternalFrame} component (see Jemmy JInternalFrameOperator documentation).
 *
 */
public class ULCInternalFrameOperator extends ULCComponentOperator {

    /**
     * Constructs a ULCInternalFrameOperator object given a Jemmy JInternalFrameOperator instance.
     * @param operator JInternalFrame operator
     */
    public ULCInternalFrameOperator(JInternalFrameOperator operator) {
        // Every other constructor ends here, so the object held by the parent is always a
        // JInternalFrameOperator. getJemmyJInternalFrameOperator relies on that when it casts.
        super(operator);
    }

    /**
     * Constructs a ULCInternalFrameOperator object.
     * @param uiInternalFrame the internal frame to operate on
     */
    public ULCInternalFrameOperator(final ULCInternalFrame uiInternalFrame) {
        // getSourceForJemmy turns the ULC frame into its Swing source. Because the call sits in
        // the argument of this(...), Java lets it run only as a static method, before any instance
        // state exists. The source must be a JInternalFrame, or the cast throws ClassCastException
        // before the Jemmy operator is built.
        this(new JInternalFrameOperator((JInternalFrame) getSourceForJemmy(uiInternalFrame)));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#JInternalFrameOperator(org.netbeans.jemmy.operators.ContainerOperator, org.netbeans.jemmy.ComponentChooser, int)}.
     */
    public ULCInternalFrameOperator(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
        // The Jemmy operator is built inside a TestCommand run by runObjectCommand, then cast back
        // and passed to the primary constructor. The parameters are final so the anonymous class
        // can read them. Jemmy's operator constructors wait for a matching frame and fail when
        // their timeout expires, which is why proceed is declared to throw Throwable. The index
        // picks among the matching frames, counting from zero, so index 1 takes the second match.
        this((JInternalFrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                // cont is unwrapped to its Jemmy container operator because Jemmy searches with
                // its own operator types. chooser is handed over as it is, which compiles only
                // because an IComponentChooser is usable as a Jemmy ComponentChooser.
                setResult(new JInternalFrameOperator(cont.getJemmyContainerOperator(), chooser, index));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#JInternalFrameOperator(org.netbeans.jemmy.operators.ContainerOperator, org.netbeans.jemmy.ComponentChooser)}.
     */
    public ULCInternalFrameOperator(final AWTContainerOperator cont, final IComponentChooser chooser) {
        // Same path as the chooser-and-index constructor but without an index, so Jemmy takes the
        // first frame the chooser accepts.
        this((JInternalFrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new JInternalFrameOperator(cont.getJemmyContainerOperator(), chooser));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#JInternalFrameOperator(org.netbeans.jemmy.operators.ContainerOperator, java.lang.String, int)}.
     */
    public ULCInternalFrameOperator(final AWTContainerOperator cont, final String text, final int index) {
        // Matches frames by title text instead of a chooser, using the Jemmy constructor's default
        // text comparison. index selects among the matches, counting from zero.
        this((JInternalFrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new JInternalFrameOperator(cont.getJemmyContainerOperator(), text, index));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#JInternalFrameOperator(org.netbeans.jemmy.operators.ContainerOperator, java.lang.String)}.
     */
    public ULCInternalFrameOperator(final AWTContainerOperator cont, final String text) {
        // Like the text-and-index constructor, but takes the first frame whose title matches.
        this((JInternalFrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new JInternalFrameOperator(cont.getJemmyContainerOperator(), text));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#JInternalFrameOperator(org.netbeans.jemmy.operators.ContainerOperator, int)}.
     */
    public ULCInternalFrameOperator(final AWTContainerOperator cont, final int index) {
        // Position is the only criterion here: index picks among all internal frames found inside
        // cont, counting from zero.
        this((JInternalFrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new JInternalFrameOperator(cont.getJemmyContainerOperator(), index));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#JInternalFrameOperator(org.netbeans.jemmy.operators.ContainerOperator)}.
     */
    public ULCInternalFrameOperator(final AWTContainerOperator cont) {
        // Takes the first internal frame found inside cont, waiting for it as Jemmy's constructor
        // does.
        this((JInternalFrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new JInternalFrameOperator(cont.getJemmyContainerOperator()));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#findJInternalFrame(java.awt.Container, org.netbeans.jemmy.ComponentChooser, int)}.
     */
    public static ULCInternalFrameOperator findULCInternalFrame(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
        // Unlike the constructors, find does a single search without waiting. When nothing
        // matches, Jemmy returns null, and that null is what reaches toFacadeObject. A found
        // JInternalFrame is turned into its facade operator and cast to this class.
        return (ULCInternalFrameOperator) ULCComponentOperator.toFacadeObject((JInternalFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                // getSource returns a Component, so it is cast to Container to fit the Jemmy
                // search signature. cont must therefore wrap a real container, or the cast fails.
                setResult(JInternalFrameOperator.findJInternalFrame((Container) cont.getJemmyContainerOperator().getSource(), chooser, index));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#findJInternalFrame(java.awt.Container, org.netbeans.jemmy.ComponentChooser)}.
     */
    public static ULCInternalFrameOperator findULCInternalFrame(final AWTContainerOperator cont, final IComponentChooser chooser) {
        // One-shot search for the first frame the chooser accepts, with the same null and
        // conversion behaviour as the indexed overload.
        return (ULCInternalFrameOperator) ULCComponentOperator.toFacadeObject((JInternalFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(JInternalFrameOperator.findJInternalFrame((Container) cont.getJemmyContainerOperator().getSource(), chooser));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#findJInternalFrame(java.awt.Container, java.lang.String, boolean, boolean, int)}.
     */
    public static ULCInternalFrameOperator findULCInternalFrame(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs, final int index) {
        // text, ce and ccs go to Jemmy unchanged and together decide which frame titles count as
        // matches. index counts the matches from zero.
        return (ULCInternalFrameOperator) ULCComponentOperator.toFacadeObject((JInternalFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(JInternalFrameOperator.findJInternalFrame((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs, index));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#findJInternalFrame(java.awt.Container, java.lang.String, boolean, boolean)}.
     */
    public static ULCInternalFrameOperator findULCInternalFrame(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs) {
        // Same title search as the indexed overload, returning the first match or null.
        return (ULCInternalFrameOperator) ULCComponentOperator.toFacadeObject((JInternalFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(JInternalFrameOperator.findJInternalFrame((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#findJInternalFrameUnder(java.awt.Component, org.netbeans.jemmy.ComponentChooser)}.
     */
    public static ULCInternalFrameOperator findULCInternalFrameUnder(final AWTComponentOperator comp, final IComponentChooser chooser) {
        // Searches from a component rather than inside a container. The result is an internal
        // frame among the containers enclosing comp's Swing source that also satisfies chooser.
        return (ULCInternalFrameOperator) ULCComponentOperator.toFacadeObject((JInternalFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(JInternalFrameOperator.findJInternalFrameUnder(comp.getJemmyComponentOperator().getSource(), chooser));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#findJInternalFrameUnder(java.awt.Component)}.
     */
    public static ULCInternalFrameOperator findULCInternalFrameUnder(final AWTComponentOperator comp) {
        // Same enclosing-frame search with no chooser, so any internal frame that holds comp
        // qualifies. The result is null if comp sits in none.
        return (ULCInternalFrameOperator) ULCComponentOperator.toFacadeObject((JInternalFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(JInternalFrameOperator.findJInternalFrameUnder(comp.getJemmyComponentOperator().getSource()));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#waitJInternalFrame(java.awt.Container, org.netbeans.jemmy.ComponentChooser, int)}.
     */
    public static ULCInternalFrameOperator waitULCInternalFrame(final AWTContainerOperator cont, final IComponentChooser chooser, final int index) {
        // The wait variants keep searching until a matching frame appears and fail once Jemmy's
        // wait timeout runs out. Unlike find, they reach toFacadeObject only with a frame that was
        // found.
        return (ULCInternalFrameOperator) ULCComponentOperator.toFacadeObject((JInternalFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(JInternalFrameOperator.waitJInternalFrame((Container) cont.getJemmyContainerOperator().getSource(), chooser, index));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#waitJInternalFrame(java.awt.Container, org.netbeans.jemmy.ComponentChooser)}.
     */
    public static ULCInternalFrameOperator waitULCInternalFrame(final AWTContainerOperator cont, final IComponentChooser chooser) {
        // Waits for the first frame the chooser accepts.
        return (ULCInternalFrameOperator) ULCComponentOperator.toFacadeObject((JInternalFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(JInternalFrameOperator.waitJInternalFrame((Container) cont.getJemmyContainerOperator().getSource(), chooser));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#waitJInternalFrame(java.awt.Container, java.lang.String, boolean, boolean, int)}.
     */
    public static ULCInternalFrameOperator waitULCInternalFrame(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs, final int index) {
        // Waits for a frame whose title matches text under ce and ccs, taking the match at index,
        // counting from zero.
        return (ULCInternalFrameOperator) ULCComponentOperator.toFacadeObject((JInternalFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(JInternalFrameOperator.waitJInternalFrame((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs, index));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#waitJInternalFrame(java.awt.Container, java.lang.String, boolean, boolean)}.
     */
    public static ULCInternalFrameOperator waitULCInternalFrame(final AWTContainerOperator cont, final String text, final boolean ce, final boolean ccs) {
        // Waits for the first frame whose title matches text under ce and ccs.
        return (ULCInternalFrameOperator) ULCComponentOperator.toFacadeObject((JInternalFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(JInternalFrameOperator.waitJInternalFrame((Container) cont.getJemmyContainerOperator().getSource(), text, ce, ccs));
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#iconify()}.
     */
    public void iconify() {
        // Actions go through runVoidCommand, so the Jemmy operation runs under TestContext like
        // every other call in this class. No result is set.
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                // The Jemmy operator is fetched through the casting getter on each call rather
                // than kept in a field, so it always refers to the operator the parent holds.
                getJemmyJInternalFrameOperator().iconify();
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#deiconify()}.
     */
    public void deiconify() {
        // Restores an iconified frame. The new state can be read with isIcon or awaited with
        // waitIcon(false).
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyJInternalFrameOperator().deiconify();
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#maximize()}.
     */
    public void maximize() {
        // After Jemmy maximizes the frame, isMaximum reports the state, and waitMaximum(true)
        // blocks until it is reached.
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyJInternalFrameOperator().maximize();
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#demaximize()}.
     */
    public void demaximize() {
        // Reverses maximize. waitMaximum(false) waits until the frame is no longer maximized.
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyJInternalFrameOperator().demaximize();
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#move(int, int)}.
     */
    public void move(final int x, final int y) {
        // x and y are the frame's new location and go to Jemmy unchanged. Both are final so the
        // anonymous command can capture them.
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyJInternalFrameOperator().move(x, y);
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#resize(int, int)}.
     */
    public void resize(final int width, final int height) {
        // width and height give the frame's new size in pixels and go to Jemmy unchanged.
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyJInternalFrameOperator().resize(width, height);
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#activate()}.
     */
    public void activate() {
        // Makes this frame the active one, which isSelected then reports as true.
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyJInternalFrameOperator().activate();
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#close()}.
     */
    public void close() {
        // After the close, isClosed reports the outcome. getDefaultCloseOperation shows what Swing
        // does when the frame is closed.
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyJInternalFrameOperator().close();
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#scrollToRectangle(int, int, int, int)}.
     */
    public void scrollToRectangle(final int x, final int y, final int width, final int height) {
        // The area is given as four ints and passed to Jemmy unchanged. The Rectangle overload
        // below takes the same area as one object.
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyJInternalFrameOperator().scrollToRectangle(x, y, width, height);
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#scrollToRectangle(java.awt.Rectangle)}.
     */
    public void scrollToRectangle(final Rectangle rect) {
        // rect is handed to Jemmy as it is; the anonymous command captures the same instance the
        // caller passed.
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyJInternalFrameOperator().scrollToRectangle(rect);
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#scrollToFrame()}.
     */
    public void scrollToFrame() {
        // Asks Jemmy to scroll so the frame itself is shown, with no area to give.
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyJInternalFrameOperator().scrollToFrame();
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#waitIcon(boolean)}.
     */
    public void waitIcon(final boolean icon) {
        // Blocks until the frame's iconified state equals icon, or until Jemmy's wait timeout
        // expires. true waits for an iconified frame; false waits for a restored one.
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyJInternalFrameOperator().waitIcon(icon);
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#waitMaximum(boolean)}.
     */
    public void waitMaximum(final boolean maximum) {
        // Same waiting rule for the maximized state: true waits until the frame is maximized,
        // false until it is not.
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyJInternalFrameOperator().waitMaximum(maximum);
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#getContentPane()}.
     */
    public AWTContainerOperator getContentPane() {
        // The content pane Container is converted by toFacadeObject. The cast requires that
        // conversion to yield an AWTContainerOperator for a container.
        return (AWTContainerOperator) ULCComponentOperator.toFacadeObject((Container) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJInternalFrameOperator().getContentPane());
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#getDefaultCloseOperation()}.
     */
    public int getDefaultCloseOperation() {
        // The int is boxed into an Integer for setResult, and runIntCommand hands back a plain
        // int. The value is one of Swing's WindowConstants close operations, such as
        // DISPOSE_ON_CLOSE.
        return TestContext.getInstance().runIntCommand(new TestCommand() {
            public void proceed() {
                setResult(new Integer(getJemmyJInternalFrameOperator().getDefaultCloseOperation()));
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#getDesktopIcon()}.
     */
    public ULCComponentOperator getDesktopIcon() {
        // The desktop icon is a JInternalFrame.JDesktopIcon, the component Swing shows while the
        // frame is iconified. It is converted into a generic ULCComponentOperator.
        return (ULCComponentOperator) ULCComponentOperator.toFacadeObject((JInternalFrame.JDesktopIcon) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJInternalFrameOperator().getDesktopIcon());
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#getDesktopPane()}.
     */
    public ULCComponentOperator getDesktopPane() {
        // Swing returns null when the frame lies in no desktop pane, and that null is passed to
        // toFacadeObject like a found pane.
        return (ULCComponentOperator) ULCComponentOperator.toFacadeObject((JDesktopPane) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJInternalFrameOperator().getDesktopPane());
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#getFrameIcon()}.
     */
    public Icon getFrameIcon() {
        // An Icon is not a component, yet it passes through toFacadeObject too. The cast back to
        // Icon requires the conversion to leave icons as Icon objects.
        return (Icon) ULCComponentOperator.toFacadeObject((Icon) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJInternalFrameOperator().getFrameIcon());
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#getGlassPane()}.
     */
    public AWTComponentOperator getGlassPane() {
        // The glass pane is typed only as Component, so it becomes the general
        // AWTComponentOperator.
        return (AWTComponentOperator) ULCComponentOperator.toFacadeObject((Component) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJInternalFrameOperator().getGlassPane());
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#getJMenuBar()}.
     */
    public ULCMenuBarOperator getJMenuBar() {
        // A frame without a menu bar gives null here. A present JMenuBar must convert to a
        // ULCMenuBarOperator, or the cast fails.
        return (ULCMenuBarOperator) ULCComponentOperator.toFacadeObject((JMenuBar) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJInternalFrameOperator().getJMenuBar());
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#getLayer()}.
     */
    public int getLayer() {
        // The layer number comes from Swing's JLayeredPane layering and is boxed into an Integer
        // for setResult.
        return TestContext.getInstance().runIntCommand(new TestCommand() {
            public void proceed() {
                setResult(new Integer(getJemmyJInternalFrameOperator().getLayer()));
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#getLayeredPane()}.
     */
    public ULCComponentOperator getLayeredPane() {
        // The JLayeredPane of the frame's root pane is converted into a generic
        // ULCComponentOperator.
        return (ULCComponentOperator) ULCComponentOperator.toFacadeObject((JLayeredPane) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJInternalFrameOperator().getLayeredPane());
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#getTitle()}.
     */
    public String getTitle() {
        // Strings pass through the same conversion as components and are cast back, so
        // toFacadeObject must return a String when given one. A frame with no title can yield
        // null.
        return (String) ULCComponentOperator.toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJInternalFrameOperator().getTitle());
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#getWarningString()}.
     */
    public String getWarningString() {
        // Same String conversion and cast as getTitle, applied to the frame's warning string.
        return (String) ULCComponentOperator.toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJInternalFrameOperator().getWarningString());
            }
        }));
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#isClosable()}.
     */
    public boolean isClosable() {
        // Booleans are boxed into a Boolean for setResult, and runBooleanCommand hands back a
        // plain boolean. Every is-method below follows the same pattern.
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJInternalFrameOperator().isClosable()));
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#isClosed()}.
     */
    public boolean isClosed() {
        // Reports true once the frame has been closed, for example through close.
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJInternalFrameOperator().isClosed()));
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#isIcon()}.
     */
    public boolean isIcon() {
        // Reports the state that iconify, deiconify and waitIcon act on.
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJInternalFrameOperator().isIcon()));
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#isIconifiable()}.
     */
    public boolean isIconifiable() {
        // Tells whether the frame allows iconify at all.
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJInternalFrameOperator().isIconifiable()));
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#isMaximizable()}.
     */
    public boolean isMaximizable() {
        // Tells whether the frame allows maximize at all.
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJInternalFrameOperator().isMaximizable()));
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#isMaximum()}.
     */
    public boolean isMaximum() {
        // Reports the state that maximize, demaximize and waitMaximum act on.
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJInternalFrameOperator().isMaximum()));
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#isResizable()}.
     */
    public boolean isResizable() {
        // Tells whether the frame's size may be changed by the user, as resize needs.
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJInternalFrameOperator().isResizable()));
            }
        });
    }

    /**
     * See {@link org.netbeans.jemmy.operators.JInternalFrameOperator#isSelected()}.
     */
    public boolean isSelected() {
        // Reports whether the frame is the selected one, as activate makes it.
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyJInternalFrameOperator().isSelected()));
            }
        });
    }

    /**
     * Returns JInternalFrameOperator instance.
     * @return JInternalFrameOperator instance
     */
    public JInternalFrameOperator getJemmyJInternalFrameOperator() {
        // The cast holds because every constructor hands a JInternalFrameOperator to the parent.
        return (JInternalFrameOperator) getJemmyJComponentOperator();
    }

    public ULCInternalFrame getULCInternalFrame() {
        // The inherited server-side object is cast to ULCInternalFrame. If any other type is held
        // there, this throws ClassCastException.
        return (ULCInternalFrame) getServerSideCallable();
    }

    public UIInternalFrame getUIInternalFrame() {
        // The inherited client-side object is cast to UIInternalFrame, with the same
        // ClassCastException if it is another type.
        return (UIInternalFrame) getClientSideCallable();
    }
}
