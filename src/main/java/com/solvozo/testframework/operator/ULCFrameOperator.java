/*
 * Wraps a Jemmy JFrame operator in a facade for test scripts. Each constructor except the first
 * two, each find and wait lookup, and each pane or menu accessor puts its Jemmy call inside an
 * anonymous TestCommand. That command is handed to the TestContext singleton, and the object or
 * int it returns is used as the result. Frames and panes found this way come back as plain Swing
 * objects, which toFacadeObject turns into facade operators before they are cast to the declared
 * return type. getULCFrame and getUIFrame cast the server-side and client-side callables reported
 * by the superclass.
 */
package com.solvozo.testframework.operator;

import com.solvozo.base.application.ULCFrame;
import com.solvozo.base.client.UIFrame;
import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;
import com.solvozo.testframework.jemmy.ExtendedJFrameOperator;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;

public class ULCFrameOperator extends AWTFrameOperator {

    /**
     * Every other constructor ends here, so the operator stored by the superclass is always an
     * ExtendedJFrameOperator; getJemmyJFrameOperator relies on this for its downcast.
     */
    public ULCFrameOperator(ExtendedJFrameOperator jemmyOperator) {
        super(jemmyOperator);
    }

    public ULCFrameOperator(ULCFrame frame) {
        // Builds the Jemmy operator directly rather than through a TestCommand. The source that
        // getSourceForJemmy gives for the frame must be a JFrame, or the cast throws
        // ClassCastException.
        this(new ExtendedJFrameOperator((JFrame) getSourceForJemmy(frame)));
    }

