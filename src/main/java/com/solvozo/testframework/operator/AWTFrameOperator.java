/*
 * Wraps a Jemmy frame operator so that lookups, state changes and queries on an AWT frame all run
 * as TestCommands through the shared TestContext. Lookup constructors build the Jemmy
 * FrameOperator inside proceed and return it through setResult. Each then casts the result and
 * passes it to the wrapping constructor. The instance methods run the matching Jemmy call in a
 * command of their own and return what the command produced.
 */
package com.solvozo.testframework.operator;

import com.solvozo.testframework.TestCommand;
import com.solvozo.testframework.TestContext;

import java.awt.Image;

import org.netbeans.jemmy.operators.FrameOperator;

public class AWTFrameOperator extends AWTWindowOperator {

    /**
     * Every constructor ends here, so the stored operator is a FrameOperator, which
     * getJemmyFrameOperator relies on.
     */
    public AWTFrameOperator(final FrameOperator frameOperator) {
        super(frameOperator);
    }

    /**
     * index is zero-based among the frames the chooser accepts, so 0 selects the first match.
     */
    public AWTFrameOperator(final IComponentChooser chooser, final int index) {
        this((FrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new FrameOperator(chooser, index));
            }
        }));
    }

    public AWTFrameOperator(final IComponentChooser chooser) {
        this((FrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new FrameOperator(chooser));
            }
        }));
    }

    /**
     * index picks among the frames whose title matches, so 1 is the second such frame.
     */
    public AWTFrameOperator(final String title, final int index) {
        this((FrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new FrameOperator(title, index));
            }
        }));
    }

    public AWTFrameOperator(final String title) {
        this((FrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new FrameOperator(title));
            }
        }));
    }

    /**
     * Title is ignored, so the index counts across all frames.
     */
    public AWTFrameOperator(final int index) {
        this((FrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new FrameOperator(index));
            }
        }));
    }

    public AWTFrameOperator() {
        this((FrameOperator) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() throws Throwable {
                setResult(new FrameOperator());
            }
        }));
    }

    /**
     * Blocks inside the command until Jemmy sees the title match str.
     */
    public void waitTitle(final String str) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyFrameOperator().waitTitle(str);
            }
        });
    }

    /**
     * iconify and deiconify change the frame's state through Jemmy. waitState can then confirm the
     * change, for example waitState(Frame.ICONIFIED).
     */
    public void iconify() {
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyFrameOperator().iconify();
            }
        });
    }

    public void deiconify() {
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyFrameOperator().deiconify();
            }
        });
    }

    /**
     * maximize and demaximize run through the Jemmy operator inside a command, like the other
     * state changes.
     */
    public void maximize() {
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyFrameOperator().maximize();
            }
        });
    }

    public void demaximize() {
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyFrameOperator().demaximize();
            }
        });
    }

    /**
     * state is compared with the frame's getState value, for example Frame.NORMAL, which is 0, or
     * Frame.ICONIFIED, which is 1.
     */
    public void waitState(final int state) {
        TestContext.getInstance().runVoidCommand(new TestCommand() {
            public void proceed() {
                getJemmyFrameOperator().waitState(state);
            }
        });
    }

    /**
     * The image is read inside the command and passed through toFacadeObject before it is
     * returned.
     */
    public Image getIconImage() {
        return (Image) toFacadeObject((Image) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyFrameOperator().getIconImage());
            }
        }));
    }

    /**
     * The int is boxed as an Integer so that setResult can carry it, and runIntCommand returns it
     * as a primitive.
     */
    public int getState() {
        return TestContext.getInstance().runIntCommand(new TestCommand() {
            public void proceed() {
                setResult(new Integer(getJemmyFrameOperator().getState()));
            }
        });
    }

    public String getTitle() {
        return (String) toFacadeObject((String) TestContext.getInstance().runObjectCommand(new TestCommand() {
            public void proceed() {
                setResult(getJemmyFrameOperator().getTitle());
            }
        }));
    }

    /**
     * The flag is boxed for setResult and returned as a boolean by runBooleanCommand.
     */
    public boolean isResizable() {
        return TestContext.getInstance().runBooleanCommand(new TestCommand() {
            public void proceed() {
                setResult(new Boolean(getJemmyFrameOperator().isResizable()));
            }
        });
    }

    /**
     * This cast is valid because constructors only pass FrameOperator instances to the superclass.
     */
    public FrameOperator getJemmyFrameOperator() {
        return (FrameOperator) getJemmyWindowOperator();
    }
}