    public ULCFrameOperator(final IComponentChooser chooser, final int index) {
        // The frame is searched for while the TestCommand runs. The object the command sets is
        // cast back to ExtendedJFrameOperator, so the command must set an operator of that type.
        // The index selects among frames accepted by the chooser.
        this((ExtendedJFrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new ExtendedJFrameOperator(chooser, index));
            }
        }));
    }

    public ULCFrameOperator(final IComponentChooser chooser) {
        this((ExtendedJFrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new ExtendedJFrameOperator(chooser));
            }
        }));
    }

    /**
     * Locates the frame by its title, with index choosing among frames whose titles match, all
     * inside a TestCommand.
     */
    public ULCFrameOperator(final String title, final int index) {
        this((ExtendedJFrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new ExtendedJFrameOperator(title, index));
            }
        }));
    }

    public ULCFrameOperator(final String title) {
        this((ExtendedJFrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new ExtendedJFrameOperator(title));
            }
        }));
    }

    public ULCFrameOperator(final int index) {
        this((ExtendedJFrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new ExtendedJFrameOperator(index));
            }
        }));
    }

    /**
     * With no criteria the Jemmy operator picks a frame on its own; the construction still runs as
     * a TestCommand like the other lookups.
     */
    public ULCFrameOperator() {
        this((ExtendedJFrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new ExtendedJFrameOperator());
            }
        }));
    }

    //******************************************************************
    // Searching methods
    //******************************************************************

    public static ULCFrameOperator findULCFrame(final IComponentChooser chooser, final int index) {
        // Unlike the constructors, this does not wrap a new Jemmy operator. It returns the JFrame
        // found by the static lookup, converted to its facade by toFacadeObject.
        return (ULCFrameOperator) toFacadeObject((JFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(ExtendedJFrameOperator.findJFrame(chooser, index));
            }
        }));
    }

    public static ULCFrameOperator findULCFrame(final IComponentChooser chooser) {
        return (ULCFrameOperator) toFacadeObject((JFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(ExtendedJFrameOperator.findJFrame(chooser));
            }
        }));
    }

    /**
     * exactText and caseSensitive are passed unchanged to the Jemmy title match and control
     * whether the title must match in full and whether case counts.
     */
    public static ULCFrameOperator findULCFrame(final String title, final boolean exactText, final boolean caseSensitive, final int index) {
        return (ULCFrameOperator) toFacadeObject((JFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(ExtendedJFrameOperator.findJFrame(title, exactText, caseSensitive, index));
            }
        }));
    }

    public static ULCFrameOperator findULCFrame(final String title, final boolean exactText, final boolean caseSensitive) {
        return (ULCFrameOperator) toFacadeObject((JFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(ExtendedJFrameOperator.findJFrame(title, exactText, caseSensitive));
            }
        }));
    }

    //******************************************************************
    // Waiting methods
    //******************************************************************

    public static ULCFrameOperator waitULCFrame(final IComponentChooser chooser, final int index) {
        // The waiting counterpart of findULCFrame, calling waitJFrame instead of findJFrame; the
        // found JFrame is converted the same way.
        return (ULCFrameOperator) toFacadeObject((JFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(ExtendedJFrameOperator.waitJFrame(chooser, index));
            }
        }));
    }

    public static ULCFrameOperator waitULCFrame(final IComponentChooser chooser) {
        return (ULCFrameOperator) toFacadeObject((JFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(ExtendedJFrameOperator.waitJFrame(chooser));
            }
        }));
    }

    public static ULCFrameOperator waitULCFrame(final String title, final boolean exactText, final boolean caseSensitive, final int index) {
        return (ULCFrameOperator) toFacadeObject((JFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(ExtendedJFrameOperator.waitJFrame(title, exactText, caseSensitive, index));
            }
        }));
    }

    public static ULCFrameOperator waitULCFrame(final String title, final boolean exactText, final boolean caseSensitive) {
        return (ULCFrameOperator) toFacadeObject((JFrame) TestContext.getInstance().runObjectCommand(new TestCommand() {
            @Override
            public void proceed() {
                setResult(ExtendedJFrameOperator.waitJFrame(title, exactText, caseSensitive));
            }
        }));
    }

    //******************************************************************
    // Operation methods
    //******************************************************************

    public AWTContainerOperator getContentPane() {
        // The content pane is fetched inside a command and converted by toFacadeObject. The cast
        // to AWTContainerOperator throws ClassCastException if the facade made for that container
        // is of another type.
        return (AWTContainerOperator) toFacadeObject((Container) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJFrameOperator().getContentPane());
            }
        }));
    }

    public int getDefaultCloseOperation() {
        // The int is boxed into an Integer because setResult takes an object; runIntCommand hands
        // back the value as an int.
        return TestContext.getInstance().runIntCommand(new TestCommand() {
            public void proceed() {
                setResult(new Integer(getJemmyJFrameOperator().getDefaultCloseOperation()));
            }
        });
    }

    public AWTComponentOperator getGlassPane() {
        return (AWTComponentOperator) toFacadeObject((Component) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJFrameOperator().getGlassPane());
            }
        }));
    }

    public ULCMenuBarOperator getJMenuBar() {
        // If toFacadeObject yields no ULCMenuBarOperator for the menu bar returned here, the cast
        // throws ClassCastException.
        return (ULCMenuBarOperator) toFacadeObject((JMenuBar) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJFrameOperator().getJMenuBar());
            }
        }));
    }

    public ULCComponentOperator getLayeredPane() {
        // The layered pane and the root pane are both returned only as the general
        // ULCComponentOperator, not as a more specific operator.
        return (ULCComponentOperator) toFacadeObject((JLayeredPane) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJFrameOperator().getLayeredPane());
            }
        }));
    }

    public ULCComponentOperator getRootPane() {
        return (ULCComponentOperator) toFacadeObject((JRootPane) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyJFrameOperator().getRootPane());
            }
        }));
    }

    public ExtendedJFrameOperator getJemmyJFrameOperator() {
        // This downcast holds because every constructor passes an ExtendedJFrameOperator to the
        // superclass.
        return (ExtendedJFrameOperator) getJemmyFrameOperator();
    }

    public ULCFrame getULCFrame() {
        // Casts the superclass's server-side callable to ULCFrame; it throws ClassCastException if
        // that object is of another type.
        return (ULCFrame) getServerSideCallable();
    }

    public UIFrame getUIFrame() {
        // Casts the superclass's client-side callable to UIFrame, in the same way that getULCFrame
        // casts the server-side one.
        return (UIFrame) getClientSideCallable();
    }
}
